/*
 * num arrives as a string and must be parsed before it is used as a count.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 标记已读后的结果:num 为剩下的未读消息数
 */
public class RegionNumResp implements Serializable {
    private String num;

    public String getNum() {
        return num;
    }
}
