package com.bellalin.gamee;

import com.badlogic.gdx.math.Vector2;

/**
 * A line of the play screen, from start to end in world units.
 */
public class MyLine {
    public final Vector2 start;
    public final Vector2 end;

    public MyLine(float x1, float y1, float x2, float y2) {
        this.start = new Vector2(x1, y1);
        this.end = new Vector2(x2, y2);
    }
}
