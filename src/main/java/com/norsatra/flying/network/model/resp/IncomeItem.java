/*
 * One income record as the server sends it. money and time stay strings, so any arithmetic or
 * formatting is left to the caller.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 收益明细的一条
 */
public class IncomeItem implements Serializable {
    private String log_text;
    private String money;
    private String time;

    public String getLog_text() {
        return log_text;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
