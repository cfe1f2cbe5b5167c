/*
 * Handles DownloadManager broadcasts. A notification click only logs the clicked ids, while a
 * completed download is looked up by id and, if it succeeded, handed to ApkInstaller for
 * installation. The query cursor is closed on every branch, and on the install paths it is closed
 * before installation starts.
 */
package info.quanovan.funemo.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Arrays;

public class DownloadManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            System.out.println("用户点击了通知");
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            System.out.println("ids: " + Arrays.toString(ids));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            System.out.println("下载完成");
            // A missing extra yields -1, which is still queried; when no row comes back, the
            // cursor is just closed.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            System.out.println("id: " + id);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            // Only the first row is read, since the filter names a single id.
            if (cursor.moveToFirst()) {
                //获取文件下载路径
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Above Android M (API 24 and later) a file URI may not be shared with another
                    // app, so the downloaded path is turned into a content URI through
                    // FileProvider.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // The authority is the package name plus ".fileprovider". It must match a
                        // provider declared in the manifest, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", new File(Uri.parse(path)
                                        .getPath()));
                        System.out.println("下载成功, 打开文件, 文件路径: " + path);
                        cursor.close();
                        ApkInstaller.install(contentUri);
                    } else {
                        // Older versions install straight from the local file path, without a
                        // content URI.
                        String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        System.out.println("下载成功, 打开文件, 文件路径: " + path);
                        cursor.close();
                        ApkInstaller.installFromPath(path);
                    }
                } else {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }
    }
}
