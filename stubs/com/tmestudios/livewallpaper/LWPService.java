package com.tmestudios.livewallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the live wallpaper's service, whose renderer is not part of this app:
 * its engine draws nothing.
 */
public class LWPService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
