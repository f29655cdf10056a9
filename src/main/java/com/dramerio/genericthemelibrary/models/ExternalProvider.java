package com.dramerio.genericthemelibrary.models;

/**
 * The external app that applies the theme.
 */
public interface ExternalProvider {
    String getName();

    String getPackageName();

    /**
     * AppUtils.openPlayStore opens this link when the package is not installed.
     */
    String getMarketUrl();
}
