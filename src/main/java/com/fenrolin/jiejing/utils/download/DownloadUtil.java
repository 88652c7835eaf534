/*
 * Downloads a URL to a file on a new thread, streaming the response body to disk and reporting
 * whole-number progress. downloadFile picks a fixed file name in the download folder under the
 * app's external files dir. Every listener callback runs on the download thread: onStart comes
 * first, then progress, then either onFinish with the file path or onFailure with a message.
 */
package com.fenrolin.jiejing.utils.download;

import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 下载更新包到 getExternalFilesDir(null)/download/3DUpdate.apk
 */
public class DownloadUtil {

    public void downloadFile(String url, DownloadListener listener) {
        download(url, new File(downloadDir(), "3DUpdate.apk"), listener);
    }

    static File downloadDir() {
        return new File(MyApp.getContext().getExternalFilesDir(null) + "/download/");
    }

    /** 在新线程中下载 url 到 file，回调在该线程中 */
    static void download(String url, final File file, final DownloadListener listener) {
        // The call is built on the caller's thread and executed synchronously on the new one.
        final Call<ResponseBody> call = RetrofitManagers.getInstance().getRequestService().downloadFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    Response<ResponseBody> response = call.execute();
                    ResponseBody body = response.body();
                    // A non-2xx response or a missing body ends with a message such as "下载失败：404",
                    // and nothing is written.
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailure("下载失败：" + response.code());
                        return;
                    }
                    // The mkdirs result is ignored; if the folder can't be created, opening the
                    // stream throws and the error reaches onFailure.
                    file.getParentFile().mkdirs();
                    // -1 when the server sends no length; progress then stays at 0 until the end.
                    long total = body.contentLength();
                    long sum = 0;
                    // Starts at -1 so the first chunk always reports.
                    int percent = -1;
                    byte[] buf = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            // 250 of 1000 bytes gives 25, which is reported only when the value
                            // changes.
                            int p = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (p != percent) {
                                percent = p;
                                listener.onProgress(p);
                            }
                        }
                    } finally {
                        // Both are closed even when a read or write throws.
                        if (out != null) out.close();
                        body.close();
                    }
                    // Makes sure 100 is reported when the length was unknown or inaccurate.
                    if (percent != 100) {
                        listener.onProgress(100);
                    }
                    listener.onFinish(file.getAbsolutePath());
                } catch (Exception e) {
                    // Any exception, including a failed close, reports failure; a partly written
                    // file stays on disk.
                    listener.onFailure("下载失败：" + e.getMessage());
                }
            }
        }).start();
    }
}
