/*
 * Holds two server root URLs as interface constants, one labeled production and one labeled test.
 */
package com.norsatra.flying.network.support;

public interface I {
    /**
     *服务器地址:正式地址
     */
    String Server_Root = "http://www.dispatch.example/";
    /**
     *服务器地址:测试地址
     */
    String Server_test_Root = "http://test.dispatch.example/";
}
