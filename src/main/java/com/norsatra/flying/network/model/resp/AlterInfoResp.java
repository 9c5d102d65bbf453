/*
 * Result of change operations; the forgot-password screen closes only when status is 1.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 修改类操作的结果:status 为 1 时成功,info 为提示
 */
public class AlterInfoResp implements Serializable {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
