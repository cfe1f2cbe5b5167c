/*
 * Decides whether a URL passes a list of comma-separated rules, picks which rule list applies to a
 * URL by its API prefix, and rewrites URLs with replacement rules. pickList chooses one inner
 * list. matchRules and applyReplace each walk a list of rules and test a rule's pattern, its third
 * field, through matches using the format code in its first field. All methods are static and keep
 * no state.
 */
package info.quanovan.funemo.util.filter;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.util.List;
import java.util.Map;

public class UrlFilter {
    /**
     * Format code "0" tests containment, "1" tests a suffix, and any other value, null included,
     * tests a prefix.
     */
    private static boolean matches(String format, String rule, String args) {
        if ("0".equals(format)) {
            //包含
            return args.contains(rule);
        } else if ("1".equals(format)) {
            //以什么结尾
            return args.endsWith(rule);
        } else {
            //以什么开头
            return args.startsWith(rule);
        }
    }

    public static boolean matchRules(List<String> rules, String targetUrl) {
        if (StringUtils.isEmpty(rules)) return false;
        for (String rule : rules) {
            // An empty rule ends the scan with false, so rules after it are never tried.
            if (StringUtils.isEmpty(rule)) {
                return false;
            }
            String[] args = rule.split(",");
            // A fourth field is a further substring the URL must contain. If the pattern matches
            // but that substring is absent, the loop moves on to the next rule.
            if (args.length == 4) {
                //如果有四个参数，先判断第三个是否满足，如果满足再进行包含
                if (matches(args[0], args[2], targetUrl)) {
                    if (targetUrl.contains(args[3])) {
                        return "1".equals(args[1]);
                    }
                }
            } else {
                if (matches(args[0], args[2], targetUrl)) {
                    return "1".equals(args[1]);
                }
            }
        }
        return false;
    }

    /**
     * Index 0 is the default. Indexes 1 to 7 are chosen by prefix only when there are more than
     * six lists, and index 8 is chosen for credit URLs only when there are at least nine. Returns
     * null for an empty outer list.
     */
    public static List<String> pickList(List<List<String>> ruleList,String url){
        if(StringUtils.isEmpty(ruleList)) return null;
        int size = ruleList.size();
        if(size>6){
            if(url.startsWith(Api.PEOPLE_ICON_API)){
                return ruleList.get(1);
            }else if(url.startsWith(Api.PEOPLE_API) || url.startsWith(Api.PEOPLE_LICO_API)){
                return ruleList.get(2);
            }else if(url.startsWith(Api.SINGER_API)){
                return ruleList.get(3);
            }else if(url.startsWith(Api.ACTION_API) || url.startsWith(Api.action_api)){
                return ruleList.get(4);
            }else if(url.startsWith(Api.VOICE_API)){
                return ruleList.get(5);
            }else if(url.startsWith(Api.UTILS_API)){
                return ruleList.get(6);
            }else if(url.startsWith(Api.CARTOON_API)){
                return ruleList.get(7);
            }else if(url.startsWith(Api.CARTOON_API)){
                return ruleList.get(7);
            }
        }
        if(size>=9){
            if(url.startsWith(Api.CREDIT_API)){
                return ruleList.get(8);
            }
        }
        return ruleList.get(0);
    }

    /**
     * Rewrites origin with the first rule that applies and returns it unchanged if none applies. A
     * second field of "0" replaces the pattern text; any other value pulls an address out of a
     * query parameter.
     */
    public static String applyReplace(List<String> replace, String origin) {
        if(StringUtils.isEmpty(replace))return origin;
        for (String rule : replace) {
            String[] args = rule.split(",");
            if ("0".equals(args[1])) {
                if (matches(args[0], args[2], origin)) {
                    // A fourth field of "0" deletes the pattern; otherwise it is the replacement
                    // text. For example, "0,0,/thumb,/full" turns "a.com/thumb/1.jpg" into
                    // "a.com/full/1.jpg".
                    if ("0".equals(args[3]))
                        return origin.replace(args[2], "");
                    else
                        return origin.replace(args[2], args[3]);
                }
            } else {
                //从url参数中提取地址
                if (origin.contains(args[2])) {
                    Map<String, String> params = UrlUtils.parseQuery(origin);
                    // Parameter names are separated by "@" and tried in order, and the first one
                    // present wins. If none is present, the next rule is tried.
                    String[] keys = args[3].split("@");
                    for (String key : keys) {
                        if (params.containsKey(key)) {
                            String imgUrl = params.get(key);
                            if(imgUrl.contains("$$$")){
                                //多个地址以$$$分隔，取第一个
                                String[] more = imgUrl.split("\\$\\$\\$");
                                // Keeps only the first address and removes every "497" from it.
                                imgUrl = more[0].replace("497","");
                            }
                            if(imgUrl.contains("com497")){
                                imgUrl = imgUrl.replace("com497","com");
                            }
                            return imgUrl;
                        }
                    }
                }
            }
        }
        return origin;
    }
}
