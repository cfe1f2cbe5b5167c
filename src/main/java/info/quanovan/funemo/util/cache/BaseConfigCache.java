/*
 * Persists a single DomainInfo as Gson JSON under "config" in the PreferenceHelper instance for
 * "BASE_CONFIG" and reads it back, so getConfig returns something only after saveConfig has run.
 */
package info.quanovan.funemo.util.cache;

import com.google.gson.Gson;

import info.quanovan.funemo.core.model.entity.DomainInfo;
import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.StringUtils;

public class BaseConfigCache {

    public static void saveConfig(DomainInfo domainInfo){
        PreferenceHelper.getInstance("BASE_CONFIG")
                .putString("config", new Gson().toJson(domainInfo));
    }

    public static DomainInfo getConfig(){
        String json = PreferenceHelper.getInstance("BASE_CONFIG")
                .getString("config");
        // With no saved config the caller gets null, not an empty DomainInfo.
        if (StringUtils.isEmpty(json)){
            return null;
        }
        try {
            DomainInfo data = new Gson().fromJson(json, DomainInfo.class);
            return data;
        }catch (Exception e){
            // Malformed JSON is logged and also ends in null, so callers handle one "absent" case
            // for both situations.
            e.printStackTrace();
        }
        return null;
    }

}
