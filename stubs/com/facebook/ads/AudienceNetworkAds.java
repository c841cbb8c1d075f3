/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.content.Context;

/** Initialisation answers on the main thread with a success. */
public class AudienceNetworkAds {
    public static AudienceNetworkInitSettingsBuilder buildInitSettings(Context context) {
        return new AudienceNetworkInitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class AudienceNetworkInitSettingsBuilder {
        private InitListener mListener;

        public AudienceNetworkInitSettingsBuilder withInitListener(InitListener listener) {
            mListener = listener;
            return this;
        }

        public void initialize() {
            // Stub: initialisation always reports success and does no setup; the real SDK can
            // report a failed initialisation.
            StandInAd.sHandler.post(() -> {
                if (mListener != null) {
                    mListener.onInitialized(new InitResult() {
                        @Override
                        public boolean isSuccess() {
                            return true;
                        }

                        @Override
                        public String getMessage() {
                            return "Initialized";
                        }
                    });
                }
            });
        }
    }
}
