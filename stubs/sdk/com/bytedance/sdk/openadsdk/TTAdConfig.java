// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// The SDK's start settings: the stand-in serves no ads, so nothing reads them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
