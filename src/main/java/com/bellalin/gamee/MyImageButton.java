/*
 * An ImageButton that shows the same icon drawable in the up, down and checked states by writing
 * it into the style.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class MyImageButton extends ImageButton {
    public MyImageButton(ImageButton.ImageButtonStyle style, Drawable icon) {
        super(style);
        style.imageUp = icon;
        style.imageDown = icon;
        style.imageChecked = icon;
        align(Align.center);
    }

    /**
     * Writes into the style object itself, so every other button built with the same style changes
     * its icon too.
     */
    public void setIconDrawable(Drawable icon) {
        getStyle().imageUp = icon;
        getStyle().imageDown = icon;
        getStyle().imageChecked = icon;
    }
}
