package com.daltedex.eden;

import android.text.TextUtils;

import com.daltedex.usage.UsageRecorder;

/**
 * Uploads the kept usage records in the background once the user has an account token.
 */
public class UploadInBack {
    /**
     * Created eagerly; the instance holds no state.
     */
    private static final UploadInBack sInstance = new UploadInBack();

    public static UploadInBack getInstance() {
        return sInstance;
    }

    /**
     * Does nothing without a token; realTime asks for an immediate send.
     */
    public void checkAndUpload(String token, boolean realTime) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // realTime is passed to UsageRecorder unchanged.
        UsageRecorder.send(realTime);
    }
}
