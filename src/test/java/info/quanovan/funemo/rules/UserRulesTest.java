/*
 * Robolectric tests of UserCache's expiry check and of the logged-in, active and VIP states
 * derived from a saved UserInfo. Each test starts logged out. The login helper saves a user whose
 * only field set is the expiry, usually built by DateUtils.formatAfterDays. The cases are
 * yesterday, 30 days ahead, an empty text and the fixed date 2100-01-01.
 */
package info.quanovan.funemo.rules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.cache.UserCache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** UserCache membership rules: expiry must lie in the future; only a permanent expiry (from 2100-01-01) is VIP. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    /**
     * Clearing first stops a user saved by an earlier test from leaking into these checks.
     */
    @Before
    public void loggedOut() {
        UserCache.clearUser();
    }

    private static void login(String expire) {
        UserInfo user = new UserInfo();
        user.setExpire(expire);
        UserCache.saveUser(user);
    }

    @Test
    public void expiryValidOnlyWhenLater() {
        assertFalse(UserCache.isExpireValid(DateUtils.formatAfterDays(-1)));
        assertTrue(UserCache.isExpireValid(DateUtils.formatAfterDays(30)));
        // An empty expiry must count as not valid rather than throw.
        assertFalse(UserCache.isExpireValid(""));
    }

    @Test
    public void expiredMemberIsNotVipNorActive() {
        login(DateUtils.formatAfterDays(-1));
        // A user whose expiry has passed is still logged in; only the active and VIP states depend
        // on the date.
        assertTrue(UserCache.isLoggedIn());
        assertFalse(UserCache.isVip());
        assertFalse(UserCache.isUserActive());
    }

    @Test
    public void onlyPermanentExpiryIsVip() {
        login(DateUtils.formatAfterDays(30));
        assertTrue(UserCache.isUserActive());
        assertFalse(UserCache.isVip());
        // This second saveUser replaces the first user, so the permanent date alone decides VIP
        // here.
        login("2100-01-01 00:00:00");
        assertTrue(UserCache.isVip());
        // After clearing, no user is left, so VIP must be false again.
        UserCache.clearUser();
        assertFalse(UserCache.isVip());
    }
}
