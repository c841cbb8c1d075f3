/*
 * Stand-in for the Pangle (TikTok for Business) SDK, which can't be had: called members only;
 * nothing goes to a network. After TTAdSdk.init with an app id, a load with a code id reports the
 * ad, one without (or before init) the SDK's error.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    private TTAdConfig(Builder builder) {
        appId = builder.mAppId;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;
        private boolean mUseTextureView;
        private boolean mAllowShowPageWhenScreenLock;
        private boolean mDebug;
        private boolean mSupportMultiProcess;
        private int mCoppa;
        private int mGdpr;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            mUseTextureView = useTextureView;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            mAllowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            mSupportMultiProcess = support;
            return this;
        }

        public Builder coppa(int coppa) {
            mCoppa = coppa;
            return this;
        }

        public Builder setGDPR(int gdpr) {
            mGdpr = gdpr;
            return this;
        }

        /**
         * Only the app id reaches the config; the other settings are dropped here, where the SDK
         * applies them.
         */
        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
