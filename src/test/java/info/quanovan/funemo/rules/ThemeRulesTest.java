/*
 * Robolectric tests of ThemeCache's index lookups and of the theme reset on a screen opened with
 * no user. Index 1 must give the pink style and colour. Index 9 must give the black style and
 * name. Index 12 must give every default. Building AboutActivity after clearing UserCache must
 * replace the stored theme 3 with 0.
 */
package info.quanovan.funemo.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.ui.activity.AboutActivity;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;

import static org.junit.Assert.assertEquals;

/** ThemeCache index to style/colour, out-of-range falls to the default; a logged-out user's screen drops to theme 0. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRulesTest {

    @Test
    public void indexPicksStyleOutOfRangeDefault() {
        ThemeCache.setTheme(1);
        assertEquals(R.style.AppTheme_Pink, ThemeCache.getThemeStyle());
        assertEquals(R.color.colorThemePink, ThemeCache.getThemeColor());
        ThemeCache.setTheme(9);
        assertEquals(R.style.AppTheme_Black, ThemeCache.getThemeStyle());
        assertEquals(R.style.ThemeB_Black, ThemeCache.getThemeNameRes());
        // Index 12 must give theme 0's style, colour and name, which is how an index outside the
        // mapped range falls back.
        ThemeCache.setTheme(12);
        assertEquals(R.style.AppTheme_Default, ThemeCache.getThemeStyle());
        assertEquals(R.color.colorTheme, ThemeCache.getThemeColor());
        assertEquals("默认蓝", ThemeCache.getThemeName());
    }

    @Test
    public void loggedOutScreenFallsBackToDefault() {
        UserCache.clearUser();
        ThemeCache.setTheme(3);
        // setup runs create through resume, so the reset to 0 must have happened once it returns.
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals(0, ThemeCache.getTheme());
    }
}
