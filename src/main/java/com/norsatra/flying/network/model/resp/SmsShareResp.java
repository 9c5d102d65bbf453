/*
 * Wraps one text value, option_value, holding the content of a share message.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 分享短信的内容
 */

public class SmsShareResp implements Serializable{

    private String option_value;

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
