/*
 * Asks the user to accept or refuse a transferred order in a popup. The views are looked up right
 * after super, which relies on the base class having already built the layout from
 * onCreatePopupView. setData then fills in the description and binds both buttons. Confirm sends
 * operation code "1" for the transfer and cancel sends "0"; each closes the popup only when the
 * request succeeds and otherwise shows the error message.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.TransferApiHelper;
import com.norsatra.flying.util.Toast;

import razerdp.basepopup.BasePopupWindow;

import rx.functions.Action1;

public class GetRunmanTransferOrderPopwin extends BasePopupWindow {
    TextView tv_desc;
    TextView tv_cancel;
    TextView tv_confirm;
    public GetRunmanTransferOrderPopwin(Context context) {
        super(context);
         tv_desc = (TextView)findViewById(R.id.tv_desc);
         tv_cancel = (TextView)findViewById(R.id.tv_cancel);
         tv_confirm = (TextView)findViewById(R.id.tv_confirm);
    }

    /**
     * Until this runs, neither button has a listener; calling it again with another id replaces
     * both listeners.
     */
    public void setData(final String transferId, String info) {
        tv_desc.setText(info);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast reports the order as taken; on failure the popup stays open,
                // so the user can try again.
                TransferApiHelper.token_run_operationTransfer(transferId, "1").subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        Toast.debugShow("接单成功", Toast.LENGTH_LONG);
                        dismiss();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.debugShow(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        });
        // This replaces the plain dismiss listener set above on the same view, so tapping cancel
        // refuses the transfer on the server instead of just closing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferApiHelper.token_run_operationTransfer(transferId, "0").subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        Toast.debugShow("已拒绝", Toast.LENGTH_LONG);
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.debugShow(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        });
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
        return createPopupById(R.layout.layout_getrunman_transfer_order);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
