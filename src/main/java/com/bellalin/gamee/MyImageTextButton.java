/*
 * An ImageTextButton relaid out so that its image and label sit stacked in one cell, with a
 * separate check icon beside them.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MyImageTextButton extends ImageTextButton {
    Stack diamondBox;
    Image checkIcon;

    public MyImageTextButton(String text, ImageTextButton.ImageTextButtonStyle style) {
        super(text, style);
        this.diamondBox = new Stack();
        this.checkIcon = new Image();
        // clearChildren drops the default row of image then label, so the two can be stacked
        // instead.
        clearChildren();
        this.diamondBox.addActor(getImage());
        this.diamondBox.addActor(getLabel());
        add(this.diamondBox);
        // The negative left padding pulls the check icon 200 units back over the right part of the
        // stack.
        add(this.checkIcon).padLeft(-200);
    }

    public void setIconDrawable(Drawable icon) {
        this.checkIcon.setDrawable(icon);
    }
}
