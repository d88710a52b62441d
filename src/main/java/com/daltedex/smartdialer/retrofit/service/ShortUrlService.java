/*
 * Posts a GenShortUrlParam body to the short-URL generator and receives a GenShortUrlResponse
 * directly, without the BaseResponse wrapper; its path sits outside yellowpage_v3.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.shorturl.GenShortUrlParam;
import com.daltedex.smartdialer.retrofit.model.shorturl.GenShortUrlResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShortUrlService {
    @POST("/short_url/gen")
    Observable<GenShortUrlResponse> genShortUrl(@Body GenShortUrlParam genShortUrlParam);
}
