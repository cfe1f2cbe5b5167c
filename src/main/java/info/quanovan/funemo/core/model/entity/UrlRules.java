/*
 * Holds URL rules as a list of string lists and other rules as a flat string list. There is no
 * matching logic here.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class UrlRules {
    List<List<String>> urlRules;
    List<String> otherRules;

    public List<String> getOtherRules() {
        return otherRules;
    }

    public List<List<String>> getUrlRules() {
        return urlRules;
    }

    public void setOtherRules(List<String> otherRules) {
        this.otherRules = otherRules;
    }

    public void setUrlRules(List<List<String>> urlRules) {
        this.urlRules = urlRules;
    }
}
