/*
 * Pairs a GameObject with an integer type, which the constructor sets to 0.
 */
package com.bellalin.gamee;

class Piece {
    GameObject gameObject;
    public int type = 0;

    public Piece(GameObject object) {
        this.gameObject = object;
        this.type = 0;
    }
}
