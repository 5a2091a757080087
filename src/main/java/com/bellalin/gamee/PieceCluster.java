/*
 * A block shape made of unit cells, chosen at random when constructed and drawn with one texture
 * per cell. cluster stores flattened (column, row) pairs. draw scales these pairs by the play
 * screen's spacebetween and offsets them from my_pos.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

class PieceCluster {
    Texture block_texture;
    int[] cluster;
    public boolean used = false;
    Vector2 my_pos = new Vector2();

    public void draw(Screen_Play s)  {
        // cluster holds x,y pairs, so half its length is the cell count: {0,0,1,0} draws two
        // cells.
        for (int i = 0; i < cluster.length / 2; i++) {
            int ix = i * 2;
            // With spacebetween 50, the pair (1,2) is drawn at my_pos plus (50, 100).
            float cpx = cluster[ix] * s.spacebetween;
            float cpy = cluster[ix + 1] * s.spacebetween;
            s.batch.draw(block_texture, my_pos.x + cpx, my_pos.y + cpy);
        }
    }

    public void setPosition(float x, float y) {
        this.my_pos.set(x, y);
    }

    public PieceCluster(Texture brick) {
        block_texture = brick;
        // Cases 0 to 7 each build one shape, from a single cell (case 0) up to five cells (case
        // 5). Case 1 is a vertical line of four cells.
        switch (Screen_Play.randomWithRange(0, 7)) {
            case 0:
                this.cluster = new int[]{0, 0};
                return;
            case 1:
                this.cluster = new int[]{0, 0, 0, 1, 0, 2, 0, 3};
                return;
            case 2:
                this.cluster = new int[]{0, 0, 1, 0, 2, 0};
                return;
            case 3:
                this.cluster = new int[]{0, 0, 0, 1, 1, 0};
                return;
            case 4:
                this.cluster = new int[]{0, 0, 1, 0, 1, 1};
                return;
            case 5:
                this.cluster = new int[]{0, 0, 1, 0, 1, 1, 1, 2, 1, 3};
                return;
            case 6:
                this.cluster = new int[]{0, 0, 1, 0};
                return;
            case 7:
                this.cluster = new int[]{0, 1, 1, 1, 1, 0};
                return;
            default:
                return;
        }
    }
}
