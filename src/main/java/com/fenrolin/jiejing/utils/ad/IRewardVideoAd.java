/*
 * Callback for a reward video: one method runs when the ad closes, the other when it fails.
 */
package com.fenrolin.jiejing.utils.ad;

/**
 * 激励视频结束的回调
 */
public interface IRewardVideoAd {

    void onAdClose();

    void onError();
}
