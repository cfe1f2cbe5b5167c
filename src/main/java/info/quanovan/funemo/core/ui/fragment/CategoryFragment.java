/*
 * Shows a grid of anime that can be filtered by rows of tappable text chips for category, year,
 * region and type, acting as the view for CategoryPresenter. initData sets up the toolbar, a
 * three-column grid and the injected adapter, shows the spinner and asks the presenter for types.
 * Each show method rebuilds one chip row from the list it receives and then selects that row's
 * first chip. Each row keeps its highlighted TextView in a field. Picking a different chip
 * restyles the old and new chips, resets paging, passes the chip text to the presenter and
 * reloads. The adapter's load-more callback reuses that same loadData call.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.presenter.CategoryPresenter;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.core.ui.view.RotateLoading;
import info.quanovan.funemo.di.component.ComponentHolder;
import info.quanovan.funemo.di.module.CategoryModule;
import info.quanovan.funemo.mvp.contract.PickerView;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.NavigationUtils;

import java.util.List;

import javax.inject.Inject;

public class CategoryFragment extends BaseFragment<CategoryPresenter> implements PickerView {

    @BindView(R.id.ll_categry)
    LinearLayout ll_categry;
    @BindView(R.id.ll_categry2)
    LinearLayout ll_categry2;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.ll_years)
    LinearLayout ll_years;
    @BindView(R.id.ll_month)
    LinearLayout ll_month;
    @BindView(R.id.animeList)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.hsv_category)
    HorizontalScrollView hsv_category;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;


    @Inject
    List<Anime> animes;
    @Inject
    AnimeListAdapter animeAdapter;

    /**
     * Chip padding is converted from dp to pixels once, when the fragment is created: 15dp on the
     * sides and 5dp on top and bottom.
     */
    int horizontalPadding = DensityUtils.dpToPx(15);
    int verticalPadding = DensityUtils.dpToPx(5);

    /**
     * The highlighted chip in each row, or null before that row has a selection. Chips are
     * compared by their text, so tapping the current chip again does nothing.
     */
    private TextView categoryView = null;
    private TextView yearView = null;
    private TextView monthView = null;
    private TextView typeView = null;


    /**
     * Creates a padded chip only; the caller adds the click listener and puts the chip in a row.
     */
    private TextView createTextView(String text) {
        TextView tex = new TextView(getActivity());
        tex.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tex.setText(text);
        return tex;
    }

    /**
     * Unlike the category and year rows, a type selection reloads data even when it is the first
     * one.
     */
    private void selectType(TextView view) {
        // Text is compared, not identity, so a different chip with the same label counts as
        // already selected.
        if (typeView != null && view.getText().equals(typeView.getText())) return;
        if (typeView != null) {
            typeView.setBackground(null);
            TextPaint p = typeView.getPaint();
            typeView.setTextColor(IconPool.getColor(R.color.gray300));
            p.setFakeBoldText(false);
        }
        view.setBackgroundResource(R.drawable.shape_select_date);
        TextPaint p = view.getPaint();
        p.setFakeBoldText(true);
        view.setTextColor(IconPool.getColor(R.color.gray500));
        typeView = view;
        // Paging is reset before the filter changes and the load starts, so the new filter fetches
        // from its first page.
        mPresenter.resetPage();
        mPresenter.onTypeSelected(view.getText().toString());
        mPresenter.loadData();
    }


    /**
     * Tapping a chip while another is highlighted swaps the highlight, passes the text to
     * setCategory and reloads. The first selection after showCategories only highlights the chip,
     * as noted below.
     */
    private void selectCategory(TextView view) {
        if (categoryView != null && view.getText().equals(categoryView.getText()))
            return;
        if (categoryView != null) {
            categoryView.setBackground(null);
            TextPaint p = categoryView.getPaint();
            categoryView.setTextColor(IconPool.getColor(R.color.gray300));
            p.setFakeBoldText(false);
        } else {
            // First selection only highlights, it does not reload
            view.setBackgroundResource(R.drawable.shape_select_date);
            TextPaint p = view.getPaint();
            p.setFakeBoldText(true);
            view.setTextColor(IconPool.getColor(R.color.gray500));
            categoryView = view;
            return;
        }
        view.setBackgroundResource(R.drawable.shape_select_date);
        TextPaint p = view.getPaint();
        view.setTextColor(IconPool.getColor(R.color.gray500));
        p.setFakeBoldText(true);

        categoryView = view;
        mPresenter.resetPage();
        mPresenter.setCategory(view.getText().toString());
        mPresenter.loadData();
    }

    /**
     * Works like selectCategory but passes the text to setYear. The first selection after
     * showYears only highlights the chip.
     */
    private void selectYear(TextView view) {
        if (yearView != null && view.getText().equals(yearView.getText())) return;
        if (yearView != null) {
            yearView.setBackground(null);
            TextPaint p = yearView.getPaint();
            yearView.setTextColor(IconPool.getColor(R.color.gray300));
            p.setFakeBoldText(false);
        } else {
            // First selection only highlights, it does not reload
            view.setBackgroundResource(R.drawable.shape_select_date);
            view.getPaint().setFakeBoldText(true);
            view.setTextColor(IconPool.getColor(R.color.gray500));
            yearView = view;
            return;
        }
        view.setBackgroundResource(R.drawable.shape_select_date);
        view.getPaint().setFakeBoldText(true);
        view.setTextColor(IconPool.getColor(R.color.gray500));

        yearView = view;
        mPresenter.resetPage();
        mPresenter.setYear(view.getText().toString());
        mPresenter.loadData();
    }

    /**
     * The text of a month-row chip goes to setRegion. This row has no first-selection shortcut, so
     * every new selection reloads data.
     */
    private void selectMonth(TextView view) {
        if (monthView != null && view.getText().equals(monthView.getText())) return;
        if (monthView != null) {
            monthView.setBackground(null);
            TextPaint p = monthView.getPaint();
            monthView.setTextColor(IconPool.getColor(R.color.gray300));
            p.setFakeBoldText(false);
        }
        view.setBackgroundResource(R.drawable.shape_select_date);
        view.getPaint().setFakeBoldText(true);
        view.setTextColor(IconPool.getColor(R.color.gray500));

        monthView = view;
        mPresenter.resetPage();
        mPresenter.setRegion(view.getText().toString());
        mPresenter.loadData();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here.
        return inflater.inflate(R.layout.category_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        ComponentHolder
                .builder()
                .categoryModule(new CategoryModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * Looks up the current theme color through IconPool and paints the toolbar with it.
     */
    public void setToolbarColor() {
        int color = IconPool.getColor(ThemeCache.getThemeColor());
        toolbar.setBackgroundColor(color);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading: the list is shown again and the spinner is stopped and removed
        // from the layout.
        recyclerView.setVisibility(View.VISIBLE);
        rotateloading.stop(null);
        rotateloading.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<String> categories) {
        // Clearing the selection makes the call to selectCategory at the end treat the first chip
        // as a first selection, so it only highlights the chip and does not reload.
        categoryView = null;
        ll_categry.removeAllViews();
        ll_categry2.removeAllViews();
        // Invisible spacer so the second row starts offset from the first
        TextView text = createTextView("占位");
        text.setVisibility(View.INVISIBLE);
        ll_categry2.addView(text);
        // Chips alternate between the two rows: even indexes go to the first row and odd ones to
        // the second. For example, [A, B, C] gives A and C in the first row, and the spacer then B
        // in the second.
        for (int i = 0; i < categories.size(); i++) {
            final String date = categories.get(i);
            TextView tex = createTextView(date);
            tex.setOnClickListener((View v) -> selectCategory((TextView) v));
            if (i % 2 == 0) {
                ll_categry.addView(tex);
            } else {
                ll_categry2.addView(tex);
            }
        }
        // The first child of the first row is categories[0], which becomes the highlighted
        // category.
        selectCategory((TextView) ll_categry.getChildAt(0));
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        rotateloading.setVisibility(View.VISIBLE);
        rotateloading.setStart(true);
        rotateloading.start();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Extend the toolbar once by the system bar height
        if (toolbar != null && toolbar.getTag() == null && NavigationUtils.hasNavigationBar()) {
            int navHeight = NavigationUtils.getNavigationBarHeight();
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // For example, a 56px toolbar with a 48px navigation bar becomes 104px tall, with 48px
            // of top padding.
            params.height += navHeight;
            toolbar.setLayoutParams(params);
            toolbar.setPadding(toolbar.getPaddingLeft(), navHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(1);
        }
        setToolbarColor();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        animeAdapter.setEnableLoadMore(true);
        // Scrolling to the end calls loadData again; the presenter's paging state decides which
        // page is fetched.
        animeAdapter.setOnLoadMoreListener(() -> mPresenter.loadData(), recyclerView);
        recyclerView.setAdapter(animeAdapter);
        // Each grid item is treated as an AnimeItem, and its title and link open the detail
        // screen.
        animeAdapter.setOnItemClickListener((adapter, view, position) -> {
            AnimeItem item = (AnimeItem) adapter.getItem(position);
            NavigationUtils.openDetail(this.getActivity(), item.getTitle(), item.getLink());
        });
        // The spinner is shown before types are requested, and the list stays hidden until
        // hideLoading runs.
        showLoading();
        mPresenter.loadTypes();
        setToolbarColor();
    }

    @Override
    public void showAreas(List<String> months) {
        // The month row is rebuilt from scratch. Its first chip is then selected, and because
        // selectMonth has no first-selection shortcut, this triggers a load.
        monthView = null;
        ll_month.removeAllViews();
        for (String date : months) {
            TextView tex = createTextView(date);
            tex.setText(date);
            tex.setOnClickListener((View v) -> selectMonth((TextView) v));
            ll_month.addView(tex);
        }
        selectMonth((TextView) ll_month.getChildAt(0));
    }

    @Override
    public void showTypes(List<String> types) {
        ll_type.removeAllViews();
        for (String type : types) {
            TextView tex = createTextView(type);
            tex.setText(type);
            tex.setOnClickListener((View v) -> selectType((TextView) v));
            ll_type.addView(tex);
        }
        // Selecting the first type chip resets paging, sets the type and loads data.
        selectType((TextView) ll_type.getChildAt(0));
    }

    @Override
    public void showYears(List<String> dates) {
        yearView = null;
        ll_years.removeAllViews();
        // The year row is hidden when there are no years or only one, since there is nothing to
        // choose. The chips are still added, and the first one is highlighted.
        if (StringUtils.isEmpty(dates) || dates.size() <= 1) {
            ll_years.setVisibility(View.GONE);
        } else {
            ll_years.setVisibility(View.VISIBLE);
        }
        for (final String date : dates) {
            TextView tex = createTextView(date);
            tex.setOnClickListener((View v) -> selectYear((TextView) v));
            // New year chips start with the unselected gray300 color that selectYear restores on
            // deselected chips.
            tex.setTextColor(IconPool.getColor(R.color.gray300));
            ll_years.addView(tex);
        }
        selectYear((TextView) ll_years.getChildAt(0));
    }
}
