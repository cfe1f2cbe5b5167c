package info.quanovan.funemo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;
import info.quanovan.funemo.core.ui.activity.DonateActivity;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.activity.NewPlayDetailActivity;
import info.quanovan.funemo.core.ui.activity.web.WebActivity;

/**
 * Opens the app's screens and other apps, and reads the system bar metrics.
 */
public class NavigationUtils {

    public static void openDetail(Context context, String title, String link) {
        Intent intent = new Intent(context, AnimeDetailActivity.class);
        // The extra keys are matched by name on the receiving screen, so renaming one here breaks
        // the hand-off.
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        start(context, intent);
    }

    /**
     * Plays the episode at playLink; animeLink is the detail page it belongs to.
     */
    public static void playAnime(Context context, String title, String cover, String animeLink, String playLink) {
        Intent intent = new Intent(context, NewPlayDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("animeLink", animeLink);
        // Here "link" carries the episode; in openDetail the same key carries the detail page.
        intent.putExtra("link", playLink);
        start(context, intent);
    }

    public static void openWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        start(context, intent);
    }

    public static void openVipPage(Context context) {
        start(context, new Intent(context, DonateActivity.class));
    }

    /**
     * Opens WeChat by its launch intent; without WeChat installed, asks for it to be installed.
     */
    public static void openWeChat(Context context) {
        try {
            // The launch intent is null when the app is not installed. Any failure to start it
            // shows the message instead.
            start(context, context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
        } catch (Exception e) {
            MessageHelper.showError("请先下载微信客户端");
        }
    }

    public static void openLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /**
     * Hands the link to whatever app opens it; false, with message shown, when there is none.
     */
    public static boolean openWithApp(String link, String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            // The application context is not an Activity, so start() adds NEW_TASK.
            start(Utils.getApp(), intent);
            return true;
        } catch (ActivityNotFoundException e) {
            MessageHelper.showError(message);
            return false;
        }
    }

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // When there is no clipboard service, the text is silently not copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public static boolean hasNavigationBar() {
        Resources resources = Utils.getApp().getResources();
        // This is a framework resource looked up by name. Id 0 means the resource does not exist,
        // which reads as no navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // This is the resource's size, whether or not a bar is shown. A missing resource gives 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True where the content is laid out under a coloured status bar, so toolbars take its height
     * as top padding.
     */
    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True where the status bar icons can be turned dark or light, as the black skin needs.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Starting an activity from a non-Activity context needs NEW_TASK, or startActivity throws.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
