/*
 * Shows a message about a transfer order in a popup, with a confirm button that only closes it.
 * The views are looked up right after super, which relies on the base class having built the
 * layout from onCreatePopupView by then.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norsatra.flying.R;

import razerdp.basepopup.BasePopupWindow;

public class TransferOrderCancelPopwin extends BasePopupWindow {
    TextView tv_desc;
    TextView tv_confirm;
    public TransferOrderCancelPopwin(Context context) {
        super(context);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be called again to change the message while the popup is showing.
     */
    public void setData(String info) {
        tv_desc.setText(info);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_transfer_order_cancel);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
