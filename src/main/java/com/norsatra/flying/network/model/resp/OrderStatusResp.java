/*
 * Order status reply: a numeric status plus today's online time both as a number and as display
 * text.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 获取订单状态的时候使用
 */

public class OrderStatusResp implements Serializable{


    /**
     * status : 1
     * today_online_time : 4592
     * today_online : 76分
     */

    private int status;
    /**
     * In the sample, 4592 divided by 60 is about 76.5, which fits the 76分 text if the number
     * counts seconds; this class converts nothing, and each field holds what was sent.
     */
    private int today_online_time;
    private String today_online;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getToday_online_time() {
        return today_online_time;
    }

    public void setToday_online_time(int today_online_time) {
        this.today_online_time = today_online_time;
    }

    public String getToday_online() {
        return today_online;
    }

    public void setToday_online(String today_online) {
        this.today_online = today_online;
    }
}
