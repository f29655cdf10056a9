package com.tmestudios.livewallpaper;

/**
 * Stand-in for the live wallpaper's native renderer, which is not part of this app:
 * it keeps what it is sent, and draws nothing.
 */
public class NativeRenderer {

    public static int hue;

    public static boolean water;

    public static boolean autodrop;

    public static boolean touch;

    public static boolean hpotter;

    public static void setHue(int value) {
        hue = value;
    }

    public static void setWater(boolean enabled) {
        water = enabled;
    }

    public static void setAutodrop(boolean enabled) {
        autodrop = enabled;
    }

    public static void setTouch(boolean enabled) {
        touch = enabled;
    }

    public static void setHPotter(boolean enabled) {
        hpotter = enabled;
    }
}
