package com.daltedex.smartdialer.retrofit.model;

import rx.Observable;

/**
 * Passes on the result of a 2000 answer; any other code ends the stream with a NetworkRequestError.
 */
public class UnwrapTransformer<T> implements Observable.Transformer<BaseResponse<T>, T> {

    @Override
    public Observable<T> call(Observable<BaseResponse<T>> responses) {
        // Only exactly 2000 passes. The error ends the stream, so answers after a failed one are
        // never seen.
        return responses.flatMap(response -> response.resultCode == 2000
                ? Observable.just(response.result)
                : Observable.<T>error(new NetworkRequestError(response.resultCode, response.errMsg)));
    }
}
