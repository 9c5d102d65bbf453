/*
 * Generic envelope that Retrofit's Gson converter fills from every response; RxjavaHelper checks
 * error and then either emits result or fails with msg.
 */
package com.norsatra.flying.network.model;

/**
 * 服务器返回的统一格式:error 为 "0" 时成功,result 为数据;否则 msg 为错误信息
 */
public class BaseData<T> {
    private String error;
    private String msg;
    private T result;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
