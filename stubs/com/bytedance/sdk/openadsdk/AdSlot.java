/*
 * Stand-in for the Pangle (TikTok for Business) SDK, which can't be had: called members only;
 * nothing goes to a network. After TTAdSdk.init with an app id, a load with a code id reports the
 * ad, one without (or before init) the SDK's error.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.mCodeId;
    }

    public static class Builder {
        private String mCodeId;
        private String mUserId;
        private boolean mSupportDeepLink;
        private int mWidth;
        private int mHeight;
        private int mOrientation;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSupportDeepLink = support;
            return this;
        }

        public Builder setUserID(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * Only the code id reaches the slot; user id, deep link, image size and orientation are
         * dropped.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
