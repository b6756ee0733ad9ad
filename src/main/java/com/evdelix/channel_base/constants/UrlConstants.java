/*
 * Builds every union API URL from one base: the API domain from DomainConfigUtil plus /v1/, with
 * each endpoint path appended. All fields are static finals, so later domain changes don't reach
 * them. ChannelRepertory, UnionSdkInfo, VirtualDeviceCodeManager and UcUnionSdk post to these
 * URLs.
 */
package com.evdelix.channel_base.constants;

import com.seldalor.union.b_common.domain_config.DomainConfigUtil;

/**
 * The union API's URLs. HOST is built once, when the class is loaded, so the domain config must be
 * ready before first use.
 */
public class UrlConstants {
    public static final String HOST = DomainConfigUtil.getInstance().getApi() + "/v1/";
    /*错误日志上报*/
    public static final String E_LOG_URL = HOST + "log/elog";
    /*设备调试开关*/
    public static final String OPEN_DEVICE_DEBUG_URL = HOST + "device/debugSwitch";
    /*统计事件上报*/
    public static final String DATA_URL = HOST + "statistic/event";
    /*初始化配置*/
    public static final String INIT_URL = HOST + "sdk/initConfig";
    /*虚拟设备码*/
    public static final String VIRTUAL_CODE_URL = HOST + "device/virtualCode";
    /*渠道登录后的联盟登录（二次登录）*/
    public static final String LOGIN_URL = HOST + "user/channelLogin";
    /*下单*/
    public static final String ORDER_URL = HOST + "pay/order";
    /*支付检查*/
    public static final String CHECK_PAYMENT_URL = HOST + "pay/check";
}
