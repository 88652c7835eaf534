// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { PRELOAD }
