package com.dramerio.genericthemelibrary;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.dramerio.genericthemelibrary.objects.CustomSettings;

import java.util.Random;

/**
 * Random process that randomize which external app to show.
 */
public class ExternalApp
{
    protected static final ExternalApp mInstance = new ExternalApp();

    public static ExternalApp getInstance()
    {
        return mInstance;
    }

    public static class App
    {
        protected int    mId;
        protected String mPackageName;
        protected String mName;
        protected String mMarketUrl;
        protected String mIconUrl;
        protected String mCoverUrl;
        protected int    mVersion;

        public App(CustomSettings.MainApps mainApp, Random random)
        {
            mId          = mainApp.getId();
            mPackageName = mainApp.getPackageName();
            mName        = mainApp.getName();
            mMarketUrl   = mainApp.getMarketUrl();
            mIconUrl    = mainApp.getIconUrl();
            mCoverUrl    = mainApp.getCoverUrl();

            int[] versions  = mainApp.getVersions();
            if (versions == null || versions.length == 0) mVersion = 2;
            else mVersion = versions[(int) (versions.length * random.nextFloat())];
        }

        public int getId()
        {
            return mId;
        }

        public String getPackageName()
        {
            return mPackageName;
        }

        public String getName()
        {
            return mName;
        }

        public String getMarketUrl()
        {
            return mMarketUrl;
        }

        public int getVerision()
        {
            return mVersion;
        }

        public String getIconUrl()
        {
            return mIconUrl;
        }

        public String getCoverUrl()
        {
            return mCoverUrl;
        }
    }

    protected App  mApp;
    protected boolean mIsExperiment;

    private ExternalApp() {}

    public void init (Context context, CustomSettings.MainApps mainApps[])
    {
        if (mainApps == null || mainApps.length == 0) return;

        if (mainApps.length > 1) {
            // More than one app to show, let's present ourselves as an experiment
            mIsExperiment = true;
        }

        // Check if this is an experiment on the app ids
        for (CustomSettings.MainApps mainApp : mainApps) {
            if (mainApp == null) continue;

            int[] versions = mainApp.getVersions();
            if (versions != null && versions.length > 1) {
                // This is an experiment
                mIsExperiment = true;
            }
        }

        Random random = new Random(System.currentTimeMillis());
        int appIndex = (int) (mainApps.length * random.nextFloat());
        mApp = new App(mainApps[appIndex], random);

        if (!TextUtils.isEmpty(mApp.getIconUrl())) {
            Picasso.get().load(mApp.getIconUrl()).fetch();
        }

        if (!TextUtils.isEmpty(mApp.getCoverUrl())) {
            Picasso.get().load(mApp.getCoverUrl()).fetch();
        }
    }

    public App getApp()
    {
        return mApp;
    }

    public boolean isExperiment()
    {
        return mIsExperiment;
    }
}
