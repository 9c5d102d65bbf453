/*
 * Order detail with its current step, filled by Gson. Step state sits in three places:
 * order_status as an int, run_step as a string, and the nested RunStepNote for the prompt and
 * countdown. Coordinates stay strings, so callers parse them.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 订单详情:order_status 1 去起点,2 送货中,3 已完成;run_step 为已完成的步骤
 */
public class OrderInfoResp implements Serializable {
    private int order_type;
    private int order_status;
    private String run_step;
    private String start_site;
    private String end_site;
    private String user_moblie;
    private String get_phone;
    /**
     * mobile_register and phone_register are ints, so an absent key reads as 0.
     */
    private int mobile_register;
    private int phone_register;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;
    private RunStepNote run_step_note;

    public int getOrder_type() {
        return order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getRun_step() {
        return run_step;
    }

    public String getStart_site() {
        return start_site;
    }

    public String getEnd_site() {
        return end_site;
    }

    public String getUser_moblie() {
        return user_moblie;
    }

    public String getGet_phone() {
        return get_phone;
    }

    public int getMobile_register() {
        return mobile_register;
    }

    public int getPhone_register() {
        return phone_register;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }

    public RunStepNote getRun_step_note() {
        return run_step_note;
    }

    /**
     * 步骤提示:number 1、3 倒计时(rest_time 秒),2、4 已超时,5 已完成
     */
    public static class RunStepNote implements Serializable {
        /**
         * number chooses the prompt case. rest_time is a string of seconds, so a countdown must
         * parse it and handle null or empty text.
         */
        private int number;
        private String note;
        private String note_time;
        private String rest_time;

        public int getNumber() {
            return number;
        }

        public String getNote() {
            return note;
        }

        public String getNote_time() {
            return note_time;
        }

        public String getRest_time() {
            return rest_time;
        }
    }
}
