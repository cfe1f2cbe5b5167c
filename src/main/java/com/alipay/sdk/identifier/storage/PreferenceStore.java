/*
 * Wraps one private SharedPreferences file. put and remove stage changes in a lazily created
 * editor, and get reads strings back. save commits the staged changes and stamps the reserved key
 * t with the current time unless noTimestamp is set. With a null Context every operation does
 * nothing, save returns true and get returns an empty string.
 */
package com.alipay.sdk.identifier.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.sdk.identifier.util.StringUtils;

/**
 * 一个对安卓SharedPreference的简单操作类，提供带时间戳的SharedPreference存储类。
 * 时间戳以t key形式保存于SharePreference文件中。
 * 调用save函数时将自动更新t值（noTimestamp为true时除外）。
 */
public class PreferenceStore {
    public String prefName = "";
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;
    public Context context = null;
    public boolean noTimestamp = false;

    public PreferenceStore(Context mContext, String caller, String filename, boolean multiProcess,
                           boolean noTime) {
        noTimestamp = noTime;
        prefName = filename;
        context = mContext;
        if (mContext != null) {
            preferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        }
    }

    private void ensureEditor() {
        if (editor == null && preferences != null) {
            editor = preferences.edit();
        }
    }

    public void remove(String key) {
        // Empty keys and the key t are ignored, so callers cannot overwrite or delete the
        // timestamp that save maintains.
        if (!(StringUtils.isEmpty(key) || key.equals("t"))) {
            ensureEditor();
            if (editor != null) {
                editor.remove(key);
            }
        }
    }

    public void put(String key, String value) {
        if (!(StringUtils.isEmpty(key) || key.equals("t"))) {
            ensureEditor();
            if (editor != null) {
                editor.putString(key, value);
            }
        }
    }

    public boolean save() {
        boolean ret;
        // 时间戳
        long timeStamp = System.currentTimeMillis();

        if (editor != null) {
            if (!noTimestamp && preferences != null) {
                editor.putLong("t", timeStamp);
            }
            // commit writes synchronously and reports success. With no editor nothing was staged,
            // so true is returned.
            ret = editor.commit();
        } else {
            ret = true;
        }
        if (preferences != null && context != null) {
            preferences = context.getSharedPreferences(prefName, 0);
        }
        return ret;
    }

    public String get(String key) {
        if (preferences != null) {
            // A missing key, like an empty stored value, yields an empty string.
            String ret = preferences.getString(key, "");
            if (!StringUtils.isEmpty(ret)) {
                return ret;
            }
        }
        return "";
    }
}
