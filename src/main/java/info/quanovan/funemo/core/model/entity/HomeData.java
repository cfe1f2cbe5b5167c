/*
 * Collects what one home page shows: banner items, several fixed lists of AnimeItem each paired
 * with a more-link string, a weekly schedule, and a generic list of AnimeModule entries. Each
 * AnimeModule bundles its own title, link and list. The class does no work itself: every getter
 * returns the stored reference and every setter replaces it. A list mutated after a get is
 * therefore mutated inside this object too. Any field that is never set stays null rather than
 * becoming an empty list.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class HomeData {
    //横幅
    private List<BannerItem> banners;
    //近期更新
    private List<AnimeItem> recentlyUpdate;
    //本季更新
    private List<List<WeekUpdate>> weekUpdate;
    //编辑推荐
    private List<AnimeItem> editorRecommend;
    //最新贡献
    private List<AnimeItem> latestContribution;
    // 日番
    private List<AnimeItem> jpAnimes;
    // 国创动画
    private List<AnimeItem> cnAnimes;
    // 美番
    private List<AnimeItem> usaAnimes;
    // 动画电影
    private List<AnimeItem> movieAnimes;

    // 近期更新
    private String recentlyUpdateMoreLink;
    // 最新投稿
    private String latestContributionMoreLink;
    // 日番
    private String jpAnimesMoreLink;
    // 国创动画
    private String cnAnimesMoreLink;
    // 美番
    private String usaAnimesMoreLink;
    // 动画电影
    private String movieAnimesMoreLink;

    //通用模块
    private List<AnimeModule> animeModules;

    /**
     * Generic modules carry their own title and link. The fixed lists are different: their links
     * live in separate String fields.
     */
    public List<AnimeModule> getAnimeModules() {
        return animeModules;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public List<AnimeItem> getCnAnimes() {
        return cnAnimes;
    }

    /**
     * Pairs with getCnAnimes, but the two are set separately and nothing ties them together.
     * Either one may be null while the other is set.
     */
    public String getCnAnimesMoreLink() {
        return cnAnimesMoreLink;
    }

    public List<AnimeItem> getEditorRecommend() {
        return editorRecommend;
    }

    public List<AnimeItem> getJpAnimes() {
        return jpAnimes;
    }

    public String getJpAnimesMoreLink() {
        return jpAnimesMoreLink;
    }

    public List<AnimeItem> getLatestContribution() {
        return latestContribution;
    }

    public String getLatestContributionMoreLink() {
        return latestContributionMoreLink;
    }

    public List<AnimeItem> getMovieAnimes() {
        return movieAnimes;
    }

    public String getMovieAnimesMoreLink() {
        return movieAnimesMoreLink;
    }

    /**
     * Returns the same reference that setRecentlyUpdate stored, or null if it was never set.
     */
    public List<AnimeItem> getRecentlyUpdate() {
        return recentlyUpdate;
    }

    public String getRecentlyUpdateMoreLink() {
        return recentlyUpdateMoreLink;
    }

    public List<AnimeItem> getUsaAnimes() {
        return usaAnimes;
    }

    public String getUsaAnimesMoreLink() {
        return usaAnimesMoreLink;
    }

    /**
     * The outer list holds groups, and each group is an inner list of WeekUpdate. Either level may
     * be null or empty, since nothing here fills it.
     */
    public List<List<WeekUpdate>> getWeekUpdate() {
        return weekUpdate;
    }

    public void setAnimeModules(List<AnimeModule> animeModules) {
        this.animeModules = animeModules;
    }

    /**
     * Replaces the whole banner list. Null is accepted and clears it.
     */
    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public void setCnAnimes(List<AnimeItem> cnAnimes) {
        this.cnAnimes = cnAnimes;
    }

    public void setCnAnimesMoreLink(String cnAnimesMoreLink) {
        this.cnAnimesMoreLink = cnAnimesMoreLink;
    }

    public void setEditorRecommend(List<AnimeItem> editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setJpAnimes(List<AnimeItem> jpAnimes) {
        this.jpAnimes = jpAnimes;
    }

    public void setJpAnimesMoreLink(String jpAnimesMoreLink) {
        this.jpAnimesMoreLink = jpAnimesMoreLink;
    }

    public void setLatestContribution(List<AnimeItem> latestContribution) {
        this.latestContribution = latestContribution;
    }

    public void setLatestContributionMoreLink(String latestContributionMoreLink) {
        this.latestContributionMoreLink = latestContributionMoreLink;
    }

    public void setMovieAnimes(List<AnimeItem> movieAnimes) {
        this.movieAnimes = movieAnimes;
    }

    public void setMovieAnimesMoreLink(String movieAnimesMoreLink) {
        this.movieAnimesMoreLink = movieAnimesMoreLink;
    }

    public void setRecentlyUpdate(List<AnimeItem> recentlyUpdate) {
        this.recentlyUpdate = recentlyUpdate;
    }

    public void setRecentlyUpdateMoreLink(String recentlyUpdateMoreLink) {
        this.recentlyUpdateMoreLink = recentlyUpdateMoreLink;
    }

    public void setUsaAnimes(List<AnimeItem> usaAnimes) {
        this.usaAnimes = usaAnimes;
    }

    public void setUsaAnimesMoreLink(String usaAnimesMoreLink) {
        this.usaAnimesMoreLink = usaAnimesMoreLink;
    }

    /**
     * Stores the caller's list as is, with no copy, so later changes made by the caller show
     * through.
     */
    public void setWeekUpdate(List<List<WeekUpdate>> weekUpdate) {
        this.weekUpdate = weekUpdate;
    }

    /**
     * This class is static nested, so it can be created without a HomeData instance. Its title,
     * moreLink and animes default to null.
     */
    public static class AnimeModule {
        private String title;
        private String moreLink;
        private List<AnimeItem> animes;

        /**
         * Returns the stored list directly. It is null until setAnimes is called.
         */
        public List<AnimeItem> getAnimes() {
            return animes;
        }

        public String getMoreLink() {
            return moreLink;
        }

        public String getTitle() {
            return title;
        }

        public void setAnimes(List<AnimeItem> animes) {
            this.animes = animes;
        }

        public void setMoreLink(String moreLink) {
            this.moreLink = moreLink;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
