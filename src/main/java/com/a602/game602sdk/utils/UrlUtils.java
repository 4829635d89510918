/*
 * Builds every SDK endpoint by appending a fixed path to the sdkServer value from config.ini. The
 * base is read once, when the class is first initialised, so Game602Application.application must
 * be set by then, and the URLs do not change afterwards while the process runs.
 */
package com.a602.game602sdk.utils;

import com.a602.game602sdk.Game602Application;

/**
 * SDK server addresses: config.ini key sdkServer + "/" + the constant's name in lower case.
 */
public class UrlUtils {

    /**
     * Declared before the URL fields because static fields initialise in text order; placed after
     * them, SERVER would still be null and every URL would start with "null".
     */
    private static final String SERVER = CommonUtils.readIniValue(Game602Application.application, "sdkServer");

    public static final String ASK_ORDER = SERVER + "/ask_order";
    public static final String BINDING_MOBILE_URL = SERVER + "/binding_mobile_url";
    public static final String BIND_WX = SERVER + "/bind_wx";
    public static final String EXIT_INFOR_URL = SERVER + "/exit_infor_url";
    public static final String FAST_LOGIN_URL = SERVER + "/fast_login_url";
    public static final String FAST_REGISTER_URL = SERVER + "/fast_register_url";
    public static final String GET_BIND_STATE = SERVER + "/get_bind_state";
    public static final String GET_CODE_URL = SERVER + "/get_code_url";
    public static final String GET_CUS_SERVER_INFOR = SERVER + "/get_cus_server_infor";
    public static final String GET_F_ICON_URL = SERVER + "/get_f_icon_url";
    public static final String GET_NEW_MESSAGE_URL = SERVER + "/get_new_message_url";
    public static final String GET_USER_INFOR_URL = SERVER + "/get_user_infor_url";
    public static final String MOBILE_LOGIN_URL = SERVER + "/mobile_login_url";
    public static final String PASSWORD_LOGIN_URL = SERVER + "/password_login_url";
    public static final String REGEST_URL = SERVER + "/regest_url";
    public static final String RESET_PASSWORD_URL = SERVER + "/reset_password_url";
    public static final String SDK_CRASH = SERVER + "/sdk_crash";
    public static final String SDK_INIT_URL = SERVER + "/sdk_init_url";
    public static final String SET_PASSWORD_URL = SERVER + "/set_password_url";
    public static final String SHOW_NOTICE = SERVER + "/show_notice";
    public static final String TRUE_NAME = SERVER + "/true_name";
    public static final String UNBINDING_MOBILE_URL = SERVER + "/unbinding_mobile_url";
    public static final String UP_ROLE_INFOR = SERVER + "/up_role_infor";
    public static final String UP_YQM = SERVER + "/up_yqm";
}
