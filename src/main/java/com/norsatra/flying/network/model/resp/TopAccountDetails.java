/*
 * Heading row of an account statement, giving the entry label, the change in money, the balance
 * after it, a time and a display type.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 账户流水查询详细的标题
 */

public class TopAccountDetails implements Serializable{
    /**
     * money : 1
     * now_money : 0.01
     * log_text : 佣金收入
     * show_type : 1
     */

    private String log_text;
    /**
     * Both amounts are strings, so the sample "0.01" keeps its exact decimal text; parse before
     * computing.
     */
    private String money;
    private String now_money;
    /**
     * Not in the sample above; it stays null if the reply omits it.
     */
    private String time;
    /**
     * An int; when the key is missing it reads 0.
     */
    private int show_type;

    public String getLog_text() {
        return log_text;
    }

    public void setLog_text(String log_text) {
        this.log_text = log_text;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNow_money() {
        return now_money;
    }

    public void setNow_money(String now_money) {
        this.now_money = now_money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
