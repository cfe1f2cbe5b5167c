/*
 * Shows a browse screen with filter rows for area, season, type and year above a three-column grid
 * of anime with load-more paging. The presenter fills each row through the show* callbacks, and
 * each callback rebuilds its row of tappable tag views and selects a default tag. A tap restyles
 * the old and new tags, passes the tag text to the presenter, resets its page and reloads; the
 * grid's load-more calls the same load. initData prepares the toolbar and grid and asks the
 * presenter for types.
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
import info.quanovan.funemo.core.presenter.AnimeCategoryPresenter;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.core.ui.view.RotateLoading;
import info.quanovan.funemo.di.module.AnimeCategoryModule;
import info.quanovan.funemo.mvp.contract.TagListView;
import info.quanovan.funemo.di.component.DaggerAnimeCategoryComponent;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.CategoryCache;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AnimeCategoryFragment extends BaseFragment<AnimeCategoryPresenter> implements TagListView {


    @BindView(R.id.ll_categry)
    LinearLayout ll_categry;
    @BindView(R.id.ll_categry2)
    LinearLayout ll_categry2;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.ll_month)
    LinearLayout ll_month;
    @BindView(R.id.ll_years)
    LinearLayout ll_years;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;
    @BindView(R.id.hsv_category)
    HorizontalScrollView hsv_category;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @Inject
    List<Anime> animes;
    @Inject
    AnimeListAdapter animeAdapter;

    int horizontalPadding = DensityUtils.dpToPx(15.0F);
    int verticalPadding = DensityUtils.dpToPx(5.0F);
    /**
     * The current tag of each filter row. The selection methods compare tags by displayed text, so
     * a new tag with the same text as the current one counts as already selected.
     */
    private TextView selectedCategory = null;
    private TextView selectedYear = null;
    private TextView selectedMonth = null;
    private TextView selectedType = null;
    /**
     * Collects every area tag that showAreas creates.
     */
    List<TextView> categoryViews = new ArrayList<TextView>();
    /**
     * Highlights the tapped area tag and returns the previous one to plain gray; tapping the
     * current area does nothing. A reload with the new area happens only when a previous selection
     * existed, so the default pick made by showAreas styles the first tag without loading.
     */
    private void selectCategory(TextView textView) {
        if(selectedCategory!=null&& textView.getText().equals(selectedCategory.getText())){
            return ;
        }
        if(selectedCategory!=null){
            selectedCategory.setBackground(null);
            TextPaint paint1 = selectedCategory.getPaint();
            selectedCategory.setTextColor(IconPool.getColor(R.color.gray300));
            paint1.setFakeBoldText(false);

            textView.setBackgroundResource(R.drawable.shape_select_date);
            TextPaint paint = textView.getPaint();
            textView.setTextColor(IconPool.getColor(R.color.gray500));
            paint.setFakeBoldText(true);
            selectedCategory = textView;
            mPresenter.resetPage();
            mPresenter.setArea(selectedCategory.getText().toString());
            mPresenter.loadAnime();
        }else{
            textView.setBackgroundResource(R.drawable.shape_select_date);
            TextPaint paint = textView.getPaint();
            textView.setTextColor(IconPool.getColor(R.color.gray500));
            paint.setFakeBoldText(true);
            selectedCategory = textView;
        }

    }

    /**
     * Unlike area and year, a season change always reloads, including the default pick from
     * showSeasons, so each showSeasons call triggers one load.
     */
    private void selectMonth(TextView textView) {
        if(selectedMonth!=null&& textView.getText().equals(selectedMonth.getText())){
            return ;
        }
        if(selectedMonth!=null){
            selectedMonth.setBackground(null);
            TextPaint paint1 = selectedMonth.getPaint();
            selectedMonth.setTextColor(IconPool.getColor(R.color.gray300));
            paint1.setFakeBoldText(false);

        }
        textView.setBackgroundResource(R.drawable.shape_select_date);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        textView.setTextColor(IconPool.getColor(R.color.gray500));
        selectedMonth = textView;
        mPresenter.resetPage();
        mPresenter.setSeason(textView.getText().toString());
        mPresenter.loadAnime();
    }

    /**
     * Follows the same rule as selectCategory: the first pick after showYears only styles the tag,
     * and later taps on a different year reload with it.
     */
    private void selectYear(TextView textView) {
        if(selectedYear!=null&& textView.getText().equals(selectedYear.getText())){
            return ;
        }
        if(selectedYear!=null){
            selectedYear.setBackground(null);
            TextPaint paint1 = selectedYear.getPaint();
            selectedYear.setTextColor(IconPool.getColor(R.color.gray300));
            paint1.setFakeBoldText(false);

            textView.setBackgroundResource(R.drawable.shape_select_date);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            textView.setTextColor(IconPool.getColor(R.color.gray500));
            selectedYear = textView;
            mPresenter.resetPage();
            mPresenter.setYear(textView.getText().toString());
            mPresenter.loadAnime();
        }else{
            textView.setBackgroundResource(R.drawable.shape_select_date);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            textView.setTextColor(IconPool.getColor(R.color.gray500));
            selectedYear = textView;
        }
    }

    private void selectType(TextView textView) {
        if(selectedType!=null&& textView.getText().equals(selectedType.getText())){
            return ;
        }
        if(selectedType!=null){
            selectedType.setBackground(null);
            TextPaint paint1 = selectedType.getPaint();
            selectedType.setTextColor(IconPool.getColor(R.color.gray300));
            paint1.setFakeBoldText(false);
        }
        textView.setBackgroundResource(R.drawable.shape_select_date);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        textView.setTextColor(IconPool.getColor(R.color.gray500));
        selectedType = textView;
        // Remembers the type position. The tag labelled "默认" saves 0 and any other tag saves 1,
        // and showTypes reselects the child at that saved index.
        CategoryCache.saveMainType(selectedType.getText().toString().equals("默认")?0:1);
        mPresenter.resetPage();
        mPresenter.changeType(textView.getText().toString());
        mPresenter.loadAnime();
    }

    /**
     * Builds an unstyled tag in the activity context. The caller attaches the click listener and
     * adds the tag to a row.
     */
    private TextView createTag(String content) {
        TextView tempView = new TextView(getActivity());
        tempView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tempView.setText(content);
        return tempView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anime_category, null);
    }

    /**
     * Reverses showLoading: the grid reappears, and the spinner stops and is removed from the
     * layout.
     */
    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        rotateloading.stopLoading(null);
        rotateloading.setVisibility(View.GONE);
    }

    /**
     * Reads the cached theme color on each call, so calling it again after a theme switch recolors
     * the toolbar.
     */
    public void updateToolbarColor(){
        int color = IconPool.getColor(ThemeCache.getThemeColor());
        toolbar.setBackgroundColor(color);
    }

    @Override
    public void showAreas(List<String> categoryList) {
        selectedCategory = null;
            ll_categry.removeAllViews();
            ll_categry2.removeAllViews();
        // An invisible placeholder heads the second row. It shifts that row by about one tag's
        // width, so its tags sit staggered against the first row.
        TextView textView = createTag("占位");
        textView.setVisibility(View.INVISIBLE);
        ll_categry2.addView(textView);
            // More than ten areas are split over two rows by index parity. With 12 areas, indices
            // 0, 2, …, 10 fill the first row and 1, 3, …, 11 follow the placeholder in the second.
            // With ten or fewer, every area stays on one row and the second row is hidden.
            if(categoryList.size()>10){
                ll_categry2.setVisibility(View.VISIBLE);
                for (int i = 0; i < categoryList.size(); i++) {
                    TextView tempView = createTag(categoryList.get(i));
                    tempView.setOnClickListener(v->selectCategory((TextView)v));
                    categoryViews.add(tempView);
                    if(i%2==0){
                        ll_categry.addView(tempView);
                    }else{
                        ll_categry2.addView(tempView);
                    }
                }
            }else{
                ll_categry2.setVisibility(View.GONE);
                for (int i = 0; i < categoryList.size(); i++) {
                    TextView tempView = createTag(categoryList.get(i));
                    tempView.setOnClickListener(v->selectCategory((TextView)v));
                    categoryViews.add(tempView);
                    ll_categry.addView(tempView);
                }
            }
        // In both branches the first child of the first row is the area at index 0.
        selectCategory((TextView)ll_categry.getChildAt(0));
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        rotateloading.setVisibility(View.VISIBLE);
        rotateloading.setStart(true);
        rotateloading.startLoading();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The tag marks the toolbar as already extended, so the status bar height is added to its
        // height and top padding only once. For example, a 168 px toolbar with a 72 px status bar
        // becomes 240 px, with its content pushed below the bar.
        if(toolbar!=null&& toolbar.getTag()==null){
            if(NavigationUtils.isTranslucentSupported()){
                int statusBarHeight = StatusBarHeight.getHeight(getContext());
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height += statusBarHeight;
                toolbar.setLayoutParams(layoutParams);
                toolbar.setPadding(toolbar.getPaddingLeft(),statusBarHeight,toolbar.getPaddingRight(),toolbar.getPaddingBottom());
                toolbar.setTag(1);
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        animeAdapter.setEnableLoadMore(true);
        // Load-more reuses loadAnime, so paging requests use whichever filters the tags last set
        // on the presenter.
        animeAdapter.setOnLoadMoreListener(()->mPresenter.loadAnime(),recyclerView);
        recyclerView.setAdapter(animeAdapter);
        animeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is cast to AnimeItem, so the adapter's data must hold AnimeItem entries.
            AnimeItem item =(AnimeItem)adapter.getItem(position);
            NavigationUtils.openDetail(getActivity(),item.getTitle(),item.getLink());
        });
        // The grid is hidden behind the spinner before the type request is made; hideLoading
        // reverses this.
        showLoading();
        mPresenter.loadTypes();
        updateToolbarColor();
    }

    @Override
    public void showSeasons(List<String> categoryList) {
        // Resetting selectedMonth stops the removed tag from being restyled or compared. The first
        // season is then picked and loaded.
        selectedMonth = null;
            ll_month.removeAllViews();
            for (String s : categoryList) {
                TextView tempView = createTag(s);
                tempView.setText(s);
                tempView.setOnClickListener(v->selectMonth((TextView)v));
                ll_month.addView(tempView);
            }
        selectMonth((TextView)ll_month.getChildAt(0));
    }

    @Override
    public void showTypes(List<String> categoryList) {
        // selectedType is kept here. If the tag at the saved index has the same text as the
        // previous selection, selectType returns early and no reload happens.
        ll_type.removeAllViews();
        for (String s : categoryList) {
            TextView tempView = createTag(s);
            tempView.setText(s);
            tempView.setOnClickListener(v->selectType((TextView)v));
            ll_type.addView(tempView);
        }
        selectType((TextView)ll_type.getChildAt(CategoryCache.getMainType()));
    }

    @Override
    public void showYears(List<String> categoryList) {
        selectedYear = null;
            ll_years.removeAllViews();
            for (String s : categoryList) {
                TextView tempView = createTag(s);
                tempView.setOnClickListener(v->selectYear((TextView)v));
                // New year tags start in the unselected gray, so they match tags that have been
                // restyled on deselection.
                tempView.setTextColor(IconPool.getColor(R.color.gray300));
                ll_years.addView(tempView);
            }
        selectYear((TextView)ll_years.getChildAt(0));
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module that holds this fragment as the view, then fills the
        // @Inject fields, including animes and animeAdapter.
        DaggerAnimeCategoryComponent
                .builder()
                .animeCategoryModule(new AnimeCategoryModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

}
