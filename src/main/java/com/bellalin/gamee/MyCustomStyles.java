/*
 * Turns bundled font and image files into scene2d styles. The constructor rasterises one 80-pixel
 * font and shares it across the text-button style and three of the label styles, so changing
 * myFont changes all of them. generateTxtBtnStyle picks its font file from a language index, and
 * both generate methods return a style that nothing in this class keeps a reference to.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Locale;

/**
 * Builds fonts and skins for buttons and labels. Each constructor and generate call loads new
 * textures and fonts; dispose() releases those of the constructor.
 */
public class MyCustomStyles {
    /**
     * The glyph set baked into the constructor's font and the Cyrillic button font. It holds
     * Cyrillic and Latin letters, digits and common punctuation, so one font covers English and
     * Russian text; a character not listed has no glyph in the font.
     */
    public static final String RUSSIAN_CHARACTERS = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя1234567890.,:;_¡!¿?\"'+-*/()[]={}ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    BitmapFont myFont;
    BitmapFont myFont_RU;
    Texture buttonTexture;
    Texture highScoreTexture;
    public ImageTextButton.ImageTextButtonStyle buttonStyle;
    public Label.LabelStyle labelStyle;
    public Label.LabelStyle labelStyle_HIGHSCORE;
    public Label.LabelStyle labelStyle_SCORE_en;
    public Label.LabelStyle labelStyle_SCREENTITLE;
    private Locale esLocale = new Locale("es", "ES");
    private Locale ruLocale = new Locale("ru", "RU");

    public MyCustomStyles() {
        FileHandle fontFile = Gdx.files.internal("data/FrancoisOne-Regular.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = RUSSIAN_CHARACTERS;
        // The size is in pixels, and every listed character is rasterised at this size into the
        // font's texture pages.
        parameter.size = 80;
        this.myFont = generator.generateFont(parameter);
        // The generator can be freed right away, because the generated BitmapFont holds its own
        // glyph textures.
        generator.dispose();
        this.buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        this.labelStyle = new Label.LabelStyle();
        this.labelStyle_SCREENTITLE = new Label.LabelStyle();
        this.labelStyle_SCORE_en = new Label.LabelStyle();
        this.labelStyle_HIGHSCORE = new Label.LabelStyle();
        this.buttonStyle.font = this.myFont;
        this.labelStyle.font = this.myFont;
        this.labelStyle_SCORE_en.font = this.myFont;
        this.labelStyle_HIGHSCORE.font = this.myFont;
        this.labelStyle_SCREENTITLE.fontColor = Color.BLACK;
        this.buttonTexture = new Texture(Gdx.files.internal("button.png"));
        // Split widths of 1 on every side keep only a one-pixel border fixed, and the rest of
        // button.png stretches to the button's size.
        NinePatch ninePatch = new NinePatch(this.buttonTexture, 1, 1, 1, 1);
        NinePatchDrawable ninePathDrawable = new NinePatchDrawable(ninePatch);
        // One drawable backs every state, so pressing, hovering, checking or disabling the button
        // does not change its look.
        this.buttonStyle.imageChecked = ninePathDrawable;
        this.buttonStyle.imageCheckedDown = ninePathDrawable;
        this.buttonStyle.imageCheckedOver = ninePathDrawable;
        this.buttonStyle.imageDisabled = ninePathDrawable;
        this.buttonStyle.imageDown = ninePathDrawable;
        this.buttonStyle.imageOver = ninePathDrawable;
        this.buttonStyle.imageUp = ninePathDrawable;
        this.highScoreTexture = new Texture(Gdx.files.internal("HighScoreBG.png"));
        // The high-score label draws this stretched background behind its text.
        this.labelStyle_HIGHSCORE.background = new NinePatchDrawable(new NinePatch(this.highScoreTexture, 1, 1, 1, 1));
    }

    public ImageButton.ImageButtonStyle generateImgButtonStyle() {
        // The three states share one texture, but each gets its own nine-patch drawable; all three
        // look the same.
        Texture texture = new Texture(Gdx.files.internal("buttonsmall.png"));
        ImageButton.ImageButtonStyle imgbtnStyle = new ImageButton.ImageButtonStyle();
        imgbtnStyle.up = new NinePatchDrawable(new NinePatch(texture, 1, 1, 1, 1));
        imgbtnStyle.down = new NinePatchDrawable(new NinePatch(texture, 1, 1, 1, 1));
        imgbtnStyle.checked = new NinePatchDrawable(new NinePatch(texture, 1, 1, 1, 1));
        return imgbtnStyle;
    }

    public ImageTextButton.ImageTextButtonStyle generateTxtBtnStyle(int langIndex) {
        FileHandle fontFile;
        // Index 2 selects the Cyrillic font file. Every other index, including unknown ones, uses
        // the Central European file.
        if (langIndex == 2) {
            fontFile = Gdx.files.internal("data/arial_ru/ru.ttf");
        } else {
            fontFile = Gdx.files.internal("data/arial_ce/ArialCE.ttf");
        }
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The Cyrillic font gets the Russian glyph set, as myFont does; the other one keeps the
        // generator's default set.
        if (langIndex == 2) {
            parameter.characters = RUSSIAN_CHARACTERS;
        }
        parameter.size = 80;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        Texture texture = new Texture(Gdx.files.internal("button.png"));
        // Unlike the constructor's nine-patch, this one keeps a fixed 50-pixel band at the bottom
        // of button.png, so that band does not stretch vertically.
        NinePatch ninePatch = new NinePatch(texture, 1, 1, 1, 50);
        NinePatchDrawable ninePathDrawable = new NinePatchDrawable(ninePatch);
        buttonStyle.imageChecked = ninePathDrawable;
        buttonStyle.imageCheckedDown = ninePathDrawable;
        buttonStyle.imageCheckedOver = ninePathDrawable;
        buttonStyle.imageDisabled = ninePathDrawable;
        buttonStyle.imageDown = ninePathDrawable;
        buttonStyle.imageOver = ninePathDrawable;
        buttonStyle.imageUp = ninePathDrawable;
        // Only the returned style holds this font and texture, so they last as long as the caller
        // keeps the style.
        buttonStyle.font = font;
        return buttonStyle;
    }

    /**
     * Releases the font and the two textures the constructor made, which its styles draw with.
     */
    public void dispose() {
        this.myFont.dispose();
        this.buttonTexture.dispose();
        this.highScoreTexture.dispose();
    }
}
