package info.quanovan.funemo.util;

import android.content.Context;
import android.net.Uri;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.TokenInfo;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.url.ApiConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class QiniuUploader {
    private UploadManager uploadManager;

    /**
     * Asks the server for an upload token for the user (uid and current avatar), then uploads the
     * file under the key that comes with the token to the server's upload host; the handler gets
     * the result on the main thread.
     */
    public void upload(File file, String uid, String avatar, Context context, UpCompletionHandler handler) {
        // The manager is built once per uploader, on the first upload. Config.isUpload is a global
        // SDK setting.
        if (uploadManager == null) {
            // The SDK's upload log would go to its own host.
            Config.isUpload = false;
            Configuration configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{Uri.parse(ApiConstants.SERVER).getEncodedAuthority()}))
                    .build();
            uploadManager = new UploadManager(configuration);
        }
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .getToken(uid, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<TokenInfo>() {
                    @Override
                    public void onNext(TokenInfo value) {
                        // The key comes from the server, so the file is stored under the server's
                        // name, not the local one.
                        uploadManager.put(file, value.getKey(), value.getToken(), handler, null);
                    }

                    @Override
                    public void onApiError(Throwable e, int code) {
                        // Token errors reach the same handler as a failed upload with a null key,
                        // so callers have one result path.
                        handler.complete(null, ResponseInfo.invalidToken(e.toString()), null);
                    }
                });
    }
}
