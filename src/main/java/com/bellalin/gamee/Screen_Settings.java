/*
 * Shows the settings screen, where the player turns sound, music and vibration on or off, sees a
 * title image in the chosen language and can go back to the main menu. Every toggle reads and
 * writes its flag through the shared preference manager. The constructor builds the camera,
 * viewport, batch and stage; show() then wires input, loads every texture and lays out the tables.
 * dispose() releases those textures, so it expects show() to have run. Leaving by the back key or
 * the back image sets a new main menu as the screen, and hide() then disposes this one.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Screen_Settings implements Screen {
	protected Stage stage;
	/**
	 * Set to the latest window size in pixels each time resize runs.
	 */
	float WORLD_WIDTH, WORLD_HEIGHT=0;
	private TextureAtlas atlas;
	  /**
	   * Source and store of the sound, music, vibration and language settings; it is passed on to
	   * each new main menu so the settings carry over.
	   */
	  MyGdxGame.PrefManager callback;
	
	Texture textureBG, onTexture, offTexture, settings_d_enTexture, settings_d_ruTexture, settings_d_deTexture, backTexture;
	MyCustomStyles customStyles;
	protected Skin skin;
	Image backButton,settingsTitle;
	MyImageTextButton soundButtonText, musicButtonText, vibrationButtonText;
	Image soundButtonToggle, musicButtonToggle, vibrationButtonToggle;

	private Viewport viewport;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	
	/**
	 * One title image per language; updateLanguageDisplay picks which one the title shows.
	 */
	Drawable settings_d_en, settings_d_ru, settings_d_de;
    /**
     * Shared by all three toggles, so each toggle shows one of these two images.
     */
    Drawable onDrawable, offDrawable;
	
	public Screen_Settings(MyGdxGame.PrefManager prefManager) {
	    this.callback = prefManager;
	    skin = new Skin(Gdx.files.internal("data/uiskin.json"));
	    
	    batch = new SpriteBatch();
	    camera = new OrthographicCamera();
	    // ExtendViewport keeps at least the Constants world size and extends one axis to match the
	    // window's aspect ratio.
	    viewport = new ExtendViewport(Constants.WorldWidth, Constants.WorldHeight, camera);
	    viewport.apply();
	    // Centres the camera only horizontally for now; resize recentres both axes once the window
	    // size is known.
	    camera.position.set(camera.viewportWidth / 2f, 0, 0);
	    camera.update();
	    
	    // The stage draws with the same viewport and batch as the background, so both use the same
	    // world coordinates.
	    stage = new Stage(viewport, batch);
	}
	
	@Override
	public void show() {

		// The stage is added first, so its widgets see each event before the back-key handler
		// below.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);

		// Catching the back key keeps Android's back button from closing the app and sends it to
		// keyDown instead.
		Gdx.input.setCatchBackKey(true);

        multiplexer.addProcessor(new InputProcessor() {
            @Override public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));
                }
                // Returns true for every key, so each key-down counts as handled, not only BACK.
                return true;
            }

            @Override public boolean keyUp(int keycode) { return false; }

            @Override public boolean keyTyped(char character) { return false; }

            @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

            @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

            @Override public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }

            @Override public boolean mouseMoved(int screenX, int screenY) { return false; }

            @Override public boolean scrolled(float amountX, float amountY) { return false; }
        });

        Gdx.input.setInputProcessor(multiplexer);
		
		customStyles = new MyCustomStyles();
        Table table = new Table();
        Table table_back = new Table();
        Table toggleTable = new Table();

        // table fills the stage and centres its content, while table_back is pinned to the
        // top-left corner with 5 units of left padding and 10 of top padding.
        table_back.top().left();
        table.align(Align.center);
        table.setFillParent(true);
        table_back.setFillParent(true);
        table_back.padLeft(5).padTop(10).top();

        textureBG = new Texture(Gdx.files.internal("bg.png"));
        
        onTexture = new Texture(Gdx.files.internal("on.png"));
        offTexture = new Texture(Gdx.files.internal("off.png"));

        onDrawable = new TextureRegionDrawable(new TextureRegion(onTexture));
        offDrawable = new TextureRegionDrawable(new TextureRegion(offTexture));

        settings_d_enTexture = new Texture(Gdx.files.internal("settings_title_en.png"));
        settings_d_ruTexture = new Texture(Gdx.files.internal("settings_title_ru.png"));
        settings_d_deTexture = new Texture(Gdx.files.internal("settings_title_de.png"));
        
        settings_d_en = new TextureRegionDrawable(new TextureRegion(settings_d_enTexture));
        settings_d_ru = new TextureRegionDrawable(new TextureRegion(settings_d_ruTexture));
        settings_d_de = new TextureRegionDrawable(new TextureRegion(settings_d_deTexture));

        // Starts with the English title; updateLanguageDisplay at the end of show swaps in the
        // stored language.
        settingsTitle = new Image(settings_d_en);

        backTexture = new Texture(Gdx.files.internal("back.png"));
        backButton = new Image(new TextureRegionDrawable(new TextureRegion(backTexture)));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Feedback follows the current settings: a buzz only if vibration is on and the
                // click sound only if sound is on.
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
                if (callback.isSoundEnabled()) {
                	Screen_MainMenu.sound_button_press.play();
                }
                ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));
            }
        });

        soundButtonText = new MyImageTextButton("Sound", customStyles.buttonStyle);
        musicButtonText = new MyImageTextButton("Music", customStyles.buttonStyle);
        vibrationButtonText = new MyImageTextButton("Vibration", customStyles.buttonStyle);

        // Created empty; updatePre then gives each one the on or off image that matches the stored
        // flag.
        soundButtonToggle = new Image();
        musicButtonToggle = new Image();
        vibrationButtonToggle = new Image();

        updatePre();

        soundButtonToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag is flipped first and the feedback below checks the new value, so
                // turning sound on plays the click and turning it off is silent.
                if (callback.isSoundEnabled()) {
                    callback.setSoundEnabled(false);
                    soundButtonToggle.setDrawable(offDrawable); 
                } else {
                    callback.setSoundEnabled(true);
                    soundButtonToggle.setDrawable(onDrawable); 
                }
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
                if (callback.isSoundEnabled()) {
                	Screen_MainMenu.sound_button_press.play();
                }
            }
        });
        
        musicButtonToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (callback.isMusicEnabled()) {
                    callback.setMusicEnabled(false);
                    musicButtonToggle.setDrawable(offDrawable); 
                    // Music stops only if it is playing, and play below starts it only if it is
                    // not playing, so a click never restarts a running track.
                    if (Screen_MainMenu.music.isPlaying()) {
                        Screen_MainMenu.music.stop();
                    }
                } else {
                    callback.setMusicEnabled(true);
                    musicButtonToggle.setDrawable(onDrawable); 
                    if (!Screen_MainMenu.music.isPlaying()) {
                        Screen_MainMenu.music.play();
                    }
                }
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
                if (callback.isSoundEnabled()) {
                	Screen_MainMenu.sound_button_press.play();
                }
            }
        });

        vibrationButtonToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (callback.isVibrationEnabled()) {
                    callback.setVibrationEnabled(false);
                    vibrationButtonToggle.setDrawable(offDrawable); 
                } else {
                    callback.setVibrationEnabled(true);
                    vibrationButtonToggle.setDrawable(onDrawable); 
                }
                // Checked after the flip, so enabling vibration buzzes once to confirm and
                // disabling it does not.
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
                if (callback.isSoundEnabled()) {
                	Screen_MainMenu.sound_button_press.play(); 
                }
            }
        });

        // Two-column grid with a label then its toggle in each row; rows are 20 units apart and
        // the last row has no bottom padding.
        toggleTable.add(soundButtonText).padRight(20).padBottom(20);
        toggleTable.add(soundButtonToggle).padRight(20).padBottom(20);
        toggleTable.row();
        toggleTable.add(musicButtonText).padBottom(20);
        toggleTable.add(musicButtonToggle).padBottom(20);
        toggleTable.row();
        toggleTable.add(vibrationButtonText).padRight(20);
        toggleTable.add(vibrationButtonToggle).padRight(20);

        // The title sits 80 units above the toggle grid, with 100 units of space below the grid.
        table.add(settingsTitle).padBottom(80);
        table.row();
        table.add(toggleTable).padBottom(100);
        table_back.add(backButton);
        stage.addActor(table);
        stage.addActor(table_back);
        
		// Must run after the labels and title exist, since it sets their text and image.
		updateLanguageDisplay();
	}
	
	
	@Override
	public void render(float delta) {
		// Clears to an opaque dark blue-grey before the background is drawn.
		Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
         
        batch.begin();
        // The background is stretched over the whole visible world, which may be larger than the
        // Constants size because of the ExtendViewport; it is drawn before the stage so the
        // widgets appear on top.
        batch.draw(textureBG, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();
         
         // With no argument, act uses the frame's delta time to advance actions and listeners.
         stage.act();
         stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		WORLD_WIDTH = width;
		WORLD_HEIGHT = height;

		// The viewport is updated without centring, and the next line centres the camera so the
		// world origin sits at the bottom-left of the screen.
		viewport.update(width, height);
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
		// Every switch to settings makes a new screen, so a hidden one is never shown again.
		dispose();
	}

	@Override
	public void dispose() {
		// The stage was handed an outside batch, which it does not own, so the batch is disposed
		// on its own after the stage.
		skin.dispose();
		// the atlas is never loaded by this screen
		if (atlas != null) {
			atlas.dispose();
		}
		stage.dispose();
		batch.dispose();
		// customStyles and the textures below are created in show, so this line and the ones after
		// it rely on show having run.
		customStyles.dispose();
		textureBG.dispose();
		onTexture.dispose();
		offTexture.dispose();
		settings_d_enTexture.dispose();
		settings_d_ruTexture.dispose();
		settings_d_deTexture.dispose();
		backTexture.dispose();
	}
	
	/**
	 * Maps each stored flag to the on or off image; show calls it once, and after that the click
	 * listeners keep the images in sync.
	 */
	private void updatePre() {
        if (callback.isSoundEnabled()) {
            soundButtonToggle.setDrawable(onDrawable);  
        } else {
            soundButtonToggle.setDrawable(offDrawable); 
        }

        if (callback.isMusicEnabled()) {
            musicButtonToggle.setDrawable(onDrawable);
        } else {
            musicButtonToggle.setDrawable(offDrawable);
        }

        if (callback.isVibrationEnabled()) {
            vibrationButtonToggle.setDrawable(onDrawable); 
        } else {
            vibrationButtonToggle.setDrawable(offDrawable); 
        }
    }
	
	/**
	 * Language codes are 1 for English, 2 for Russian and 3 for German; any other value leaves the
	 * English title set in show and the English labels given to the constructors.
	 */
	private void updateLanguageDisplay() {
	    switch (callback.getLanguage()) {
	        case 1:
	            settingsTitle.setDrawable(settings_d_en);
	            soundButtonText.setText("Sound");
	            musicButtonText.setText("Music");
	            vibrationButtonText.setText("Vibration");
	            break;
	        case 2:
	            settingsTitle.setDrawable(settings_d_ru);
	            soundButtonText.setText("звук");
	            musicButtonText.setText("Музыка");
	            vibrationButtonText.setText("Вибрация");
	            break;
	        case 3:
	            settingsTitle.setDrawable(settings_d_de);
	            soundButtonText.setText("Klang");
	            musicButtonText.setText("Musik");
	            vibrationButtonText.setText("Vibration");
	            break;
	    }
	}

}
