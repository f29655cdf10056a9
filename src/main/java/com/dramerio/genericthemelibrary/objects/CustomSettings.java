/*
 * Holds the settings that MainPresenter reads with Gson: mainApps goes to ExternalApp.init, and
 * storeData.themes holds the themes that Item wraps. Gson fills the protected fields by name, so
 * keys missing from the JSON leave arrays and strings null and ids zero.
 */
package com.dramerio.genericthemelibrary.objects;

import com.dramerio.tmelib.TmeCustomSettings;

/**
 * The app's custom settings, read from JSON.
 */
public class CustomSettings extends TmeCustomSettings {

    public MainApps[] mainApps;

    public StoreData storeData;

    public static class StoreData {
        public Theme[] themes;
    }

    public static class Theme {
        protected int id;

        protected String name;

        protected String packageName;

        protected String marketUrl;

        protected String previewImage;

        protected String lowQualityPreview;

        /**
         * Null when a theme has no previews; the getter hands out this array itself, not a copy.
         */
        protected String[] previews;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public String getPreviewImage() {
            return previewImage;
        }

        public String getLowQualityPreview() {
            return lowQualityPreview;
        }

        public String[] getPreviews() {
            return previews;
        }
    }

    /**
     * External app entries, passed as one array to ExternalApp.init in MainPresenter.
     */
    public static class MainApps {
        protected int id;

        protected String packageName;

        protected String name;

        protected String marketUrl;

        protected String iconUrl;

        protected String coverUrl;

        protected int[] versions;

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int[] getVersions() {
            return versions;
        }
    }
}
