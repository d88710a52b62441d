package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.shorturl.GenShortUrlParam;
import com.daltedex.smartdialer.retrofit.model.shorturl.GenShortUrlResponse;

import retrofit2.b.a_2;
import retrofit2.b.l;

import rx.Observable;

public interface ShortUrlService {
    /**
     * Sends the parameter object as the request body, with no token parameter.
     */
    @l("/short_url/gen")
    Observable<GenShortUrlResponse> genShortUrl(@a_2 GenShortUrlParam genShortUrlParam);
}
