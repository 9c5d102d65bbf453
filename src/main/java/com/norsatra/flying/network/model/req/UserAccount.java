package com.norsatra.flying.network.model.req;

import java.io.Serializable;

/**
 * 最后一次登录的账号和密码
 */
public class UserAccount implements Serializable {
    private String account;
    private String password;

    public UserAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
