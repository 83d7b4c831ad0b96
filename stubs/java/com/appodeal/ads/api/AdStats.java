// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

/**
 * Two AdStats built with the same counts are not equal here, because the class compares by
 * identity; protobuf messages compare equal when all their field values match.
 */
public final class AdStats extends ApiMessage {
    AdStats(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setShow(int value) {
            return set("show", value);
        }

        public Builder setClick(int value) {
            return set("click", value);
        }

        public Builder setFinish(int value) {
            return set("finish", value);
        }

        public Builder setBannerShow(int value) {
            return set("bannerShow", value);
        }

        public Builder setBannerClick(int value) {
            return set("bannerClick", value);
        }

        public Builder setVideoShow(int value) {
            return set("videoShow", value);
        }

        public Builder setVideoClick(int value) {
            return set("videoClick", value);
        }

        public Builder setVideoFinish(int value) {
            return set("videoFinish", value);
        }

        public Builder setRewardedVideoShow(int value) {
            return set("rewardedVideoShow", value);
        }

        public Builder setRewardedVideoClick(int value) {
            return set("rewardedVideoClick", value);
        }

        public Builder setRewardedVideoFinish(int value) {
            return set("rewardedVideoFinish", value);
        }

        public Builder setBanner320Show(int value) {
            return set("banner320Show", value);
        }

        public Builder setBanner320Click(int value) {
            return set("banner320Click", value);
        }

        public Builder setBannerMrecShow(int value) {
            return set("bannerMrecShow", value);
        }

        public Builder setBannerMrecClick(int value) {
            return set("bannerMrecClick", value);
        }

        public Builder setNativeShow(int value) {
            return set("nativeShow", value);
        }

        public Builder setNativeClick(int value) {
            return set("nativeClick", value);
        }

        public AdStats build() {
            return new AdStats(this);
        }
    }
}
