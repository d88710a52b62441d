package com.daltedex.smartdialer.retrofit.model.shorturl;

/**
 * The body of ShortUrlService.genShortUrl; the app sets none of its fields.
 */
public class GenShortUrlParam {
}
