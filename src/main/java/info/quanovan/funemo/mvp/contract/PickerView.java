/*
 * View contract that receives type, area, year and category string lists for picking, and exposes
 * its host Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

import java.util.List;

public interface PickerView extends com.jess.arms.mvp.IView {
    void showTypes(List<String> types);

    void showAreas(List<String> areas);

    void showYears(List<String> years);

    void showCategories(List<String> categories);

    Activity getActivity();
}
