/*
 * Holds a home page as banner items plus an ordered list of named modules. Each module has a link
 * and its own AnimeItem list. There is no logic beyond getters and setters.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class HomeModules {
    /**
     * This field is package-private, so code in this package can reach it without the getter.
     */
    List<BannerItem> banners;
    List<ModuleEntry> modules;

    public List<BannerItem> getBanners() {
        return banners;
    }

    public List<ModuleEntry> getModules() {
        return modules;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public void setModules(List<ModuleEntry> modules) {
        this.modules = modules;
    }


    /**
     * This class is not static, so each ModuleEntry keeps a reference to its enclosing
     * HomeModules. Creating one needs an outer instance.
     */
    public class ModuleEntry {
        private String name;
        private String link;
        private List<AnimeItem> items;

        public List<AnimeItem> getItems() {
            return items;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public void setItems(List<AnimeItem> items) {
            this.items = items;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
