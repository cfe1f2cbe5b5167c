package info.quanovan.funemo.util;

import android.content.Context;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class QiniuUploader {
    private UploadManager uploadManager;

    /**
     * Uploads the file to Qiniu under the key with the given upload token; the handler gets the
     * result on the main thread.
     */
    public void upload(File file, String key, String token, Context context, UpCompletionHandler handler) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        uploadManager.put(file, key, token, handler, null);
    }
}
