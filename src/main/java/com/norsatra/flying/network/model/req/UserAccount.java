/*
 * Holds the last account and password. The field keeps only what Util.encrypt returns, and every
 * read runs Util.decrypt on it.
 */
package com.norsatra.flying.network.model.req;

import com.norsatra.flying.util.Util;

import java.io.Serializable;

/**
 * 最后一次登录的账号和密码,密码加密后保存
 */
public class UserAccount implements Serializable {
    private String account;
    private String password;

    public UserAccount(String account, String password) {
        this.account = account;
        this.password = Util.encrypt(password);
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return Util.decrypt(password);
    }
}
