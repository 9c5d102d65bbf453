/*
 * Change-password request body with act fixed; there are no setters, so the constructor is the
 * only way to set either password.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 修改登录密码请求
 */
public class EditPwdReq implements Serializable {
    private String act = "token.run.editPwd";
    private String oldPwd;
    private String newPwd;

    public EditPwdReq(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }
}
