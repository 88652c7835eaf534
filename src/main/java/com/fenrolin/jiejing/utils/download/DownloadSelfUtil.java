/*
 * Downloads from url into DownloadUtil's download directory, saving the file as name plus ".apk",
 * and reports progress through the given listener.
 */
package com.fenrolin.jiejing.utils.download;

import java.io.File;

/**
 * 下载应用到 getExternalFilesDir(null)/download/<name>.apk
 */
public class DownloadSelfUtil {

    public void downloadFile(String url, String name, DownloadListener listener) {
        DownloadUtil.download(url, new File(DownloadUtil.downloadDir(), name + ".apk"), listener);
    }
}
