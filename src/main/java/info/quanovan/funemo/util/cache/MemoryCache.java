/*
 * A process-wide string map shared by all callers through a static field, plus two digit checks;
 * values live only in memory.
 */
package info.quanovan.funemo.util.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCache {
    public static Map<String, String> cache = new HashMap<>();

    public static void putValue(String key, String value){
        cache.put(key, value);
    }


    public static String getValue(String key){
        // A key mapped to null and a missing key both return null.
        if (!cache.containsKey(key)){
            return null;
        }
        return cache.get(key);
    }


    public static  boolean isDigits(String string){
        try {
            // The star lets an empty string match, so isDigits("") is true; a null argument makes
            // matcher throw, which is caught and gives false.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(string);
            if (!isNum.matches()) {
                return false;
            }
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isNumericVersion(String schedule) {
        // Dots become digits before the check, so "1.2.3" is tested as "12223" and passes, while
        // "1.2a" fails.
        return isDigits(schedule.replace(".","2"));
    }
}
