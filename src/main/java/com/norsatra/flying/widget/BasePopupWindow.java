/*
 * Popup window base class that installs a fully transparent ColorDrawable as its background when
 * it is constructed.
 */
package com.norsatra.flying.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹窗基类
 */
public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
