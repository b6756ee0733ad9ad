/*
 * Mutable holder of the union user, which AssembleEnter.onLoginRep stores in BaseSdkInfo and
 * onLogout clears. BaseSdkInfo.isLogin is true while one is stored, and StatisticProvider reads
 * union_user_id from it for each event. Its field names double as JSON keys, so renaming one
 * changes what a serializer reads or writes.
 */
package com.seldalor.base_api.bean;

/**
 * The union user after the second login. Field names are the JSON keys the web pages read.
 */
public class SdkUserInfo {
    private String access_token;
    private String union_user_id;
    private String union_app_id;
    private String union_user_account;
    /**
     * An int, so it stays 0 when never set or when the JSON it was read from lacks the key.
     */
    private int union_realname_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public int getUnion_realname_type() {
        return union_realname_type;
    }

    public void setUnion_realname_type(int union_realname_type) {
        this.union_realname_type = union_realname_type;
    }

    /**
     * Leaves the access token out, as this text goes to the log.
     */
    @Override
    public String toString() {
        // A field that was never set prints as the text null.
        return "SdkUserInfo{union_user_id=" + union_user_id + ", union_app_id=" + union_app_id
                + ", union_user_account=" + union_user_account + ", union_realname_type=" + union_realname_type + "}";
    }
}
