/*
 * Holds one process-wide choice of an external app to promote, picked at random from a list of
 * configured apps. init flags the run as an experiment, picks one entry and wraps it in App, which
 * uses the same Random to pick one of that entry's version numbers. getApp returns null until init
 * has run with a non-empty array. After the pick, the icon and cover images are prefetched through
 * Picasso so later loads can come from its cache.
 */
package com.dramerio.genericthemelibrary;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.dramerio.genericthemelibrary.models.ExternalProvider;
import com.dramerio.genericthemelibrary.objects.CustomSettings;

import java.util.Random;

public class ExternalApp {

    /**
     * Eagerly created singleton. The constructor is private, so getInstance is the only way to
     * reach it.
     */
    protected static final ExternalApp mInstance = new ExternalApp();

    protected App mApp;

    /**
     * Set true when there are two or more apps, or when any non-null app lists two or more
     * versions. init never sets it back to false.
     */
    protected boolean mIsExperiment;

    public static ExternalApp getInstance() {
        return mInstance;
    }

    private ExternalApp() {

    }

    public void init(Context context,
                     CustomSettings.MainApps[] apps) {
        // A null or empty array leaves both mApp and mIsExperiment unchanged.
        if (apps == null || apps.length == 0) {
            //apps needs to have at least one element
            return;
        }

        //more than 1 experiment element? this is a experiment
        if (apps.length > 1) {
            mIsExperiment = true;
        }

        for (CustomSettings.MainApps app : apps) {
            if (app == null) continue;

            int[] versions = app.getVersions();
            if (versions == null) {
                continue;
            }

            //more than 1 version? this is a experiment
            if (versions.length > 1) {
                mIsExperiment = true;
                break;
            }
        }

        // Seeded from the clock, so picks differ across runs. The same instance is handed to App
        // so the version pick draws from the same sequence.
        Random random = new Random(System.currentTimeMillis());

        //get random app
        int index = (int) (random.nextFloat() * apps.length);

        // nextFloat is in [0,1), so the truncated index is always in range. For example, with 3
        // apps and a draw of 0.7, 0.7*3=2.1 truncates to 2.
        mApp = new App(apps[index], random);

        // fetch only downloads the image into Picasso's cache, with no target view. Null or empty
        // URLs are skipped.
        if (!TextUtils.isEmpty(mApp.getIconUrl())) Picasso.get().load(mApp.getIconUrl()).fetch();
        if (!TextUtils.isEmpty(mApp.getCoverUrl()))
            Picasso.get().load(mApp.getCoverUrl()).fetch();
    }

    public App getApp() {
        return mApp;
    }

    public boolean isExperiment() {
        return mIsExperiment;
    }

    public static class App implements ExternalProvider {
        protected int mId;

        protected String mPackageName;

        protected String mName;

        protected String mMarketUrl;

        protected String mIconUrl;

        protected String mCoverUrl;

        protected int mVersion;

        public App(CustomSettings.MainApps app, Random random) {
            mId = app.getId();
            mPackageName = app.getPackageName();
            mName = app.getName();
            mMarketUrl = app.getMarketUrl();
            mIconUrl = app.getIconUrl();
            mCoverUrl = app.getCoverUrl();

            int[] versions = app.getVersions();
            // An app with no versions falls back to version 2. Otherwise one version is chosen
            // uniformly: with {1,3} and a draw of 0.6, 0.6*2=1.2 gives index 1, so the version is
            // 3.
            if (versions == null || versions.length == 0) {
                mVersion = 2;
            } else {
                mVersion = versions[(int) (random.nextFloat() * versions.length)];
            }
        }

        public int getId() {
            return mId;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getName() {
            return mName;
        }

        public String getMarketUrl() {
            return mMarketUrl;
        }

        public int getVerision() {
            return mVersion;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }
    }
}
