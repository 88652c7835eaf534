/*
 * Callbacks that a download reports through: start, percent progress, the path of the finished
 * file, or a failure message.
 */
package com.fenrolin.jiejing.utils.download;

/**
 * 下载回调（在下载线程中调用）
 */
public interface DownloadListener {

    void onStart();

    /** 进度百分比 0-100 */
    void onProgress(int percent);

    /** 下载完成，path 为文件路径 */
    void onFinish(String path);

    void onFailure(String erroInfo);
}
