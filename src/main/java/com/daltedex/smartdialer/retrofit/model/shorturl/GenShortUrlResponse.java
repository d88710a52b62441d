package com.daltedex.smartdialer.retrofit.model.shorturl;

/**
 * The answer of ShortUrlService.genShortUrl; the app reads none of its fields.
 */
public class GenShortUrlResponse {
}
