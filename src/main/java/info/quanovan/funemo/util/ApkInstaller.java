/*
 * Builds and launches the system package installer for an APK given as a path, a File or a Uri.
 * Path and File go through getInstallIntent(File), which turns the file into a Uri that suits the
 * API level and passes it to getInstallIntent(Uri). The install methods start the resulting intent
 * from the application context and do nothing when it is null, for example when the file is
 * missing.
 */
package info.quanovan.funemo.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    /**
     * 安装apk
     *
     * @param filePath apk文件路径
     */
    public static void installFromPath(String filePath) {
        install(FileHelper.getFileByPath(filePath));
    }


    public static void install(File file) {
        Intent intent = getInstallIntent(file);
        if (intent == null) {
            return;
        }
        Utils.getApp().startActivity(intent);
    }



    public static void install(Uri uri) {
        Intent intent = getInstallIntent(uri);
        if (intent == null) {
            return;
        }
        Utils.getApp().startActivity(intent);
    }


    public static Intent getInstallIntent(final File file) {
        if (!FileHelper.isFileExists(file)) return null;
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            // From API 24 a content Uri is used instead of a file Uri, and getUriForFile throws
            // unless this authority matches a FileProvider the app declares.
            String authority = Utils.getApp().getPackageName() + ".utilcode.fileprovider";
            uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
        }
        return getInstallIntent(uri);
    }

    public static Intent getInstallIntent(final Uri uri) {
        if (uri == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the installer read the content Uri; because setFlags replaces any earlier
            // flags, NEW_TASK is added after it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK is required because the intent is started from the application context, not
        // from an Activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean isAppEnabled(@NonNull String pkgName) {
        PackageManager pm = Utils.getApp().getPackageManager();
        try {
            return pm.getApplicationInfo(pkgName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // False covers both a disabled app and a package that is not installed.
            return false;
        }
    }
}
