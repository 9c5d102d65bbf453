/*
 * Gathers string keys used for cached entries and for broadcast intent actions. The top-level
 * constants name values stored in the cache. For example, TokenInterceptor reads the saved account
 * under Key_User_Account and the device token under Device_Token, and writes a fresh token under
 * Key_User_Token. The nested IBroadcast constants are intent actions. TokenInterceptor sends
 * Key_Page_Top_Stack_Resoponse when logging in again with the stored account is answered with
 * error "1".
 */
package com.norsatra.flying.network.support;

public interface IC {
    /**
     * 存储用户密码登陆信息key
     */
    String Key_User_Info = "key_user_info";

    /**
     * 存储用户登陆token信息key
     */
    String Key_User_Token = "key_user_token";

    /**
     * 存储用户账号信息key
     */
    String Key_User_Account = "key_user_accout";

    /**
     * 存储签单页面中手动签单页面数据
     */
    String Key_Location_Info = "Key_Location_Info";

    /**
     * Cache key for the device token string. TokenInterceptor reads it to fill the equipment id of
     * its re-login request.
     */
    String Device_Token = "Device_Token";

    interface ILoction {

        String Key_Loc_latlng = "Key_Loc_latlng";

    }


    /**
     * 广播key
     */
    interface IBroadcast {
        /**
         * 登录成功ACTION
         */
        String Key_Login_Success = "key_login_success";

        /**
         * 定位监听Receiver
         */
        String Key_Location_Receiver = "key_location_receiver";

        /**
         * 审核状态监听Receiver
         */
        String Key_Audit_Receiver = "Key_Audit_Receiver";

        /**
         * 重置定位监听ACTION:重置相关接单信息
         */
        String Key_Restart_Listener_Order = "key_restart_listener_order";

        /**
         * 刷新个人信息
         */
        String Key_Refresh_Info = "Key_Refresh_Info";

        String Key_Refresh_Info_Success = "Key_Refresh_Info_Success";


        String Key_refresh_Wait_Finish_info = "Key_refresh_Wait_Finish_info";

        /**
         * 刷新定位上报:登录成功之后发送
         */
        String Key_Send_Refresh_Location = "key_send_refresh_location";

        /**
         * 触发刷新栈顶Activyt
         */
        String Key_Page_Top_Stack_Resoponse = "Key_Page_Top_Stack_Resoponse";

        /**
         * 触发返回Main
         */
        String Key_Return_Back_Main = "Key_Return_Back_Main";

        /**
         * 触发关闭页面
         */
        String Key_Page_Finish = "Key_Page_Finish";

    }

}
