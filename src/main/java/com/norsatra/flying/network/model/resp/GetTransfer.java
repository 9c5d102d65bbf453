/*
 * Transfer notice; MainActivity shows a popup only when id is non-null, and passes info as its
 * text.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 一次转单:id 为转单编号(没有转单时为空),info 为给跑男看的说明
 */
public class GetTransfer implements Serializable {
    private String id;
    private String info;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }
}
