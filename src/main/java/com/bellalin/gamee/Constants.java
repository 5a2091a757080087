/*
 * Shared static values. The non-final ones can be changed at run time, and every reader sees the
 * change.
 */
package com.bellalin.gamee;

public class Constants {
    public static final float BUTTON_SIZE_X = 0.4f;
    public static final float BUTTON_SIZE_Y = 0.1f;
    public static boolean COLLIDED = false;
    public static float WorldHeight = 1000.0f;
    public static float WorldWidth = 1000.0f;
    public static float bgX = -40.0f;
}
