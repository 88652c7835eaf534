// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// An ad request: placement id, image size and load settings, kept as given.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int imgAcceptedWidth, imgAcceptedHeight;
    private TTAdLoadType adLoadType;
    private int downloadType;
    private int splashButtonType;

    public String getCodeId() {
        return codeId;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public TTAdLoadType getAdLoadType() {
        return adLoadType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getSplashButtonType() {
        return splashButtonType;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public Builder setDownloadType(int type) {
            slot.downloadType = type;
            return this;
        }

        public Builder setSplashButtonType(int type) {
            slot.splashButtonType = type;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
