package cn.melbelia.dollmachine2.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.library.utils.LogUtil;

/**
 * Downloads an apk with the system's DownloadManager; its notification shows the progress.
 */
public class DownLoadManger {

    private static final String TAG = "DownLoadManger";

    private Context context;
    // id of the last download enqueued, -1 when none
    private long downloadId = -1;

    public DownLoadManger(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Enqueues url, saved as name in the app's external Downloads folder (no storage permission
     * needed). Answers the download's id, or -1 when it could not be enqueued.
     */
    public long downloadAPK(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "no url");
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
            downloadId = manager.enqueue(request);
        } catch (RuntimeException e) {
            // not an http(s) address, or no external storage
            LogUtil.e(TAG, "download failed: " + e);
            downloadId = -1;
        }
        return downloadId;
    }
}
