package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.host.HostUserInfo;
import com.daltedex.smartdialer.retrofit.model.host.NicknameChangeResultBean;

import java.util.Map;

import retrofit2.b.a_2;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.q;

import rx.Observable;

public interface HostApiService {

    /**
     * POST whose body is the map of user info fields to change.
     */
    @l("/yellowpage_v3/matrix_general/edit_user_info")
    Observable<BaseResponse<NicknameChangeResultBean>> editHostUserInfo(@q("_token") String token,
                                                                        @a_2 Map<String, String> map);

    /**
     * GET needing only the auth token.
     */
    @e("/yellowpage_v3/matrix_general/get_user_info")
    Observable<BaseResponse<HostUserInfo>> getHostUserInfo(@q("_token") String token);
}
