// Stand-in for the QQ SDK's com.tencent.tauth.Tencent: hands a share to the QQ app, or reports through the listener that QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private IUiListener pending;

    /**
     * Both arguments are ignored; the real SDK ties the instance to the app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        String url = params.getString("targetUrl");
        // Only the title and the targetUrl or summary reach QQ, as plain text; image keys, which
        // the real SDK reads, are dropped.
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, url == null ? params.getString("summary") : url);
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError());
            return;
        }
        pending = listener;
        activity.startActivityForResult(send, requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pending == null || (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)) return false;
        IUiListener listener = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) listener.onComplete(data != null ? data : new Intent());
        else listener.onCancel();
        return true;
    }
}
