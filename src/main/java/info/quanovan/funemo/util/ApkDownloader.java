/*
 * Queues a download of the given URL with the system DownloadManager into the public Downloads
 * folder under a fixed file name, with a notification that stays visible after completion; the
 * call returns at once while the system service does the download.
 */
package info.quanovan.funemo.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import info.quanovan.funemo.R;

public class ApkDownloader {
  public static void download(String url) {
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setTitle(Utils.getApp().getString(R.string.app_name));
    request.setDescription("新版本下载中");
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "riju_new.apk");
    // An earlier copy is deleted first so the new file is written at this same fixed path.
    if(file.exists()) {
      file.delete();
    }
    request.setDestinationUri(Uri.fromFile(file));
    DownloadManager dm = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
    dm.enqueue(request);
  }
}
