package com.daltedex.smartdialer.retrofit.model.host;

/**
 * The answer of HostApiService.editHostUserInfo; the app reads none of its fields.
 */
public class NicknameChangeResultBean {
}
