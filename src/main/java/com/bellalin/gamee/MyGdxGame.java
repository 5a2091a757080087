/*
 * The libGDX entry point. It keeps the PrefManager that the platform launcher supplies and, on
 * create, shows the main menu with it. render and dispose defer to Game, which drives the current
 * screen. Two static helpers give other classes a vibration pulse and a Euclidean distance.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class MyGdxGame extends Game {
    final PrefManager callBack;

    MyGdxGame(PrefManager pm) {
        this.callBack = pm;
    }

    @Override
    public void create() {
        ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(this.callBack));
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void render() {
        super.render();
    }

    public static void vibrate() {
        // Gdx.input.vibrate takes milliseconds, so this is a 100 ms pulse.
        Gdx.input.vibrate(100);
    }

    public static double distance(Vector2 a, Vector2 b) {
        // Plain Euclidean distance: from (0,0) to (3,4) it gives 5.
        return Math.sqrt(Math.pow(b.x - a.x, 2.0d) + Math.pow(b.y - a.y, 2.0d));
    }

    /**
     * Lets the game read and store settings and the score without Android types; AndroidLauncher
     * supplies the implementation.
     */
    interface PrefManager {
        int getLanguage();

        int getScore();

        boolean isMusicEnabled();

        boolean isNotificationEnabled();

        boolean isSoundEnabled();

        boolean isVibrationEnabled();

        void openPrivacyPolicy();

        void setLanguage(int language);

        void setMusicEnabled(boolean enabled);

        void setNotificationEnabled(boolean enabled);

        void setScore(int score);

        void setSoundEnabled(boolean enabled);

        void setVibrationEnabled(boolean enabled);
    }
}
