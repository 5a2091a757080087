package com.bellalin.gamee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Activity that hosts the libGDX game and connects its settings and score calls to Android storage
 * through PreferencesHelper.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override // com.badlogic.gdx.backends.android.AndroidApplication, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // 128 is the window flag that keeps the screen on while this activity is visible.
        getWindow().addFlags(128);
        // Kept in a local so the anonymous PrefManager below can pass this activity as a Context.
        final Context ctx = this;
        // Every getter and setter here delegates to PreferencesHelper, so the game code never
        // calls Android APIs itself.
        MyGdxGame.PrefManager mPrefManager = new MyGdxGame.PrefManager() {
            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public int getLanguage() {
                return PreferencesHelper.getLanguage(ctx);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setLanguage(int val) {
                PreferencesHelper.setLanguage(ctx, val);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public boolean isSoundEnabled() {
                return PreferencesHelper.hasSound(ctx);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setSoundEnabled(boolean enabled) {
                PreferencesHelper.setSound(ctx, enabled);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public boolean isMusicEnabled() {
                return PreferencesHelper.hasMusic(ctx);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setMusicEnabled(boolean enabled) {
                PreferencesHelper.setMusic(ctx, enabled);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public boolean isVibrationEnabled() {
                return PreferencesHelper.hasVibration(ctx);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setVibrationEnabled(boolean enabled) {
                PreferencesHelper.setVibration(ctx, enabled);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public boolean isNotificationEnabled() {
                return PreferencesHelper.hasNotification(ctx);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setNotificationEnabled(boolean enabled) {
                PreferencesHelper.setNotifications(ctx, enabled);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void openPrivacyPolicy() {
                // Opens the web page activity on top of the game; the game keeps running
                // underneath.
                Intent i = new Intent(ctx, PrivacyPolicyActivity.class);
                AndroidLauncher.this.startActivity(i);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public void setScore(int score) {
                PreferencesHelper.setScore(ctx, score);
            }

            @Override // com.bellalin.gamee.MyGdxGame.PrefManager
            public int getScore() {
                return PreferencesHelper.getScore(ctx);
            }
        };
        // The PrefManager must exist before initialize, because MyGdxGame hands it to its first
        // screen in create.
        initialize(new MyGdxGame(mPrefManager), config);
    }
}
