/*
 * Downloads an APK on a background thread, reports percent progress to a callback and, on success,
 * hands the finished file to the installer. The constructor's url together with the CNID value
 * names both the final and the temporary APK paths, while the address actually fetched is the
 * first argument given to execute. Bytes go to the temporary file and are renamed to the final
 * path only once the download counts as complete, so an interrupted download leaves the final path
 * untouched.
 */
package com.cysanor.common.update;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.FileUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * apk下载任务
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;

    /**
     * Key for the local file names, not the address that is downloaded.
     */
    private String url;

    /** 下载回调 */
    public interface DownloadCallback {
        public void onSuccess();

        public void onProgress(int progress);

        public void onFailure();
    }

    private DownloadCallback callback;

    /**
     * Read once in the constructor and combined with url in every path lookup.
     */
    private String cnid;

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    public ApkDownloadTask(Context context, String url) {
        this.url = url;
        this.context = context;
        cnid = CommonParams.getParamValue(CommonParams.ParamType.CNID);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    protected Boolean downloadFile(String... params) {
        // A regular file already at the final path counts as a finished download: true is returned
        // with no network use or progress update, and handleResult then installs it.
        if (new File(UpdateManager.getApkPath(url, cnid)).exists() && new File(UpdateManager.getApkPath(url, cnid)).isFile()) {
            // 已经下载完成,直接安装
            return true;
        } else {
            // This local url shadows the field: it is the address to fetch, while this.url below
            // keeps naming the files.
            String url = params[0];
            InputStream bis = null;
            FileOutputStream fos = null;
            boolean success = false;

            publishProgress(0);

            Log.d("KT", "url:" + url);
            // 开始下载
            try {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                bis = conn.getInputStream();

                // getContentLength gives -1 when the server sends no length, which the completion
                // check below treats as an unknown size.
                long bytetotal = conn.getContentLength();
                long bytesum = 0;
                int byteread = 0;
                int readlen = 1024;

                File file = new File(StorageDirs.downloadDir
                        + "/");
                if (!file.exists()) {
                    file.mkdirs();
                }

                // A leftover temporary file is removed so writing always starts from byte 0.
                File fileTmp = new File(UpdateManager.getTempApkPath(this.url, cnid));
                if (fileTmp.exists()) {
                    fileTmp.delete();
                }
                fileTmp.createNewFile();
                fos = new FileOutputStream(fileTmp);
                byte[] buffer = new byte[readlen];

                // Stops early once cancel is called; a read returning 0 or -1 also ends the loop.
                while (!isCancelled() && (byteread = bis.read(buffer)) > 0) {
                    bytesum += byteread;
                    fos.write(buffer, 0, byteread);
                    // Percent of the reported length, e.g. 512000 of 2048000 bytes gives 51200000
                    // / 2048000 = 25.
                    publishProgress((int) ((bytesum * 100) / bytetotal));
                }
                fos.flush();
                fos.close();
                bis.close();

                // Complete when every reported byte arrived, or when the length was unknown and
                // the task was not cancelled; otherwise the temporary file stays and false is
                // returned.
                if (bytesum == bytetotal || (bytetotal < 0 && !isCancelled())) {
                    FileUtils.renameFile(UpdateManager.getTempApkPath(this.url, cnid), UpdateManager.getApkPath(this.url, cnid));
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            // Sent on success and failure alike, so the callback sees 100 before the result.
            publishProgress(100);
            return success;
        }
    }

    /**
     * When cancelled, only the temporary file is removed and the callback gets no result;
     * otherwise a true result installs the final APK, then onSuccess or onFailure fires.
     */
    protected void handleResult(Boolean result) {
        if (isCancelled()) {
            File fileTmp = new File(UpdateManager.getTempApkPath(this.url, cnid));
            if (fileTmp.exists() && fileTmp.isFile()) {
                fileTmp.delete();
            }
        } else {
            if (result && (context != null)) {
                // 执行安装
                NetworkUtils.installApk(context.getApplicationContext(),
                        Uri.fromFile(new File(UpdateManager.getApkPath(this.url, cnid))));
            }

            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // 初始进度
        if (callback != null) {
            callback.onProgress(0);
        }
    }

    protected void updateProgress(Integer... progress) {
        if (callback != null) {
            callback.onProgress(progress[0]);
        }
    }

}
