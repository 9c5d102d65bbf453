/*
 * Reply from creating a withdrawal order, carrying only the new order's withdraw_id.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 类描述:提现订单信息
 */

public class WithdrawResp implements Serializable {
    /**
     * withdraw_id : 80
     */

    private String withdraw_id;

    /**
     * The sample id 80 is held as text, so it can be placed unchanged in a later request.
     */
    public String getWithdraw_id() {
        return withdraw_id;
    }

    public void setWithdraw_id(String withdraw_id) {
        this.withdraw_id = withdraw_id;
    }
}
