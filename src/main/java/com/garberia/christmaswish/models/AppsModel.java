package com.garberia.christmaswish.models;

import java.util.ArrayList;

/**
 * The JSON that apps.php returns: the apps listed under the categories on the main screen.
 */
public class AppsModel {

    private ArrayList<AppsBean> apps;

    public ArrayList<AppsBean> getApps() {
        return apps;
    }

    public static class AppsBean {
        private String name;
        private String desc;
        private String thumb;
        private String package_name;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPackage_name() {
            return package_name;
        }
    }
}
