/*
 * Opens links and the app's download page in an external browser, and builds the dialogs for when
 * no browser can handle them. The download address comes from the cached app config's update info.
 * It falls back to a fixed page when the config, its update info or its url is missing. The open
 * methods let ActivityNotFoundException through, so the caller chooses which dialog to show.
 */
package info.quanovan.funemo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.util.cache.AppConfigCache;

public class AppUtils {
    private static final String DOWNLOAD_PAGE = "http://download.example";

    /**
     * Opens the link in a browser; throws ActivityNotFoundException when there is none.
     */
    public static void openInBrowser(Context context, String url, String title) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the app's download page in a browser; throws ActivityNotFoundException when there is
     * none.
     */
    public static void openDownloadPage(Context context) throws ActivityNotFoundException {
        openInBrowser(context, getDownloadUrl(), null);
    }

    /**
     * Tells that no browser was found and offers to copy the download page's address.
     */
    public static MaterialDialog createDownloadDialog(Context context) {
        // Read once when the dialog is built, so the copy button copies exactly the address shown.
        String url = getDownloadUrl();
        return new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("未找到可用的浏览器, 请复制下载地址到浏览器中打开:\n" + url)
                .positiveText("复制链接")
                .onPositive((dialog, which) -> {
                    NavigationUtils.copyText(url);
                    MessageHelper.showSuccess("下载地址已复制");
                })
                .negativeText("取消")
                .build();
    }

    public static MaterialDialog createBrowserDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("未找到可用的浏览器, 无法打开该链接")
                .positiveText("确定")
                .build();
    }

    private static String getDownloadUrl() {
        AppConfig config = AppConfigCache.load();
        // A missing config, missing update info, or empty url all fall back to the fixed page.
        if (config == null || config.getUpdateInfo() == null
                || StringUtils.isEmpty(config.getUpdateInfo().getDownloadUrl())) {
            return DOWNLOAD_PAGE;
        }
        return config.getUpdateInfo().getDownloadUrl();
    }
}
