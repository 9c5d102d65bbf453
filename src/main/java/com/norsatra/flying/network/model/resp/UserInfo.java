/*
 * Snapshot of a user account: identity and picture, balance and withdrawable money, level, rating,
 * responsivity, today's and lifetime totals, and a list of setting pairs. Every scalar field is a
 * String, so numbers such as "94.97", "0.88" and "731.45" arrive as text and keep their decimals.
 * A missing key leaves its field null, and callers must parse before doing arithmetic or numeric
 * comparison.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述:用户信息备份，包括用户姓名，当前余额，用户的等级
 */

public class UserInfo implements Serializable{
    /**
     * user_sn : 1001
     * user_nicename :
     * user_money : 94.97
     * withdrawal_money : 0.00
     * user_level : LV1
     * server_start : 4.5
     * responsivity : 0.88
     * today_complete_order : 0
     * today_mileage : 0
     * today_earn : 0
     * all_complete_order : 14
     * all_mileage : 731.45
     * all_earn : 124.87
     * is_weixin_withdrawal : 2
     */
    private String unread_message;
    /**
     * The sample "1001" is text, so a value with leading zeros would keep them.
     */
    private String user_sn;
    private String name;
    private String figure;
    /**
     * May be an empty string, as in the sample, rather than null; check for both before display.
     */
    private String user_nicename;
    /**
     * "94.97" here and "0.00" in withdrawal_money stay exact text, so no floating-point rounding
     * happens until the caller parses them.
     */
    private String user_money;
    private String withdrawal_money;
    /**
     * Held as the label itself, such as "LV1", not as a number.
     */
    private String user_level;
    private String server_start;
    /**
     * "0.88" is a fraction held as text; a caller showing a percentage must parse and scale it.
     */
    private String responsivity;
    /**
     * The today fields start at "0" in the sample and the all fields hold the lifetime totals, for
     * example "14" orders and "124.87" earned.
     */
    private String today_complete_order;
    private String today_mileage;
    private String today_earn;
    private String all_complete_order;
    private String all_mileage;
    private String all_earn;
    /**
     * Not in the sample; it stays null when the reply lacks it.
     */
    private String zhifubao_number;
    /**
     * Held as text, so compare it as a string, for example with "2", not as an int.
     */
    private String is_weixin_withdrawal;
    /**
     * A list of ItemOption pairs; to read one setting, scan the list for the matching set_option
     * and take its value. It is null when the key is absent.
     */
    private List<ItemOption> seting_option;
    public String getUnread_message() {
        return unread_message;
    }

    public void setUnread_message(String unread_message) {
        this.unread_message = unread_message;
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

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getWithdrawal_money() {
        return withdrawal_money;
    }

    public void setWithdrawal_money(String withdrawal_money) {
        this.withdrawal_money = withdrawal_money;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getServer_start() {
        return server_start;
    }

    public void setServer_start(String server_start) {
        this.server_start = server_start;
    }

    public String getResponsivity() {
        return responsivity;
    }

    public void setResponsivity(String responsivity) {
        this.responsivity = responsivity;
    }

    public String getToday_complete_order() {
        return today_complete_order;
    }

    public void setToday_complete_order(String today_complete_order) {
        this.today_complete_order = today_complete_order;
    }

    public String getToday_mileage() {
        return today_mileage;
    }

    public void setToday_mileage(String today_mileage) {
        this.today_mileage = today_mileage;
    }

    public String getToday_earn() {
        return today_earn;
    }

    public void setToday_earn(String today_earn) {
        this.today_earn = today_earn;
    }

    public String getAll_complete_order() {
        return all_complete_order;
    }

    public void setAll_complete_order(String all_complete_order) {
        this.all_complete_order = all_complete_order;
    }

    public String getAll_mileage() {
        return all_mileage;
    }

    public void setAll_mileage(String all_mileage) {
        this.all_mileage = all_mileage;
    }

    public String getAll_earn() {
        return all_earn;
    }

    public void setAll_earn(String all_earn) {
        this.all_earn = all_earn;
    }

    public String getZhifubao_number() {
        return zhifubao_number;
    }

    public void setZhifubao_number(String zhifubao_number) {
        this.zhifubao_number = zhifubao_number;
    }

    public String getIs_weixin_withdrawal() {
        return is_weixin_withdrawal;
    }

    public void setIs_weixin_withdrawal(String is_weixin_withdrawal) {
        this.is_weixin_withdrawal = is_weixin_withdrawal;
    }

    public List<ItemOption> getSeting_option() {
        return seting_option;
    }

    public void setSeting_option(List<ItemOption> seting_option) {
        this.seting_option = seting_option;
    }

}
