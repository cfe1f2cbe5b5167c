package info.quanovan.funemo.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderHelper {

    /**
     * A content:// Uri of the app's FileProvider that other apps can open as the given mime type.
     */
    public static Uri getUri(Context context, String mimeType, File file) {
        // The authority is the package name plus this suffix. It must match the declared provider,
        // or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.fileprovider", file);
    }
}
