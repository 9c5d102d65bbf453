/*
 * One system message, filled by Gson from same-named keys. Because user_read is an int, a message
 * whose JSON lacks that key reads as 0, which the class comment treats as unread.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 系统消息:user_read 为 1 时已读
 */
public class MsgNotify implements Serializable {
    private String id;
    private String title;
    private String content;
    private String time;
    private int user_read;
    private String details_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getUser_read() {
        return user_read;
    }

    public String getDetails_url() {
        return details_url;
    }
}
