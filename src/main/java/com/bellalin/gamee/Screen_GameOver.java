/*
 * Shows the end of a round: a localized "lose" image, a localized score title, the score given to
 * the constructor, and Restart and Menu buttons. The constructor only sets up the camera,
 * viewport, stage and a batch. show builds every widget, texture, style and listener, then calls
 * updateLanguageDisplay to choose images and Menu text for callback's language. render draws the
 * background with its own batch, then the stage. The buttons and the Android BACK key leave
 * through Game.setScreen with a new screen, which hides this one and so disposes it.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Screen_GameOver implements Screen {
    BitmapFont font;
    SpriteBatch batch;
    /**
     * Two titles in three languages: all six are loaded in show so updateLanguageDisplay only
     * swaps drawables, and all six are released in dispose.
     */
    Texture textureBG, txtt_ys_en, txtt_ys_ru, txtt_ys_de, txtt_lose_en, txtt_lose_ru, txtt_lose_de;
    int score = 0;

    private Viewport viewport;
    OrthographicCamera camera;
    protected Stage stage;
    Table gameOverTable;
    Skin skin;

    MyCustomStyles customStyles;
    MyCustomStyles buttonStyle;

    MyImageTextButton menuButton_go;
    MyImageTextButton restartButton_go;


    Label finalScoreDisplay;


    /**
     * Supplies the language and the vibration flag and is passed unchanged to the next screen.
     */
    MyGdxGame.PrefManager callback;

    Image ys;
    Image lose;
    Drawable ys_d_en;
    Drawable ys_d_ru;
    Drawable ys_d_de;
    Drawable lose_d_en;
    Drawable lose_d_ru;
    Drawable lose_d_de;

    public Screen_GameOver(MyGdxGame.PrefManager callback, int score) {
        this.callback = callback;
        batch = new SpriteBatch();
        this.score = score;

        camera = new OrthographicCamera();
        viewport = new ExtendViewport(Constants.WorldWidth, Constants.WorldHeight, camera);
        // apply copies the world size into the camera, so viewportWidth and viewportHeight on the
        // next line are the world size instead of the camera's initial zero.
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        // Built without a batch, so the stage makes its own; the batch above is used only for the
        // background.
        stage = new Stage(viewport);

    }

    @Override
    public void show() {
        // Catching BACK delivers it to keyDown below instead of letting the system act on it; the
        // main menu turns this off again.
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The stage is asked first; InputMultiplexer passes an event on only while processors
        // return false, so the stage gets button touches and the processor below still sees BACK
        // when the stage leaves it unhandled.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new InputProcessor() {

            @Override
            public boolean keyDown(int keycode) {
                // Opens a fresh main menu; returning false afterwards changes nothing, since no
                // processor follows this one.
                if(keycode == Input.Keys.BACK){
                    ((Game)Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));
                }
                return false;
            }


            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {


                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer,
                                     int button) {


                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {


                return false;
            }

        });

        Gdx.input.setInputProcessor(inputMultiplexer);
        // customStyles provides the button style and buttonStyle the score label style; each
        // instance is disposed separately in dispose.
        customStyles = new MyCustomStyles();
        gameOverTable = new Table();
        gameOverTable.setFillParent(true);

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));

        font = new BitmapFont();
        buttonStyle = new MyCustomStyles();


        // Concatenating with "" turns the int into its text, so a score of 42 shows as "42".
        finalScoreDisplay = new Label("" + score, buttonStyle.labelStyle_HIGHSCORE);
        finalScoreDisplay.setAlignment(Align.center); // Center the score text

        txtt_ys_en = new Texture(Gdx.files.internal("score_en.png"));
        txtt_ys_ru = new Texture(Gdx.files.internal("score_ru.png"));
        txtt_ys_de = new Texture(Gdx.files.internal("score_de.png"));

        ys_d_en = new TextureRegionDrawable(new TextureRegion(txtt_ys_en));
        ys_d_ru = new TextureRegionDrawable(new TextureRegion(txtt_ys_ru));
        ys_d_de = new TextureRegionDrawable(new TextureRegion(txtt_ys_de));

        txtt_lose_en = new Texture(Gdx.files.internal("lose_en.png"));
        txtt_lose_ru = new Texture(Gdx.files.internal("lose_ru.png"));
        txtt_lose_de = new Texture(Gdx.files.internal("lose_de.png"));

        lose_d_en = new TextureRegionDrawable(new TextureRegion(txtt_lose_en));
        lose_d_ru = new TextureRegionDrawable(new TextureRegion(txtt_lose_ru));
        lose_d_de = new TextureRegionDrawable(new TextureRegion(txtt_lose_de));

        // Start with the English images; updateLanguageDisplay at the end of show swaps them when
        // another language is set.
        ys = new Image(ys_d_en);
        lose = new Image(lose_d_en);

        menuButton_go = new MyImageTextButton("Menu",customStyles.buttonStyle);
        restartButton_go = new MyImageTextButton("Restart", customStyles.buttonStyle);

        restartButton_go.addListener(new ClickListener() {
                                         @Override
                                         public void clicked(InputEvent event, float x, float y) {
                                             // Vibrates first, then switches; the new Screen_Play
                                             // gets the same callback, and setScreen hides and
                                             // disposes this screen while still inside this click
                                             // handler.
                                             if(callback.isVibrationEnabled()){
                                                 MyGdxGame.vibrate();
                                             }
                                             ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_Play(callback));
                                         }
                                     }
        );

        menuButton_go.addListener(new ClickListener() {
                                      @Override
                                      public void clicked(InputEvent event, float x, float y) {
                                          ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));
                                          // Runs after setScreen has already hidden and disposed
                                          // this screen; it uses only callback and a static
                                          // method, none of the released resources.
                                          if(callback.isVibrationEnabled()){
                                              MyGdxGame.vibrate();
                                          }
                                      }
                                  }

        );



        // Rows from top to bottom: lose title, score title, score, Restart, Menu; padBottom(20)
        // spaces the first three.
        gameOverTable.add(lose).padBottom(20);
        gameOverTable.row();
        gameOverTable.add(ys).padBottom(20);
        gameOverTable.row();
        gameOverTable.add(finalScoreDisplay).padBottom(20);
        gameOverTable.row();



        gameOverTable.row();
        // pad(20) puts 20 units on every side of Restart, separating it from the score above and
        // Menu below.
        gameOverTable.add(restartButton_go).pad(20); // Add a row with Restart button
        gameOverTable.row();
        gameOverTable.add(menuButton_go); // Add a row with Menu button

        gameOverTable.setVisible(true);
        stage.addActor(gameOverTable);

        textureBG = new Texture(Gdx.files.internal("bg.png"));
        textureBG.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat); // Enable texture wrapping
        // Has to come last, because it calls setDrawable and setText on the images and Menu button
        // created above.
        updateLanguageDisplay();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);

        camera.update();
        // Uses the stage's camera, so the background and the widgets share world units.
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        // Stretched to the camera viewport, which ExtendViewport enlarges past the minimum world
        // size on one axis to match the window's shape, so it covers the whole visible area.
        batch.draw(textureBG, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();

        stage.act();
        stage.draw();
    }
    private void updateLanguageDisplay(){

        // Codes 1, 2 and 3 pick English, Russian and German; any other value matches no case and
        // leaves the English images and "Menu" text set in show. Only the Menu text changes here.
        switch (callback.getLanguage()) {
            case 1:
                // English
                ys.setDrawable(ys_d_en);
                lose.setDrawable(lose_d_en);
                menuButton_go.setText("Menu");
                break;
            case 2:
                // Russian
                ys.setDrawable(ys_d_ru);
                lose.setDrawable(lose_d_ru);
                menuButton_go.setText("Меню");
                break;

            case 3:
                // German

                ys.setDrawable(ys_d_de);
                lose.setDrawable(lose_d_de);
                menuButton_go.setText("Speisekarte");
        }
    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the world size for the new window and updates camera.viewportWidth and
        // viewportHeight, which the next line uses.
        viewport.update(width, height);
        // Centring on half the viewport keeps world (0,0) at the bottom-left, where render()
        // anchors the background.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
    }






    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Every game over makes a new screen, so a hidden one is never shown again.
        dispose();
    }

    /**
     * Most of what this releases is created in show, so it relies on show having run; Game calls
     * hide only on its current screen, which has already been shown.
     */
    @Override
    public void dispose() {
        // The stage made its own batch and releases it.
        stage.dispose();
        // The background batch belongs to this screen; the stage's own batch went with
        // stage.dispose above.
        batch.dispose();
        customStyles.dispose();
        buttonStyle.dispose();
        skin.dispose();
        font.dispose();
        textureBG.dispose();
        txtt_ys_en.dispose();
        txtt_ys_ru.dispose();
        txtt_ys_de.dispose();
        txtt_lose_en.dispose();
        txtt_lose_ru.dispose();
        txtt_lose_de.dispose();
    }

}
