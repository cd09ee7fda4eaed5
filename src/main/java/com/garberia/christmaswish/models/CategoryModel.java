package com.garberia.christmaswish.models;

import java.util.ArrayList;

/**
 * The JSON that select_status.php returns, cached as CATEGORY_CHRISTMAS.txt: the categories shown
 * as tiles, the content of each category's screen and the apps shown on the main screen.
 */
public class CategoryModel {

    private ArrayList<CategoryBean> category;
    private ArrayList<WallpapersBean> wallpapers;
    private ArrayList<ChristmasImagesWishesBean> christmasImagesWishes;
    private ArrayList<NewYearBean> newYear;
    private ArrayList<HomeAppsBean> homeApps;

    public ArrayList<CategoryBean> getCategory() {
        return category;
    }

    public ArrayList<WallpapersBean> getWallpapers() {
        return wallpapers;
    }

    public ArrayList<ChristmasImagesWishesBean> getChristmasImagesWishes() {
        return christmasImagesWishes;
    }

    public ArrayList<NewYearBean> getNewYear() {
        return newYear;
    }

    public ArrayList<HomeAppsBean> getHomeApps() {
        return homeApps;
    }

    /**
     * category_id names the screen a tile opens: 1 wallpapers, 2 Christmas images, 3 New Year
     * wishes.
     */
    public static class CategoryBean {
        private int category_id;
        private String category_name;

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }

    public static class WallpapersBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * An image, like a wallpaper entry.
     */
    public static class ChristmasImagesWishesBean extends WallpapersBean {
    }

    public static class NewYearBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * The same fields as an entry of apps.php.
     */
    public static class HomeAppsBean extends AppsModel.AppsBean {
    }
}
