/*
 * Starts the game on Android. The activity keeps the screen on and builds a PrefManager whose
 * methods forward each setting and the score to PreferencesHelper, and whose privacy-policy
 * request starts a separate activity. It hands this adapter to MyGdxGame, which passes it on to
 * the main menu screen. Game code therefore reaches Android storage and activities only through
 * these methods.
 */
package com.bellalin.gamee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // FLAG_KEEP_SCREEN_ON keeps the display from dimming or locking while this window is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Inside the anonymous PrefManager below, this means the PrefManager itself, so ctx
        // captures the activity for use as the Context.
        final Context ctx = this;
        MyGdxGame.PrefManager mPrefManager = new MyGdxGame.PrefManager() {
            @Override
            public int getLanguage() {
                return PreferencesHelper.getLanguage(ctx);
            }

            @Override
            public void setLanguage(int val) {
                PreferencesHelper.setLanguage(ctx, val);
            }

            @Override
            public boolean isSoundEnabled() {
                return PreferencesHelper.hasSound(ctx);
            }

            @Override
            public void setSoundEnabled(boolean enabled) {
                PreferencesHelper.setSound(ctx, enabled);
            }

            @Override
            public boolean isMusicEnabled() {
                return PreferencesHelper.hasMusic(ctx);
            }

            @Override
            public void setMusicEnabled(boolean enabled) {
                PreferencesHelper.setMusic(ctx, enabled);
            }

            @Override
            public boolean isVibrationEnabled() {
                return PreferencesHelper.hasVibration(ctx);
            }

            @Override
            public void setVibrationEnabled(boolean enabled) {
                PreferencesHelper.setVibration(ctx, enabled);
            }

            @Override
            public boolean isNotificationEnabled() {
                return PreferencesHelper.hasNotification(ctx);
            }

            @Override
            public void setNotificationEnabled(boolean enabled) {
                PreferencesHelper.setNotifications(ctx, enabled);
            }

            @Override
            public void openPrivacyPolicy() {
                // An explicit intent to PrivacyPolicyActivity opens the policy page as a new
                // activity on top of the game activity.
                Intent i = new Intent(ctx, PrivacyPolicyActivity.class);
                AndroidLauncher.this.startActivity(i);
            }

            @Override
            public void setScore(int score) {
                PreferencesHelper.setScore(ctx, score);
            }

            @Override
            public int getScore() {
                return PreferencesHelper.getScore(ctx);
            }
        };
        // initialize comes last, after the window flag is set and the PrefManager exists. It sets
        // up the GL surface, and libGDX then calls MyGdxGame.create, which shows the main menu.
        initialize(new MyGdxGame(mPrefManager), config);
    }
}
