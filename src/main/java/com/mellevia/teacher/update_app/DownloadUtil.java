package com.mellevia.teacher.update_app;

/** The shape of a file download's progress reports. */
public class DownloadUtil {
    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** progress is a percentage */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
