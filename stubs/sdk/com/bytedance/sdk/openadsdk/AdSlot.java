// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// An ad request: the stand-in fills no ad, so nothing reads its settings.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
