/*
 * Persists six values (sound, music, vibration and notification flags, a language code and a
 * score) in one private SharedPreferences file named by MY_PREFS_NAME, through static set/get
 * pairs that each take a Context. Every setter opens an editor, writes a single key and calls
 * apply, which updates the in-memory copy at once and writes to disk in the background, so a
 * getter called right after sees the new value. Getters return fixed defaults for keys never
 * written. The methods share only the file name and key constants, so they can be called in any
 * order.
 */
package com.bellalin.gamee;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    /**
     * Not final: assigning another name sends every later call to a different file, where earlier
     * values are absent and the getters return their defaults.
     */
    public static String MY_PREFS_NAME ="jsjs";

    /**
     * Keys inside the preferences file; changing one of these strings leaves old values under the
     * previous key, and the matching getter falls back to its default.
     */
    public static final String sound = "snd";
    public static final String music = "mus";
    public static final String vibration = "vib";
    public static final String notification = "noti";
    public static final String language = "lang";
    public static final String scoreKey = "score";
    public static void setSound(Context context, boolean enabled){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(sound,enabled);
        editor.apply();
    }
    public static boolean hasSound(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        // Defaults to true, so sound counts as on until setSound(false) is called; hasMusic,
        // hasVibration and hasNotification follow the same rule.
        return prefs.getBoolean(sound, true);
    }
    public static void setMusic(Context context, boolean enabled){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(music,enabled);
        editor.apply();
    }
    public static boolean hasMusic(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        return prefs.getBoolean(music, true);
    }
    public static void setVibration(Context context, boolean enabled){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(vibration,enabled);
        editor.apply();
    }
    public static boolean hasVibration(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        return prefs.getBoolean(vibration, true);
    }
    public static void setNotifications(Context context, boolean enabled){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(notification,enabled);
        editor.apply();
    }
    public static boolean hasNotification(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        return prefs.getBoolean(notification, true);
    }
    /**
     * Any int is accepted and stored unchanged; no range is checked here.
     */
    public static void setLanguage(Context context, int languageCode){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putInt(language,languageCode);
        editor.apply();
    }
    public static int getLanguage(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        // Returns 1 when no language was ever saved.
        return prefs.getInt(language, 1);
    }
    /**
     * Overwrites the stored value unconditionally, so keeping only a best score needs a comparison
     * before this call.
     */
    public static void setScore(Context context, int score) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE)
                .edit();
        editor.putInt(scoreKey,score);
        editor.apply();
    }
    public static int getScore(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,  Context.MODE_PRIVATE);
        return prefs.getInt(scoreKey, 0);
    }
}
