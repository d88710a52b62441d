/*
 * Declares the calls that read and edit the current user's profile, both authenticated by the
 * _token query parameter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.host.HostUserInfo;
import com.daltedex.smartdialer.retrofit.model.host.NicknameChangeResultBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HostApiService {

    /**
     * The map is sent as the request body through the Retrofit instance's converter; with Gson, a
     * single entry a→b becomes {"a":"b"}.
     */
    @POST("/yellowpage_v3/matrix_general/edit_user_info")
    Observable<BaseResponse<NicknameChangeResultBean>> editHostUserInfo(@Query("_token") String token,
                                                                        @Body Map<String, String> map);

    @GET("/yellowpage_v3/matrix_general/get_user_info")
    Observable<BaseResponse<HostUserInfo>> getHostUserInfo(@Query("_token") String token);
}
