/*
 * Holds the Application set once by init and hands it to the rest of the app. The Gson, repository
 * manager and image loader are fetched from the app component on every call rather than kept here,
 * and the database is created lazily on first use.
 */
package info.quanovan.funemo.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;

import info.quanovan.funemo.util.cache.ThemeCache;

/**
 * Static access to the application and to the objects its AppComponent holds.
 */
public class Utils {
    private static Application sApp;
    private static AppDatabase sDatabase;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        // Any helper used before init fails here with an IllegalStateException.
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApp;
    }

    public static Context getContext() {
        return getApp();
    }

    public static Gson getGson() {
        return ArmsUtils.obtainAppComponentFromContext(getApp()).gson();
    }

    public static IRepositoryManager getRepositoryManager() {
        return ArmsUtils.obtainAppComponentFromContext(getApp()).repositoryManager();
    }

    public static ImageLoader getImageLoader() {
        return ArmsUtils.obtainAppComponentFromContext(getApp()).imageLoader();
    }

    public static String getStoragePath() {
        File dir = getApp().getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable and
        // getExternalFilesDir returns null.
        return (dir != null ? dir : getApp().getFilesDir()).getAbsolutePath();
    }

    public static File getCacheDir() {
        return getApp().getCacheDir();
    }

    /**
     * The theme of the chosen skin, for reading its attributes before an activity applies it.
     */
    public static Resources.Theme getThemeId() {
        // Each call builds a fresh theme from the style ThemeCache currently names.
        Resources.Theme theme = getApp().getResources().newTheme();
        theme.applyStyle(ThemeCache.getThemeStyle(), true);
        return theme;
    }

    /**
     * Synchronized so two threads asking at once still share one instance.
     */
    public static synchronized AppDatabase getDatabase() {
        if (sDatabase == null) {
            sDatabase = new AppDatabase(getApp());
        }
        return sDatabase;
    }
}
