/*
 * Keeps the logged-in user both as JSON under "RIJU_USER" in the default preferences and in the
 * static currentUserInfo. saveUser, getUser, fetchUser, clearUser and logout either update both or
 * reload the field from storage. isVip, isUserActive, getUid and isLoggedIn read only the field,
 * so they match storage only after one of the loading methods has run. checkAccess and
 * checkAccessStrict combine the stored expiry with AppConfigCache settings on an IO thread and
 * deliver the result on the Android main thread.
 */
package info.quanovan.funemo.util.cache;

import com.jess.arms.mvp.IView;

import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.excep.LoginException;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserCache {
    /**
     * In-memory copy shared by all static methods; null means no user is loaded.
     */
    private static UserInfo currentUserInfo;

    public static void saveUser(UserInfo userInfo){
        currentUserInfo = userInfo;
        PreferenceHelper.getInstance().putString("RIJU_USER", Utils.getGson().toJson(currentUserInfo));
    }

    public static boolean isExpireValid(String expire){
        if (StringUtils.isNotEmpty(expire)) {
            // The expiry must be strictly later than now; an empty expiry counts as invalid.
            return DateUtils.toMillis(expire) > System.currentTimeMillis();
        }
        return false;
    }


    public static void setBg(String bg){
        PreferenceHelper.getInstance().putString("BG", bg);
    }

    /**
     * 同步获取
     */
    public static UserInfo getUser(){
        String userJson = PreferenceHelper.getInstance().getString("RIJU_USER");
        if(StringUtils.isEmpty(userJson)){
            return null;

        }
        // Each call parses storage again and overwrites the cached field, so it also refreshes
        // state for the checks that read only the field.
        return currentUserInfo = Utils.getGson().fromJson(userJson, UserInfo.class);
    }


    public static void clearUser(){
        currentUserInfo = null;
        PreferenceHelper.getInstance().remove("RIJU_USER");
    }


    public static boolean isVip() {
        // Permanent membership means an expiry on or after a fixed far-future cutoff; only the
        // cached field is consulted, not storage.
        return currentUserInfo != null && StringUtils.isNotEmpty(currentUserInfo.getExpire())
                && DateUtils.toMillis(currentUserInfo.getExpire()) >= DateUtils.toMillis("2100-01-01");
    }

    /**
     * 带缓存查询,可以是阻塞的
     * @param mview 当前view
     */
    public static Observable<Boolean> checkAccess(IView mview){
        // The work starts from a single dummy item so the preference read runs on Schedulers.io,
        // and the lifecycle binding ends the stream together with the view.
        return Observable.just(1)
                .map(integer -> {
                    UserInfo user = getUser();
                    // 永久会员且访问模式不为0时拒绝
                    if (user != null && StringUtils.isNotEmpty(user.getExpire())
                            && DateUtils.toMillis(user.getExpire()) >= DateUtils.toMillis("2100-01-01")
                            && AppConfigCache.getShowAd() != 0) {
                        return false;
                    }
                    // Non-permanent users, and permanent users when the mode is 0, get whatever
                    // AppConfigCache.getLoadAd returns.
                    return AppConfigCache.getLoadAd();
                })
                .subscribeOn(Schedulers.io())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mview))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike checkAccess, a permanent user is refused only when the access mode
     * (AppConfigCache.getShowAd) equals exactly 1, so other non-zero modes fall through to
     * AppConfigCache.getLoadAd.
     */
    public static Observable<Boolean> checkAccessStrict(com.jess.arms.integration.lifecycle.Lifecycleable lifecycleProvider){
        return Observable.just(1)
                .map(integer -> {

                    UserInfo user = getUser();
                    // 永久会员且访问模式为1时拒绝
                    if (user != null && StringUtils.isNotEmpty(user.getExpire())
                            && DateUtils.toMillis(user.getExpire()) >= DateUtils.toMillis("2100-01-01")
                            && AppConfigCache.getShowAd() == 1) {
                        return false;
                    }
                    return AppConfigCache.getLoadAd();
                })
                .subscribeOn(Schedulers.io())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(lifecycleProvider))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> logout(){
        // This is a cold stream: nothing is cleared until it is subscribed, and each subscription
        // clears again.
        return Observable.just("RIJU_USER")
                .doOnNext(key -> {
                    currentUserInfo = null;
                    PreferenceHelper.getInstance().remove(key);
                });
    }


    public static Observable<UserInfo> fetchUser(){
        // Missing JSON makes flatMap throw LoginException, which reaches subscribers as onError
        // rather than as an empty result.
        return Observable.just("RIJU_USER")
                .flatMap(key -> {
                    String userJson = PreferenceHelper.getInstance().getString(key);
                    if(StringUtils.isEmpty(userJson)){
                        throw new LoginException();
                    }
                    // A successful parse also refreshes the shared field before the user is
                    // emitted.
                    currentUserInfo = Utils.getGson().fromJson(userJson, UserInfo.class);

                    return Observable.just(currentUserInfo);
                });
    }

    /**
     * 用户有效期是否未过期
     */
    public static boolean isUserActive(){
        UserInfo userInfo = currentUserInfo;
        // Reads only the field, so it is false before any load even when a user is stored.
        return  userInfo != null && isExpireValid(userInfo.getExpire());
    }

    public static String getBg(){
        return PreferenceHelper.getInstance().getString("BG",null);
    }

    public static int getUid() {
        // 0 stands for "no user loaded".
        return currentUserInfo == null ? 0 : currentUserInfo.getUid();
    }

    public static boolean isLoggedIn() {
        return currentUserInfo != null;
    }

    /**
     * 尚未记录注册时间即为首次登录
     */
    public static boolean isFirstLogin() {
        // Reads the key that FirstLaunchCache.saveRegisterTime writes, but with 0 as the default
        // instead of the clock, so an unset time can be detected.
        return PreferenceHelper.getInstance("first_chache").getLong("REGISTER_TIME", 0L) == 0L;
    }
}
