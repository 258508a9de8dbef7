/*
 * Singleton that downloads the update APK named by the static UpdateConfig fields on one
 * background thread into app-private storage. Once the download finishes, it posts to the main
 * thread to open the system installer through a FileProvider URI. init must run before
 * startDownload, because it stores the application context and creates the executor. destory shuts
 * the executor down, so a later download needs init again.
 */
package com.dalraria.football.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalraria.football.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * APK 更新：子线程下载 UpdateConfig.APK_URL，下载完成后调起安装
 */
public class UpdateHelper {

    public static class UpdateConfig {
        /**
         * Both fields must be set before startDownload: the URL is the source and the version only
         * names the local file.
         */
        public static String APK_VERSION;
        public static String APK_URL;
    }

    private static final UpdateHelper sInstance = new UpdateHelper();
    private Context mContext;
    private ExecutorService mExecutor;
    /**
     * Bound to the main looper so that install runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static UpdateHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeping the application context stops the long-lived singleton from holding an activity.
        mContext = context.getApplicationContext();
        // A repeated init keeps the existing executor, so downloads stay serial on one thread.
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public void startDownload() {
        final String url = UpdateConfig.APK_URL;
        // Version 1.2, for example, gives update_1.2.apk in the files directory. A second download
        // of the same version overwrites that file.
        final File apk = new File(mContext.getFilesDir(), "update_" + UpdateConfig.APK_VERSION + ".apk");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(url).openStream();
                    OutputStream os = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    is.close();
                    // install is posted only after both streams close, so the installer reads a
                    // complete file.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    // A failed download is only logged: no retry is made and no install starts.
                    CommonUtil.showLog("download apk fail, url=" + url + ", " + e);
                }
            }
        });
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider". FileProvider throws if no
        // provider with that authority covers the files directory.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from an application context. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    public void destory(Context context) {
        if (mExecutor != null) {
            // shutdownNow interrupts a download in progress, and clearing the field makes the next
            // init build a new executor.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
