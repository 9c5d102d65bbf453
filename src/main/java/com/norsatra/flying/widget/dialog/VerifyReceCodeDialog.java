package com.norsatra.flying.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.norsatra.flying.R;

public class VerifyReceCodeDialog extends  AlertDialog {

    /**
     * Content is set straight on the window. Touches outside do not cancel the dialog.
     */
    public VerifyReceCodeDialog(Context context) {
        super(context,R.style.TransformInPopWin);
        getWindow().setContentView(R.layout.layout_rob_order_popupwin);
        setCanceledOnTouchOutside(false);
        initView();
        initStatus();
    }

    private void initStatus() {

    }

    private void initView() {
    }
}
