/*
 * Loads the settings asset as UTF-8 JSON into CustomSettings with Gson, then initializes the
 * ExternalApp singleton with its mainApps. getRequiredExternalProvider asks that singleton on
 * every call.
 */
package com.lordaren.template.views;

import android.content.Context;

import com.dramerio.genericthemelibrary.ExternalApp;
import com.dramerio.genericthemelibrary.models.ExternalProvider;
import com.dramerio.genericthemelibrary.objects.CustomSettings;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's custom settings and picks the external app they name.
 */
public class MainPresenter {

    protected static final String SETTINGS = "custom_settings.json";

    protected CustomSettings customSettings;

    public MainPresenter(Context context) {
        // try-with-resources closes the asset stream even when parsing fails.
        try (Reader reader = new InputStreamReader(context.getAssets().open(SETTINGS), StandardCharsets.UTF_8)) {
            customSettings = new Gson().fromJson(reader, CustomSettings.class);
        } catch (IOException e) {
            // An unreadable asset stops MainActivity.onCreate, since the presenter is built there.
            throw new IllegalStateException(e);
        }

        ExternalApp.getInstance().init(context, customSettings.mainApps);
    }

    public CustomSettings getCustomSettings() {
        return customSettings;
    }

    public ExternalProvider getRequiredExternalProvider() {
        return ExternalApp.getInstance().getApp();
    }
}
