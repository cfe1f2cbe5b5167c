package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.fragment.CategoryFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryFilterTest {

    /**
     * The 分类 tab lists the server's series; choosing 电影 reloads it with the film, then 动漫 and
     * its category 机战 with the one anime of that tag.
     */
    @Test
    public void choosingTypeAndCategoryReloadsTheList() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View page = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            page = f instanceof CategoryFragment ? f.getView() : page;
        }
        View list = page.findViewById(R.id.animeList);
        boolean listed = AppDriver.waitFor(() -> AppDriver.findText(list, "夏日回响") != null, 15000);
        assertTrue(AppDriver.texts(list).toString(), listed);

        AppDriver.findText(page, "电影").performClick();
        boolean films = AppDriver.waitFor(() -> AppDriver.findText(list, "时之回廊 剧场版") != null
                && AppDriver.findText(list, "夏日回响") == null, 15000);
        assertTrue(AppDriver.texts(list).toString(), films);

        AppDriver.findText(page, "动漫").performClick();
        AppDriver.findText(page, "机战").performClick();
        boolean anime = AppDriver.waitFor(() -> AppDriver.findText(list, "机甲黎明") != null
                && AppDriver.findText(list, "时之回廊 剧场版") == null && AppDriver.findText(list, "星之旅人") == null, 15000);
        assertTrue(AppDriver.texts(list).toString(), anime);
    }
}
