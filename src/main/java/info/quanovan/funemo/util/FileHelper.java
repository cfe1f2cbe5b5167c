/*
 * Starts the gallery picker, turns the resulting Uris into file paths, and deletes and measures
 * files by path. pickImage uses REQUEST_PICK_IMAGE, which the activity's onActivityResult must
 * match. The returned Uri can then be resolved with getPathFromUri. A blank path maps to no file,
 * so deleteFile returns false and getFileSize returns 0 for it.
 */
package info.quanovan.funemo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileHelper {

    public static final int REQUEST_PICK_IMAGE = 1001;

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A file of that name in the cache dir, as a file:// Uri.
     */
    public static Uri createTempFile(Context context, String name) {
        return Uri.fromFile(new File(context.getCacheDir(), name));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already holds the path. Other Uris are looked up in the media store's DATA
        // column, and if that yields no row, the Uri's own path is returned.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete fails on a non-empty directory; only the top-level result is
        // returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static File getFileByPath(String path) {
        return StringUtils.isBlank(path) ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Size in bytes, 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        File file = getFileByPath(path);
        return isFileExists(file) ? file.length() : 0;
    }
}
