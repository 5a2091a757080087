/*
 * A game entity backed by a sprite and positioned by its centre. update() moves it each frame by
 * its velocity times the frame delta, and checkCollision tests it against another object. A hit
 * within 100 units fires the GLink callback's onBounce, marks both objects collected and zeroes
 * this object's velocity. left() and right() set the horizontal velocity to minus or plus
 * velHorizon, while the flip methods only mirror the sprite. setCallback has to be called before
 * any collision is detected.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GameObject {
    final Vector2 target = new Vector2();
    final Vector2 velocity = new Vector2();
    public Sprite sprite;
    public int type = 0;
    public int oclass = 0;
    public float randomRot = 0.0f;
    GameObject link = null;
    int row = 0;
    int col = 0;
    public int kindx = 0;
    public int canMove = 0;
    double timeBeforeRemove = 1.0d;
    public boolean collected = false;
    public boolean shot = false;
    float movementSpeed = 500.0f;

    public void render(SpriteBatch batch) {
    }

    public void moveTowards(GameObject target) {
    }

    /**
     * The sprite takes the texture's size and is centred on (x, y), so x and y give the centre,
     * not the corner.
     */
    public GameObject(Texture texture, float x, float y) {
        this.sprite = new Sprite(texture);
        this.sprite.setCenter(x, y);
    }

    public void setCallback(Screen_Play.GLink callback) {
        this.callback = callback;
    }

    public void setTTG(int seconds) {
        this.timeBeforeRemove = seconds;
    }

    public void setTexture(Texture texture) {
        this.sprite.setTexture(texture);
    }

    public void setMovementSpeed(float newSpeed) {
        this.movementSpeed = newSpeed;
    }

    public void setPosition(float posX, float posY) {
        this.sprite.setCenter(posX, posY);
    }

    public void update() {
        // Scaling by the frame delta makes velocity a rate in units per second: at velHorizon 600
        // and a 1/60 s frame, the sprite moves 10 units.
        this.sprite.translate(this.velocity.x * Gdx.graphics.getDeltaTime(), this.velocity.y * Gdx.graphics.getDeltaTime());
    }

    public void setTarget(Vector2 target) {
        this.target.set(target);
    }

    public void setTarget(float x, float y) {
        this.target.set(x, y);
    }

    public float getX() {
        // sprite.getX is the lower-left corner, so a 200-wide sprite whose corner is at x 100
        // returns 200.
        return this.sprite.getX() + (this.sprite.getWidth() / 2.0f);
    }

    public float getY() {
        return this.sprite.getY() + (this.sprite.getHeight() / 2.0f);
    }

    public void setVelocity(float x, float y) {
        this.velocity.set(x, y);
    }

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public void setScale(float scaleXY) {
        this.sprite.setScale(scaleXY);
    }

    public double getRotation() {
        return this.sprite.getRotation();
    }

    public void rotate(float degrees) {
        this.sprite.rotate(degrees);
    }

    Screen_Play.GLink callback;

    public boolean checkCollision(GameObject target) {
        // Compares the point one unit above this object's centre with the target's centre, and a
        // gap under 100 counts as a hit. With this object at (0,0) and the target at (60,81), the
        // gap is sqrt(60² + 80²) = 100 exactly, which is not a hit.
        if (MyGdxGame.distance(getColliderPosition(), target.getPosition()) < 100.0d) {
            this.callback.onBounce();
            target.collected = true;
            // reset clears collected, so collected is set to true again after it; swapping these
            // two lines would leave this object uncollected.
            reset();
            this.collected = true;
            return true;
        }

        return false;
    }

    Vector2 colliderPosition = new Vector2();

    protected Vector2 getColliderPosition() {
        // Reuses one Vector2 so that no call allocates. The next call overwrites it, so callers
        // must not keep the returned vector.
        colliderPosition.set(getX(), getY() + 1.0f);
        return this.colliderPosition;
    }

    public void draw(Batch batch) {
        this.sprite.draw(batch);
    }

    public void setRotation(float deg) {
        this.sprite.setRotation(deg);
    }

    public void reset() {
        // Clears both flags and stops motion; position, rotation and texture stay as they are.
        this.collected = false;
        this.shot = false;
        setVelocity(0.0f, 0.0f);
    }


    float spd = 800.0f;
    private boolean goingUp = true;

    public void left() {
        this.velocity.x = -this.velHorizon;
    }

    public void right() {
        this.velocity.x = this.velHorizon;
    }

    public void lookLeft() {
        this.sprite.setFlip(true, false);
    }

    public void lookRight() {
        this.sprite.setFlip(false, false);
    }

    public float getWidth() {
        return this.sprite.getWidth();
    }

    public float getHeight() {
        return this.sprite.getHeight();
    }

    final float gravity = 20.0f;


    final float velDown = -700.0f;
    final float velHorizon = 600.0f;
    final float legangle = 140.0f;

    public float getLegRotation() {
        // Mirrors the leg angle for a flipped sprite: 140 when unflipped, and -(180 - 140) = -40
        // when flipped.
        return this.sprite.isFlipX() ? -(180.0f - legangle) : legangle;
    }

    public boolean isYflip() {
        return this.sprite.isFlipY();
    }

    public void yFlip(boolean v) {
        // Also sets the X flip to false, so this undoes lookLeft.
        this.sprite.setFlip(false, v);
    }

    public void setRootPosition(float x, float y) {
        // Anchors the sprite at its bottom centre: X is the centre, and Y is the lower edge.
        this.sprite.setCenterX(x);
        this.sprite.setY(y);
    }
}
