package com.mellevia.teacher.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

/** Uploads files to Qiniu cloud storage with an upload token the backend issues. */
public class QiNiuUtil {
    private static final QiNiuUtil instance = new QiNiuUtil();
    private final UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(FixedZone.zone0).useHttps(false).build());

    public static QiNiuUtil getInstance() {
        return instance;
    }

    /** Uploads the file at filePath under key; handler hears the result on the main thread. */
    public void qiNiuUpLoad(String token, String key, String filePath, UpCompletionHandler handler) {
        uploadManager.put(filePath, key, token, handler, null);
    }
}
