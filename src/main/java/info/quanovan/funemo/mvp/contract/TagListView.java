/*
 * View contract receiving type, area, year and season lists for tag filtering, and exposing its
 * host Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

import java.util.List;

public interface TagListView extends com.jess.arms.mvp.IView {
    void showTypes(List<String> types);

    void showAreas(List<String> areas);

    void showYears(List<String> years);

    void showSeasons(List<String> seasons);

    Activity getActivity();
}
