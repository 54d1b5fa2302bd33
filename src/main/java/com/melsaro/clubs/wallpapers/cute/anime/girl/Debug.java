/*
 * Logging hooks with empty bodies, so every call does nothing.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

public class Debug {
    public static void v(String msg) {
    }

    public static void cb(String msg) {
    }

    public static void vsp(String msg) {
    }

}
