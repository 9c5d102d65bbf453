/*
 * A full-screen popup where the user picks an amount in steps of 100, capped by the balance passed
 * in, and submits it. The +/- buttons edit the text field directly. Submitting checks that the
 * amount is a multiple of 100, then asks the server to create a withdrawal. The returned id is
 * paid out through each channel the cached user info shows as set up. A successful payout
 * broadcasts a refresh and closes the popup; a failed one shows a toast and also closes it.
 */
package com.norsatra.flying.widget.popwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.WithdrawApiHelper;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.model.resp.WithdrawResp;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.BasePopupWindow;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

public class WithdrawMoneyPopwin extends BasePopupWindow implements View.OnClickListener {
    TextView tv_subtract;
    TextView tv_add;
    TextView tv_commit;
    EditText et_input;

    /**
     * The maximum is used only to cap the + button. Text typed directly into the field is not
     * compared with it.
     */
    float mMaxValue;

    /**
     * The user info is read from the cache once, in the constructor, so later changes to the cache
     * are not seen while this popup exists.
     */
    UserInfo mUserInfo;
    Activity activity;

    public WithdrawMoneyPopwin(Context context, String withdrawal_money) {
        super(context);
        // The cast requires the context to be an Activity, otherwise it throws ClassCastException.
        // The activity is kept for sending the broadcast.
        activity= (Activity) context;
        // withdrawal_money must be a parseable decimal string, or the constructor throws before
        // any view is built.
        mMaxValue = Float.parseFloat(withdrawal_money);
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_withdraw_money_popwin, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the upload popups, this one also fills the height.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.TransformInPopWin);
        mUserInfo = (UserInfo) ACache.get(context).getAsObject(IC.Key_User_Info);

        initView();
    }

    private void initView() {
        View contentView=getContentView();
        tv_subtract = (TextView) contentView.findViewById(R.id.tv_subtract);
        tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        tv_commit = (TextView) contentView.findViewById(R.id.tv_commit);
        et_input = (EditText) contentView.findViewById(R.id.et_input);

        tv_subtract.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both step buttons parse the trimmed text and treat an empty field as 0. Text that is not
        // an integer makes parseInt throw.
        String input = et_input.getText().toString().trim();

        switch (v.getId()) {
            case R.id.tv_subtract:
                //减少
                int subtractValue=TextUtils.isEmpty(input)?0:Integer.parseInt(et_input.getText().toString().trim());
                Logger.i("value/100:" + (subtractValue/100) + ",mMaxValue:"+mMaxValue);
                // Steps down by 100 whenever the current value is at least 100.
                if(0 < subtractValue / 100){
                    // For example, 250 becomes 150, then 50, and then stays at 50. A negative
                    // value gives a non-positive quotient and is never changed.
                    subtractValue=subtractValue-100;
                    et_input.setText(subtractValue + "");
                }

                break;
            case R.id.tv_add:
                //增加
                int addValue=TextUtils.isEmpty(input)?0:Integer.parseInt(et_input.getText().toString().trim());
                Logger.i("value/100:" + (addValue/100)
                        +",,(mMaxValue / 100)："+(mMaxValue / 100)
                        +",mMaxValue:"+mMaxValue);
                // Whole hundreds of the max against whole hundreds of the input. With a max of
                // 356.8 the field goes 0, 100, 200, 300; at 300 the check is 3 > 3, which is
                // false, so it stops.
                if((int) (mMaxValue/100)>addValue/100){
                    // The step keeps any remainder. With a max of 356.8, a typed 250 passes (3 >
                    // 2) and becomes 350.
                    addValue=addValue+100;
                    et_input.setText(addValue + "");
                }
                break;
            case R.id.tv_commit:
                withdrawMoney();
                break;
        }
    }


    private void withdrawMoney() {
        String str_input = et_input.getText().toString().trim();

        if (TextUtils.isEmpty(str_input)) {
            Toast.show("请输入提现金额", Toast.LENGTH_LONG);
        } else {
            // The empty case was handled above, so here the string holds text. It must be a plain
            // integer for parseInt to succeed.
            int withdrawMoney = Integer.parseInt(str_input);

            // For example, 250 % 100 is 50 and is rejected with a toast. 300 passes, and so does
            // 0.
            if(withdrawMoney%100!=0){
                Toast.show("请输入提现金额为100元的倍数", Toast.LENGTH_LONG);
            }else {
                // This is the first of two requests. It creates a withdrawal record for the
                // amount, and the id it returns drives the payout in commitWithdraw. An error here
                // shows the throwable's message and leaves the popup open.
                WithdrawApiHelper.token_wallet_withdrawal(str_input).subscribe(new Action1<WithdrawResp>() {
                    @Override
                    public void call(WithdrawResp withdrawResp) {
                        String withdrawal_id= withdrawResp.getWithdraw_id();
                        commitWithdraw(withdrawal_id);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        }
    }

    private void commitWithdraw(String withdrawal_id) {
        // Each payout channel is chosen by a non-empty field in the cached user info.
        String zhifubao_number= mUserInfo.getZhifubao_number();
        if(!TextUtils.isEmpty(zhifubao_number)){
            //支付宝提现，有账号
            WithdrawApiHelper.token_alipay_withdrawal(withdrawal_id).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Toast.show("支付宝提现成功", Toast.LENGTH_LONG);
                    // Receivers registered for Key_Refresh_Info are notified only after a
                    // successful payout.
                    activity.sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                    dismiss();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.show("支付宝提现失败："+throwable.getMessage(), Toast.LENGTH_LONG);
                    dismiss();
                }
            });
        }
        // This check does not depend on the Alipay branch above. When both fields are non-empty,
        // both payout requests are sent for the same withdrawal id.
        String is_weixin_withdrawal= mUserInfo.getIs_weixin_withdrawal();
        if(!TextUtils.isEmpty(is_weixin_withdrawal)){

            WithdrawApiHelper.token_wxpay_withdrawal(withdrawal_id).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Toast.show("微信提现成功", Toast.LENGTH_LONG);
                    activity.sendBroadcast(new Intent(IC.IBroadcast.Key_Refresh_Info));
                    // Each success callback sends the same refresh broadcast and calls dismiss.
                    dismiss();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.show("微信提现失败："+throwable.getMessage(), Toast.LENGTH_LONG);
                    dismiss();
                }
            });
        }

    }
}
