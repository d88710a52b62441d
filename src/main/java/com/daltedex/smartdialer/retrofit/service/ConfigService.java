/*
 * Declares one GET for the general config, passing the token as _token and returning the payload
 * as an untyped JsonObject inside BaseResponse.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;

import rx.Observable;

public interface ConfigService {
    @GET("/yellowpage_v3/matrix_general/get_matrix_config")
    Observable<BaseResponse<JsonObject>> queryMatrixConfig(@retrofit2.http.Query("_token") String token);
    
}
