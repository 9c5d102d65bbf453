/*
 * Confirmation popup for handing an order to the named runman. Cancel dismisses the popup. Confirm
 * calls token_run_confirmTransfer with the order and runman ids. On success it shows a long toast
 * and dismisses. On failure it shows the error message and leaves the popup open.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.TransferApiHelper;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.util.Toast;

import razerdp.basepopup.BasePopupWindow;
import rx.functions.Action1;

/**
 * 确认把订单转给选中的跑男
 */
public class RunmanTransferOrderPopwin extends BasePopupWindow {

    /**
     * The views are looked up right after super(context), so the layout from onCreatePopupView
     * must already exist at that point.
     */
    public RunmanTransferOrderPopwin(Context context, String runmanName, final String order_id, final String runman_id) {
        super(context);
        ((TextView) findViewById(R.id.tv_desc)).setText("确定将订单转给" + runmanName + "吗？");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferApiHelper.token_run_confirmTransfer(order_id, runman_id).subscribe(new Action1<OpenCityResp>() {
                    @Override
                    public void call(OpenCityResp openCityResp) {
                        Toast.show("转单申请已发送，等待对方确认", Toast.LENGTH_LONG);
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The popup stays open on failure, so the user can confirm again or
                        // cancel.
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // null means the popup is shown without an animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // With no click-to-dismiss view, only the cancel button or a successful request closes the
        // popup.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_getrunman_transfer_order);
    }

    @Override
    public View initAnimaView() {
        // The view with id popup_anima is the one the popup's animations apply to.
        return findViewById(R.id.popup_anima);
    }
}
