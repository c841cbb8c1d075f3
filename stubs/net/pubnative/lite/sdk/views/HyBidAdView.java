/*
 * Stand-in for PubNative HyBid, which can't be had: called members only; nothing goes to a
 * network. A load with a zone id reports loaded, an empty one the SDK's error; a loaded ad runs
 * an OMID ad session (com.iab.omid.library.pubnativenet) until it is destroyed.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.pubnative.lite.sdk.HyBid;

/** A banner view: once loaded it shows its zone id and runs an OMID session; a click reports clicked. */
public class HyBidAdView extends FrameLayout {
    private final String mSize;
    private Listener mListener;
    private com.iab.omid.library.pubnativenet.adsession.a mSession;
    private boolean mImpression;

    public HyBidAdView(Context context, String size) {
        super(context);
        mSize = size;
        setOnClickListener(v -> {
            if (mSession != null && mListener != null) {
                mListener.onAdClick();
            }
        });
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    public void load(String zoneId, Listener listener) {
        mListener = listener;
        HyBid.load(zoneId, () -> {
            mSession = new com.iab.omid.library.pubnativenet.adsession.a();
            com.iab.omid.library.pubnativenet.b.a.a().a(mSession);
            removeAllViews();
            // The real view renders the ad's creative; this one shows a plain text line of size
            // and zone id.
            TextView text = new TextView(getContext());
            text.setText(mSize + " " + zoneId);
            addView(text);
            if (mListener != null) {
                mListener.onAdLoaded();
            }
        }, error -> {
            if (mListener != null) {
                mListener.onAdLoadFailed(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSession != null && !mImpression && mListener != null) {
            mImpression = true;
            mListener.onAdImpression();
        }
    }

    public void destroy() {
        if (mSession != null) {
            com.iab.omid.library.pubnativenet.b.a.a().b(mSession);
            mSession = null;
        }
        mListener = null;
        removeAllViews();
    }
}
