/*
 * One name and value pair from a settings list, with both held as text exactly as received.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

public class ItemOption implements Serializable{
    /**
     * Key of the pair; lookups in a list of these match on this text.
     */
    private String set_option;

    private String value;

    public String getSet_option() {
        return set_option;
    }

    public void setSet_option(String set_option) {
        this.set_option = set_option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
