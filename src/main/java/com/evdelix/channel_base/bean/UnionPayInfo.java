/*
 * Carries one purchase's fields from the game to ChannelPayManager.pay as a plain mutable bean
 * with no checks. Every setter stores its argument as given, and unset fields stay null or 0. The
 * example fills it with the logged-in user's token, a time-based trade number, product, role, fee,
 * rate and a notification address.
 */
package com.evdelix.channel_base.bean;

/**
 * One purchase, as the game gives it to ChannelPayManager.
 */
public class UnionPayInfo {
    /**
     * The logged-in union user's access token; ExampleGameActivity takes it from SdkUserInfo.
     */
    private String accessToken;
    /**
     * The game's own order number; ExampleGameActivity prints the returned order's out_trade_no
     * next to the server's order_no.
     */
    private String outTradeNo;
    /**
     * The address the example sets for the payment notification.
     */
    private String callBackUrl;
    /**
     * The number of products bought; the example sets 1.
     */
    private int productAccount;
    private String productDesc;
    private String productId;
    private String productName;
    /**
     * Passed on as set; the example uses 10 together with a fee of 600.
     */
    private int rate;
    private String roleId;
    private String roleName;
    /**
     * Keeps its underscore, as its accessors and the uploaded role JSON's role_level do.
     */
    private String role_level;
    private String serverId;
    private String serverName;
    /**
     * An int; the example charges 600 for 60 gems.
     */
    private int totalFee;
    /**
     * Never set by the example, so it stays null there, as currencyCode does.
     */
    private String platform_id;
    private String currencyCode;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public int getProductAccount() {
        return productAccount;
    }

    public void setProductAccount(int productAccount) {
        this.productAccount = productAccount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
