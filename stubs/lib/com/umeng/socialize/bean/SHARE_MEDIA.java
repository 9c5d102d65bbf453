package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platforms (a sign-in service, not rebuilt).
 */
public enum SHARE_MEDIA {
    WEIXIN
}
