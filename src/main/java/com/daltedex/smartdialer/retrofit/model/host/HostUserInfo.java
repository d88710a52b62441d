/*
 * Carries a user's nickname and account name, read from nick_name and account_name, as returned by
 * HostApiService.getHostUserInfo.
 */
package com.daltedex.smartdialer.retrofit.model.host;

import com.google.gson.annotations.SerializedName;

public class HostUserInfo {

    /**
     * Gson fills these private fields by reflection through the SerializedName keys; the setters
     * let code build or change an instance without JSON.
     */
    @SerializedName("nick_name")
    private String mNickName;

    @SerializedName("account_name")
    private String mAccountName;

    public String getAccountName() {
        return mAccountName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    @Override
    public String toString() {
        return "HostUserInfo{" +
                "mNickName ='" + mNickName       + '\'' +
                "mAccountName ='" + mAccountName       + '\''+
                '}';
    }
}
