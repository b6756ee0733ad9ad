/*
 * Builds the anti-addiction service URLs once, at class load, by appending a versioned path to the
 * authorize host from the domain config.
 */
package com.evdelix.channel_base.addiction.constants;

import com.seldalor.union.b_common.domain_config.DomainConfigUtil;

public class AddicationUrl {
    /*授权服务接口地址*/
    public static final String HOST = DomainConfigUtil.getInstance().getAuthorize() + "/v1/";
    /*打开防沉迷页面*/
    public static final String ADDICATION_WEB_URL = HOST + "userCenter/addictionUI?from=android";
    /*防沉迷检测*/
    public static final String CHECK_INDULGE = HOST + "userCenter/userAntiCheck";
}
