/* Stand-in for the Toutiao (Pangle) ad SDK's TTNativeExpressAd (not served by any registry): render() gives a plain view and reports it shown. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, String codeId) {
        mView = new TextView(context);
        mView.setText("Toutiao " + codeId);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view);

        void onAdShow(View view);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(v);
            }
        });
        mListener.onAdShow(mView);
    }
}
