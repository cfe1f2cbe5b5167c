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
import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagFilterTest {

    /** The 标签 tab shows the server's catalog; choosing the tag 冒险 reloads the grid with the one anime of that tag. */
    @Test
    public void choosingATagReloadsTheGrid() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        View page = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            page = f instanceof AnimeCategoryFragment ? f.getView() : page;
        }
        View grid = page.findViewById(R.id.animeList);
        boolean listed = AppDriver.waitFor(() -> AppDriver.findText(grid, "夏日回响") != null, 15000);
        assertTrue(AppDriver.texts(grid).toString(), listed);

        AppDriver.findText(page, "冒险").performClick();
        boolean tagged = AppDriver.waitFor(() -> AppDriver.findText(grid, "星之旅人") != null
                && AppDriver.findText(grid, "夏日回响") == null && AppDriver.findText(grid, "机甲黎明") == null, 15000);
        assertTrue(AppDriver.texts(grid).toString(), tagged);
    }
}
