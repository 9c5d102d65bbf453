/*
 * Request body for the runner review submission. Gson serializes it as it is: act is fixed to the
 * endpoint name and the other fields are filled through the setters.
 */
package com.norsatra.flying.network.model.req;

import java.io.Serializable;

/**
 * 提交跑男审核资料
 */
public class EditRunmanData implements Serializable {
    /**
     * This is set where the field is declared, so Gson writes it even though no setter exists;
     * changing it sends the form to another endpoint.
     */
    private String act = "token.user.editRunman";
    private String name;
    private String idcard;
    private String liveaddress;
    private String professional;
    private String linkman_name;
    private String linkman_tel;
    private String figure;
    private String positive;
    private String reverse;
    /**
     * Any field the caller leaves unset stays null and is dropped from the JSON by default Gson,
     * so it is not sent as an empty value.
     */
    private String handheld;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setLiveaddress(String liveaddress) {
        this.liveaddress = liveaddress;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setLinkman_name(String linkman_name) {
        this.linkman_name = linkman_name;
    }

    public void setLinkman_tel(String linkman_tel) {
        this.linkman_tel = linkman_tel;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public void setHandheld(String handheld) {
        this.handheld = handheld;
    }
}
