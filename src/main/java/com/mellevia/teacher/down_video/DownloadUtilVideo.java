/*
 * Copies a video into dir/fileName on a new thread for each call. It reads either an HTTP(S)
 * response from the shared OkHttpClient or a local file path, and posts every listener callback
 * through a Handler on the main looper. One instance, reached through get(), serves all callers,
 * and each call keeps its own streams and response. The listener hears onDownloading for each
 * chunk written. After the copy completes it gets onDownloadSuccess, and an IOException anywhere
 * posts onDownloadFailed instead.
 */
package com.mellevia.teacher.down_video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellevia.teacher.update_app.DownloadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves a video (a web address or a file on the device) into a folder, reporting progress on the main thread. */
public class DownloadUtilVideo {
    /**
     * Adds nothing to DownloadUtil's listener, so the same callbacks (onDownloading,
     * onDownloadSuccess, onDownloadFailed) serve both.
     */
    public interface OnDownloadListener extends DownloadUtil.OnDownloadListener {
    }

    private static final DownloadUtilVideo instance = new DownloadUtilVideo();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Callbacks go through this handler so a listener can touch views, while the copy itself runs
     * on its own thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadUtilVideo get() {
        return instance;
    }

    public void download(Context context, File dir, String url, String fileName, OnDownloadListener listener) {
        new Thread(() -> {
            Response response = null;
            InputStream in = null;
            // The output file is opened first, and try-with-resources closes it on every exit; a
            // file of the same name in dir is overwritten.
            try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                long total;
                // Anything starting with "http" (https included) is fetched. Every other value is
                // read as a file path, and null becomes an empty path whose open fails with an
                // IOException.
                if (url != null && url.startsWith("http")) {
                    response = client.newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    // A non-success code or a missing body is turned into an IOException so it
                    // takes the same failure path as a network error.
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    in = body.byteStream();
                    // contentLength is -1 when the server sends no length; the progress guard
                    // below then reports 0 for every chunk.
                    total = body.contentLength();
                } else {
                    File file = new File(url == null ? "" : url);
                    in = new FileInputStream(file);
                    total = file.length();
                }
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // This is computed in long so done * 100 cannot overflow on large files; for
                    // example, 3,000,000 of 12,000,000 bytes gives 25. The value is captured per
                    // chunk, so the same percentage may be posted several times.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    main.post(() -> listener.onDownloading(progress));
                }
                in.close();
                main.post(listener::onDownloadSuccess);
            } catch (IOException e) {
                main.post(listener::onDownloadFailed);
            } finally {
                // Closing the Response releases its connection back to the client.
                if (response != null) response.close();
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }
}
