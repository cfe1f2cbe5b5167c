/*
 * Persists a list of ban strings as one Gson JSON string under key "ban" in the "anime" preference
 * store, and reads it back through the same Gson instance and a TypeToken for List<String>.
 */
package info.quanovan.funemo.util.cache;

import com.google.gson.reflect.TypeToken;

import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.PreferenceHelper;

import java.util.List;

public class AnimeBanCache {

    public static void save(List<String> bans) {
        PreferenceHelper.getInstance("anime").putString("ban", Utils.getGson().toJson(bans));
    }

    public static List<String> load() {
        String ban = PreferenceHelper.getInstance("anime").getString("ban");
        // An absent or empty value yields null rather than an empty list, so callers must check
        // for null.
        if (StringUtils.isEmpty(ban)) {
            return null;
        }
        return Utils.getGson().fromJson(ban, new TypeToken<List<String>>() {
        }.getType());
    }

}
