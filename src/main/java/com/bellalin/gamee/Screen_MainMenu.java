/*
 * Main menu: shows the best score from callback under a localized title, a Play image and a
 * Settings button, and plays looping background music while callback reports music enabled. The
 * constructor makes the skin, batch, camera, viewport and a stage that draws with that same batch.
 * show builds input, widgets, textures and listeners, loading the static music and button sound
 * only the first time. render clears, starts music if needed, draws the background through the
 * shared batch, then the stage. Play and Settings leave through Game.setScreen, which hides this
 * menu and so disposes it.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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

public class Screen_MainMenu implements Screen {
    Image BestScoreTITLE;

    Drawable bs_en;
    Drawable bs_ru;
    Drawable bs_de;


    Texture textureBG, txtt_bs_en, txtt_bs_ru, txtt_bs_de, playTexture;
    Image playButton;

    MyImageTextButton settingsButton;

    /**
     * Static, so one Music and one Sound serve every menu instance; show loads each only while it
     * is null and dispose leaves them alone.
     */
    public static Music music;
    public static Sound sound_button_press;

    MyCustomStyles customStyles;

    MyGdxGame.PrefManager callback;
    protected Stage stage;

    protected Skin skin;

    private Viewport viewport;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    /**
     * Set from resize to the window size in pixels, not in world units.
     */
    float WORLD_WIDTH;
    float WORLD_HEIGHT =0;
    Label scoreDisplay;

    public Screen_MainMenu(MyGdxGame.PrefManager callback) {
        this.callback = callback;

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        this.batch = new SpriteBatch();
        this.camera = new OrthographicCamera();
        this.viewport = new ExtendViewport(Constants.WorldWidth,Constants.WorldHeight,camera);
        // apply copies the world size into the camera, so viewportWidth on the next line is the
        // world width instead of zero.
        this.viewport.apply();
        // The y of 0 is temporary: Game.setScreen calls resize right after show, and resize
        // centres the camera on half the viewport height before the first frame.
        this.camera.position.set(camera.viewportWidth / 2f,0 , 0);
        this.camera.update();
        // Passing the batch means the stage does not own it, so dispose releases it separately.
        // render sets no projection for the background and uses the matrix stage.draw last set on
        // this shared batch from the same camera.
        stage = new Stage(viewport,  batch);
    }


    @Override
    public void show() {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();

        inputMultiplexer.addProcessor(stage);
        // Unlike the game over screen, BACK is left to the system here.
        Gdx.input.setCatchBackKey(false);

        // Every handler returns false, so this processor consumes nothing.
        inputMultiplexer.addProcessor(new InputProcessor() {

            @Override
            public boolean keyDown(int keycode) {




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

        // Load the music file
        if (music == null) {
            // Because the Music is static and not released here, the object the first menu loads
            // is reused by later ones, and nothing in this class stops it once started.
            music = Gdx.audio.newMusic(Gdx.files.internal("sounds/background music 1.mp3"));
        }
        if (sound_button_press == null) {
            sound_button_press = Gdx.audio.newSound(Gdx.files.internal("sounds/button2.mp3"));
        }

        // Set on each show; repeating it on the reused Music has no further effect.
        music.setLooping(true); // Make it loop


        txtt_bs_en = new Texture(Gdx.files.internal("bs_en.png"));
        txtt_bs_ru = new Texture(Gdx.files.internal("bs_ru.png"));
        txtt_bs_de = new Texture(Gdx.files.internal("bs_de.png"));

        bs_en = new TextureRegionDrawable(new TextureRegion(txtt_bs_en));
        bs_ru = new TextureRegionDrawable(new TextureRegion(txtt_bs_ru));
        bs_de = new TextureRegionDrawable(new TextureRegion(txtt_bs_de));

        BestScoreTITLE = new Image(bs_en);

        // Read once per show; a score saved while this menu is visible appears only in the next
        // menu.
        int score = callback.getScore();





        customStyles = new MyCustomStyles();
        scoreDisplay = new Label(""+score, customStyles.labelStyle_HIGHSCORE);
        scoreDisplay.setAlignment(Align.center); // Center the score text
        // Create the main table
        Table mainTable = new Table();

        Table moreSettings = new Table();
        // Set the table to fill the entire stage
        mainTable.setFillParent(true);
        mainTable.center(); // Center the table

        // Load the background texture
        textureBG = new Texture(Gdx.files.internal("bg.png"));
        playTexture = new Texture(Gdx.files.internal("btn_play.png"));
        playButton = new Image(playTexture);


        settingsButton = new MyImageTextButton("Settings", customStyles.buttonStyle);


        // A plain Image acts as a button because any actor can take a ClickListener.
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_Play(callback));

                if(callback.isVibrationEnabled()){
                    MyGdxGame.vibrate();
                }
                if(callback.isSoundEnabled()){
                    sound_button_press.play();

                }
            }
        }
        );
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_Settings(callback));
                if(callback.isVibrationEnabled()){
                    MyGdxGame.vibrate();
                }
                if(callback.isSoundEnabled()){
                    sound_button_press.play();

                }
            }
        }
        );


        // Must run after settingsButton and BestScoreTITLE exist, because it changes their text
        // and image.
        updateLanguageDisplay();

        // Rows from top to bottom: title, score, Play, Settings, then the empty moreSettings
        // table.
        mainTable.add(BestScoreTITLE).padBottom(20); // Add a row with the best score title
        mainTable.row();
        mainTable.add(scoreDisplay).padBottom(50); // Add a row with the score
        mainTable.row();
        mainTable.add(playButton).padBottom(20); // Add a row with Play button
        mainTable.row();
        mainTable.add(settingsButton).padBottom(0); // Add a row with Settings button
        mainTable.row();
        mainTable.add(moreSettings);
        // Add the table to the stage
        stage.addActor(mainTable);
    }
    private void updateLanguageDisplay(){

        // 1, 2 and 3 pick English, Russian and German; a value of 4 matches no case, so the title
        // stays bs_en and the button keeps "Settings" from show, not the uppercase text of case 1.
        switch (callback.getLanguage()) {
            case 1:
                // English
               settingsButton.setText("SETTINGS");


                BestScoreTITLE.setDrawable(bs_en);

                break;
            case 2:
                // Russian
               settingsButton.setText("Настройки");
               BestScoreTITLE.setDrawable(bs_ru);


                break;
            case 3:
                // German
                settingsButton.setText("Einstellungen");
                BestScoreTITLE.setDrawable(bs_de);

                break;
        }
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Checked every frame, so music restarts whenever it has stopped while the flag is on;
        // with the flag off this only skips starting and does not stop music already playing.
        if (callback.isMusicEnabled() && !music.isPlaying()) {
            music.play();
        }

        // Draw the background
        batch.begin();
        // Stretched over the camera viewport, which ExtendViewport enlarges on one axis to match
        // the window's shape.
        batch.draw(textureBG, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();

        // Update and draw the stage
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        WORLD_WIDTH = width;
        WORLD_HEIGHT = height;

        this.viewport.update(width, height);
        // Centring on half the viewport puts world (0,0) at the bottom-left, where the background
        // is drawn; this replaces the y of 0 set in the constructor.
        this.camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        this.camera.update();


    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Every switch to the menu makes a new one, so a hidden menu is never shown again.
        dispose();
    }


    @Override
    public void dispose() {
        // Releases what this menu made. The static music and button sound stay for later menus.
        skin.dispose(); // Dispose the skin resource to free up memory
        // The stage does not own the shared batch, so the batch is released on the next line.
        stage.dispose();
        batch.dispose();
        customStyles.dispose();
        textureBG.dispose();
        txtt_bs_en.dispose();
        txtt_bs_ru.dispose();
        txtt_bs_de.dispose();
        playTexture.dispose();
    }
}
