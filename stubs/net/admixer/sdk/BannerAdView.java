/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** A banner of the set size in dp: once loaded it shows its placement id; a tap is a click. */
public class BannerAdView extends AdView {
    private int mWidth;
    private int mHeight;

    public BannerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getChildCount() > 0 && mListener != null) {
                mListener.onAdClicked(this);
            }
        });
    }

    public void setAdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    void onLoaded() {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(mPlacementId);
        addView(text, new LayoutParams(dp(mWidth), dp(mHeight)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
