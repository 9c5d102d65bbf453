/*
 * Today's work summary for one user: status, identity and picture, completed orders, earnings,
 * rating, share text, unread messages and waiting orders.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 当天跑单数据
 */

public class RunToDayResp implements Serializable{
    /**
     * status : 1
     * user_sn : 1001
     * today_complete_order : 5
     * today_earn : 50
     * server_start : 4.5
     * unread_message : 10
     * waiting_order : 1
     */

    private int status;
    /**
     * Most figures here are strings, so the sample values 5, 50 and 4.5 are held as text and must
     * be parsed before comparison or sums.
     */
    private String user_sn;
    private String name;
    private String figure;
    private String today_complete_order;
    private String today_earn;
    private String server_start;
    private String share;
    /**
     * The sample shows a number, 10, but the field is a String; a Gson-style parser stores a JSON
     * number in it as its text.
     */
    private String unread_message;
    /**
     * An int like status, so when the key is absent it reads 0, while the String fields read null.
     */
    private int waiting_order;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getToday_complete_order() {
        return today_complete_order;
    }

    public void setToday_complete_order(String today_complete_order) {
        this.today_complete_order = today_complete_order;
    }

    public String getToday_earn() {
        return today_earn;
    }

    public void setToday_earn(String today_earn) {
        this.today_earn = today_earn;
    }

    public String getServer_start() {
        return server_start;
    }

    public void setServer_start(String server_start) {
        this.server_start = server_start;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public int getWaiting_order() {
        return waiting_order;
    }

    public void setWaiting_order(int waiting_order) {
        this.waiting_order = waiting_order;
    }

    public String getUnread_message() {
        return unread_message;
    }

    public void setUnread_message(String unread_message) {
        this.unread_message = unread_message;
    }
}
