/*
 * Runs one round-based play session of a matching game. Five balls sit in a row above five goals,
 * each row shuffled on its own, and the player drags from each ball to the goal of the same type.
 * Input passes through a multiplexer: the stage's pause, back and menu widgets come first. Then a
 * processor takes over: touchDown picks a ball, touchDragged snaps the preview line to a nearby
 * goal, and touchUp either commits a link or ends the game. Five links clear the board, reshuffle
 * the same ten objects and add 100 points. show must run before render, since it loads every
 * texture and builds the first round.
 */
package com.bellalin.gamee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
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

import java.util.ArrayList;

public class Screen_Play implements Screen {

    Image pauseTitle, pauseButton,backButton;
    Drawable pause_d_en, pause_d_ru,pause_d_de;
    Skin skin;
    private Viewport viewport;
    protected Stage stage;
    /**
     * Supplies the sound, vibration, language and best-score settings, and is handed on to every
     * screen this one opens.
     */
    MyGdxGame.PrefManager callback;
    BitmapFont font;
    Label scoreDisplay;
    SpriteBatch batch;
    /**
     * The thresholds are in world units. steps gates input: touchDown only selects balls while it
     * is 1 and the game is not paused.
     */
    int steps = 1, touch_threshold = 150, distance_threshold = 150;
    boolean paused = false;
    /**
     * All are loaded in show; get_texture picks among them, and fruit1's size sets the column
     * spacing and padding.
     */
    Texture textureBG, fruit1, fruit2, fruit3, fruit4, fruit5, goal1, goal2, goal3, goal4, goal5, connector;
    Texture pause_en, pause_ru, pause_de, pauseT, backText;
    MyCustomStyles styles;
    /**
     * score grows by 100 per cleared board in addPoint, and gameOver saves it as the best score
     * when it beats the stored value.
     */
    int score = 0, legsPassed = 0;
    float spacebetween = 0, imaginary_board_Width = 0, center_x = 0, board_root = 0;
    /**
     * Filled in show with one world position per cell; entry [i][j] is column i, row j.
     */
    Vector2[][] pieces_positions = new Vector2[10][10];
    /**
     * check_if_row_done and check_if_column_done read each entry's type to decide the value of
     * steps.
     */
    Piece[][] board_loc = new Piece[10][10];
    /**
     * The ball chosen by the current touchDown; it stays null when no ball was in range, and
     * touchUp then does nothing.
     */
    GameObject start_piece = null;
    /**
     * Preview line drawn while touching: it starts at the chosen ball's connector and ends at the
     * finger or at the locked goal.
     */
    MyLine start_line = new MyLine(0, 0, 0, 0);
    /**
     * The goal the drag last came within range of; touchUp links start_piece to it.
     */
    GameObject locked_obj = null;
    /**
     * goals and balls hold five objects each, made once in initialise and reused every round.
     * pieces holds the ten on screen, and deleted_pieces holds the collected pieces that render
     * removes after drawing.
     */
    final ArrayList
            <GameObject> selected_blocks = new ArrayList<GameObject>(),
            goals = new ArrayList<GameObject>(),
            balls = new ArrayList<GameObject>(),
            pieces = new ArrayList<GameObject>(),
            deleted_pieces = new ArrayList<GameObject>();
    /**
     * Links made this round; its size counts matched pairs, and at five the board resets.
     */
    final ArrayList<MyLine> lines = new ArrayList<MyLine>();
    /**
     * populateGrid makes one column per unit of grid_width, so it may not exceed the five indices
     * in each list, or add_block reads from an empty list.
     */
    int grid_width = 5, grid_height = 6;
    float _padding_ = 0, _padding_height = 0;
    /**
     * Indices into balls and goals not yet placed this round; add_block removes each index it
     * uses, so no two columns share a ball or a goal.
     */
    ArrayList<Integer> i_ball = new ArrayList<Integer>(), i_goals = new ArrayList<Integer>();
    float bgScroll = 0;
    public static enum blah {
        ;
    }
    int working_column = 0, working_row = 0;
    boolean touching = false;
    /**
     * Width in world units of both the live preview line and the committed lines.
     */
    float line_thickness = 20;
    OrthographicCamera camera;
    Table pauseTable, chudTable;
    MyImageTextButton menuButton_p, restartButton_p, returnButton;
    Sound sound_game_over;
    /**
     * Only the camera, viewport and stage are built here; textures and pieces come in show.
     * ExtendViewport keeps at least WorldWidth by WorldHeight visible and may lengthen one side,
     * which is why the layout reads camera.viewportWidth and viewportHeight.
     */
    public Screen_Play(MyGdxGame.PrefManager callback) {
        this.callback = callback;
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        viewport = new ExtendViewport(Constants.WorldWidth, Constants.WorldHeight, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        stage = new Stage(viewport);
    }

    /**
     * Starts a round by refilling both index lists with 0 to 4 and placing a goal and a ball in
     * each column. Each add_block call removes one index per list, so after five columns both
     * lists are empty again, which matters because this method appends without clearing.
     */
    void populateGrid() {
        _padding_ = fruit1.getWidth() * 0.75f;
        _padding_height = fruit1.getWidth() * 1.6f;

        i_ball.add(0);
        i_ball.add(1);
        i_ball.add(2);
        i_ball.add(3);
        i_ball.add(4);

        i_goals.add(0);
        i_goals.add(1);
        i_goals.add(2);
        i_goals.add(3);
        i_goals.add(4);

        for(int i = 0 ; i < grid_width; i++) {
            add_block(i,false);
        }

    }

    /**
     * Goal and ball i both get type i (0 to 4) but the texture for i + 1, since get_texture
     * numbers its cases from 1. oclass 1 marks a goal and 0 a ball, as the touch handlers test.
     */
    private void initialise() {
        for (int i = 0 ; i < 5; i++) {
            GameObject goal = new GameObject(get_texture(i + 1,false), 0,0);
            goal.oclass = 1;
            goal.type = i;
            goals.add(goal);

            GameObject ball = new GameObject(get_texture(i + 1,true), 0, 0);
            balls.add(ball);
            ball.oclass = 0;
            ball.type = i;
        }
    }

    /**
     * Puts a random unused goal and a random unused ball in column colmn, the ball above the goal,
     * and appends both to pieces. Both index lists must be non-empty: on an empty list
     * randomWithRange(0, -1) returns 0 and get(0) throws.
     */
    private void add_block(int colmn, boolean dropping) {
        // For a 100 by 100 fruit texture, padding is 75, so column 2 sits at a tenth of the width
        // plus 2 * 175 = 350, and the ball sits 100 + 160 = 260 above its goal.
        float xPOS = camera.viewportWidth * 0.1f + colmn * (fruit1.getWidth() + _padding_);
        float GOAL_yPOS = camera.viewportHeight * 0.3f + 0 * ((fruit1.getHeight() + _padding_));
        float BALL_yPOS = camera.viewportHeight * 0.3f + 1 * ((fruit1.getHeight() + _padding_height));
        // Removing by a boxed Integer deletes that value; remove(int) would instead drop whatever
        // element sits at that position.
        int key = i_goals.get(randomWithRange(0,i_goals.size() - 1));
        i_goals.remove((Integer)key);
        GameObject goal = goals.get(key);
        goal.setPosition(xPOS, GOAL_yPOS);
        pieces.add(goal);

        key = i_ball.get(randomWithRange(0,i_ball.size() - 1));
        i_ball.remove((Integer)key);
        GameObject ball = balls.get(key);
        ball.setPosition(xPOS, BALL_yPOS);
        // A new round starts with no ball linked to its goal.
        ball.link = null;
        pieces.add(ball);
    }

    /**
     * Maps a 1-based type to its ball or goal texture; a ball of type 1, and any type outside 1 to
     * 5, keeps the fruit1 default.
     */
    private Texture get_texture(int type, boolean ball) {
        Texture _texture = fruit1;
        switch (type) {
            case 1:
                if (!ball) {
                    _texture = goal1;
                }
                break;
            case 2:
                if (ball) {
                    _texture = fruit2;
                } else {
                    _texture = goal2;
                }
                break;
            case 3:
                if (ball) {
                    _texture = fruit3;
                } else {
                    _texture = goal3;
                }
                break;
            case 4:
                if (ball) {
                    _texture = fruit4;
                } else {
                    _texture = goal4;
                }
                break;
            case 5:
                if (ball) {
                    _texture = fruit5;
                } else {
                    _texture = goal5;
                }
                break;
        }
        return _texture;
    }

    @Override
    public void show() {
        // The Android back key now reaches keyDown instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        // The stage is asked first, so a touch that a widget's click listener handles stops there
        // and never selects a ball.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(stage);
        im.addProcessor(new InputProcessor() {
            Vector2 offsettouch = new Vector2();
            final Vector3 touchPoint = new Vector3();
            final Vector2 touchVec = new Vector2();
            final Vector2 pos_check = new Vector2();
            @Override
            public boolean keyDown(int keycode) {
                // Back pauses once; while already paused it is ignored, and only the return button
                // unpauses.
                if (keycode == Input.Keys.BACK) {
                    if (paused) {
                        return false;
                    }
                    pause();
                }
                return false;
            }
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Screen pixels become world units here so the distance tests compare against
                // sprite positions.
                camera.unproject(touchPoint.set(screenX, screenY, 0));
                touchVec.set(touchPoint.x, touchPoint.y);
                offsettouch.set(touchPoint.x - 100, touchPoint.y - 100);
                start_line.start.set(touchVec.x, touchVec.y);
                // A drag starts with no ball and no goal chosen, so touchUp never acts on those of
                // an earlier drag.
                start_piece = null;
                locked_obj = null;
                // The loop doesn't break, so when several balls are within range the last one in
                // pieces wins. While paused the pieces are hidden and none is chosen.
                if (steps == 1 && !paused) {
                    for (int i = 0; i < pieces.size(); i++) {
                        GameObject piece = pieces.get(i);
                        // A touch at (0,0) and a ball at (90,120) are 150 apart, which is not
                        // under 150, so that ball is not picked.
                        if (distancef(touchVec, piece.getPosition()) < touch_threshold && piece.oclass == 0) {
                            selected_blocks.clear();
                            set_start_piece(piece);
                            touching = true;
                        }
                    }
                }
                return false;
            }
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                touching = false;
                // Acts only when this drag picked a ball in touchDown and came near a goal in
                // touchDragged; a release anywhere else leaves lines unchanged.
                if (steps == 1 && locked_obj != null && start_piece != null) {
                    callback.isSoundEnabled();
                    if (callback.isVibrationEnabled()) {
                        MyGdxGame.vibrate();
                    }
                    camera.unproject(touchPoint.set(screenX, screenY, 0));
                    touchVec.set(touchPoint.x, touchPoint.y);
                    // Ball i and goal i share type i, so any other goal ends the game at once.
                    if (locked_obj.type == start_piece.type) {
                        // A ball already linked to its goal adds no second line, so each pair
                        // counts once towards the five.
                        if (start_piece.link == null) {
                            // The line runs from the same connector point set_start_piece uses to
                            // the same goal point touchDragged snaps to, so the saved line matches
                            // the preview.
                            lines.add(new MyLine(start_piece.getX(), start_piece.sprite.getY() - start_piece.sprite.getHeight() + connector.getHeight(), locked_obj.getPosition().x, locked_obj.getPosition().y  - (locked_obj.sprite.getHeight() + connector.getHeight()/2) ));
                            start_piece.link = locked_obj;
                        }
                    } else {
                        // gameOver switches screens, and Game.setScreen calls hide, which disposes
                        // this screen before control comes back here.
                        gameOver();
                    }
                    locked_obj = null;

                    // Each pair adds at most one line, so five lines mean all five columns are
                    // matched. The objects stay in the pools, so clearing pieces and calling
                    // populateGrid reshuffles the same ten.
                    if (lines.size() >= 5) {
                        lines.clear();
                        pieces.clear();
                        populateGrid();
                        addPoint();
                    }

                    selected_blocks.clear();
                    // When no board_loc row is complete this leaves steps at 3. The next render's
                    // check_if_column_done then returns it to 1 unless a column is complete, and
                    // while steps is 2 no ball can be picked.
                    check_if_row_done(); // Check for a completed row
                }
                return false;
            }
            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                camera.unproject(touchPoint.set(screenX, screenY, 0));
                touchVec.set(touchPoint.x, touchPoint.y);
                // Once a goal is locked, the preview end stays on it rather than following the
                // finger.
                if (locked_obj != null) {
                    start_line.end.set(locked_obj.getX(), locked_obj.getPosition().y - (locked_obj.sprite.getHeight() + connector.getHeight()/2));
                } else {
                    start_line.end.set(touchVec.x, touchVec.y);
                }
                for (int i = 0; i < pieces.size(); i++) {
                    GameObject piece = pieces.get(i);
                    // Goals get a 40-unit wider catch radius than balls. locked_obj stays set
                    // after the finger moves away, until touchUp or the next touchDown clears it.
                    if (distancef(touchVec, piece.getPosition()) < touch_threshold + 40 && piece.oclass == 1) {
                        locked_obj = piece;
                    }
                }
                return false;
            }
            @Override
            public boolean mouseMoved(int screenX, int screenY) { return false; }
            @Override
            public boolean scrolled(float amountX, float amountY) { return false; }
            @Override
            public boolean keyTyped(char character) { return false; }
            @Override
            public boolean keyUp(int keycode) { return false; }
        });
        Gdx.input.setInputProcessor(im);

        // Four full-screen tables overlay the board: the pause menu, the back button top-left, the
        // pause button top-right and the score top-centre; only pauseTable starts hidden.
        pauseTable = new Table();
        Table backTable = new Table();
        Table pause_button_table = new Table();
        chudTable = new Table();

        pauseTable.setFillParent(true);
        backTable.setFillParent(true);
        pause_button_table.setFillParent(true);
        chudTable.setFillParent(true);

        backTable.pad(20);
        pause_button_table.pad(20);
        chudTable.padTop(20);

        backTable.top().left();
        pause_button_table.top().right();
        chudTable.top();

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        font = new BitmapFont();

        styles = new MyCustomStyles();
        scoreDisplay = new Label("POINTS : " + score, styles.labelStyle_SCORE_en);
        scoreDisplay.setAlignment(Align.center);
        // Pause title textures for each language
        pause_en = new Texture(Gdx.files.internal("pause_title_en.png"));
        pause_ru = new Texture(Gdx.files.internal("pause_title_ru.png"));
        pause_de = new Texture(Gdx.files.internal("pause_title_de.png"));
        pause_d_en = new TextureRegionDrawable(new TextureRegion(pause_en));
        pause_d_ru = new TextureRegionDrawable(new TextureRegion(pause_ru));
        pause_d_de = new TextureRegionDrawable(new TextureRegion(pause_de));
        // Starts with the German title; updateLanguageDisplay swaps it for language codes 1 to 3.
        pauseTitle = new Image(pause_d_de);

        pauseT = new Texture(Gdx.files.internal("pause.png"));
        pauseButton = new Image(new TextureRegionDrawable(new TextureRegion(pauseT)));
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
                pause();
            }
        });

        backText = new Texture(Gdx.files.internal("back.png"));
        backButton = new Image(new TextureRegionDrawable(new TextureRegion(backText)));
        // Goes back to the main menu; unlike gameOver, it leaves the saved best score as it is.
        backButton.addListener(new ClickListener() {
                                     @Override
                                     public void clicked(InputEvent event, float x, float y) {
                                         if (callback.isVibrationEnabled()) {
                                             MyGdxGame.vibrate();
                                         }
                                         ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));
                                     }
                                 }
        );

        menuButton_p = new MyImageTextButton("Menu", styles.buttonStyle);
        restartButton_p = new MyImageTextButton("Restart", styles.buttonStyle);
        returnButton = new MyImageTextButton("Return", styles.buttonStyle);

        // A fresh screen replaces this one with score 0, and setScreen's hide call disposes this
        // screen.
        restartButton_p.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                    ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_Play(callback));
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
            }
        });

        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing paused makes render draw pieces again and lets touchDown pick balls.
                paused = false;
                pauseTable.setVisible(false);
                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
            }
        });

        menuButton_p.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                        ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_MainMenu(callback));

                if (callback.isVibrationEnabled()) {
                    MyGdxGame.vibrate();
                }
            }
        });



        pauseTable.add(pauseTitle).padBottom(300);
        pauseTable.row();
        Table restartReturnTable = new Table();
        restartReturnTable.add(restartButton_p);
        restartReturnTable.add(returnButton);
        pauseTable.add(restartReturnTable).padBottom(50);
        pauseTable.row();
        pauseTable.add(menuButton_p);


        backTable.add(backButton);
        pause_button_table.add(pauseButton);
        chudTable.add(scoreDisplay);

        pauseTable.setVisible(false);

        stage.addActor(pauseTable);
        stage.addActor(backTable);
        stage.addActor(pause_button_table);
        stage.addActor(chudTable);

        textureBG = new Texture(Gdx.files.internal("bg.png"));
        textureBG.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        // The board is 80% of the width, centred, so its left edge sits at 10%, the same x that
        // add_block uses for column 0.
        imaginary_board_Width = camera.viewportWidth * 0.8f;
        center_x = camera.viewportWidth * 0.5f;
        board_root = camera.viewportHeight * 0.5f;
        fruit1 = new Texture(Gdx.files.internal("sport_1.png"));
        fruit2 = new Texture(Gdx.files.internal("sport_2.png"));
        fruit3 = new Texture(Gdx.files.internal("sport_3.png"));
        fruit4 = new Texture(Gdx.files.internal("sport_4.png"));
        fruit5 = new Texture(Gdx.files.internal("sport_5.png"));

        goal1 = new Texture(Gdx.files.internal("goal_1.png"));
        goal2 = new Texture(Gdx.files.internal("goal_2.png"));
        goal3 = new Texture(Gdx.files.internal("goal_3.png"));
        goal4 = new Texture(Gdx.files.internal("goal_4.png"));
        goal5 = new Texture(Gdx.files.internal("goal_5.png"));

        connector = new Texture(Gdx.files.internal("connector.png"));

        spacebetween = fruit1.getWidth();

        for (int i = 0; i < 10; i++)
        {
            for (int j = 0; j < 10; j++)
            {
                // For a 1000-wide viewport and 100-wide fruit, entry [2][0] has x = 100 + 90 + 200
                // = 390 and y = board_root + 85.
                pieces_positions[i][j] = new Vector2(i * spacebetween + center_x - imaginary_board_Width / 2 + 90, j * spacebetween + board_root + 85);
            }
        }
        for (int i = 0; i < 10; i++)
        {
            for (int j = 0; j < 10; j++)
            {
                // Each cell starts as a Piece built with null; the row and column checks read
                // these entries' type.
                board_loc[i][j] = new Piece(null);
            }
        }

        // Must come after pauseTitle and menuButton_p exist, since it changes both.
        updateLanguageDisplay();

        // initialise fills the goals and balls pools that populateGrid then positions, so this
        // order is required.
        initialise();
        populateGrid();
    }
    /**
     * Makes obj the drag's start and sets the preview line to zero length at its connector;
     * touchDragged then moves the end. A ball already in selected_blocks is ignored, so the list
     * holds no duplicates.
     */
    private void set_start_piece(GameObject obj)
    {
        if (selected_blocks.contains(obj)) return;
        start_piece = obj;
        selected_blocks.add(obj);

        start_line.start.set(obj.getX(), obj.sprite.getY() - obj.sprite.getHeight() + connector.getHeight());
        start_line.end.set(start_line.start);
    }
    /**
     * Both ends are inclusive: for (0, 4) the range is 5, Math.random() * 5 lies in [0, 5), and
     * the cast gives 0 to 4.
     */
    public static int randomWithRange(int min, int max)
    {
        int range = (max - min) + 1;
        return (int)(Math.random() * range) + min;
    }
    /**
     * Vibrates when enabled, saves score as the best when it beats the stored value, then shows
     * the game-over screen with this run's score. paused is set after the switch returns, so any
     * later render of this screen draws no pieces.
     */
    public void gameOver() {
        callback.isSoundEnabled();
        if (callback.isVibrationEnabled()) {
            MyGdxGame.vibrate();
        }
        if (score > callback.getScore()) {
            callback.setScore(score);
        }
        ((Game) Gdx.app.getApplicationListener()).setScreen(new Screen_GameOver(callback, score));
        paused = true;
    }
    /**
     * Draws in a fixed order: background, then lines, then pieces with their connectors, then the
     * stage, so the pause menu and the score sit above the board.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f,0.12f,0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        // The renderer is created here and disposed at the end of the line pass, so none outlives
        // the frame.
        ShapeRenderer sr = new ShapeRenderer();
        sr.setColor(Color.BLACK);

        sr.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The background is stretched over the whole current viewport, whatever its aspect.
        batch.draw(textureBG, 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.end();

        sr.begin(ShapeRenderer.ShapeType.Filled);
        // The preview line shows only while a ball is held, and consecutive selected blocks are
        // joined in selection order.
        if (touching) {
            sr.rectLine(start_line.start.x, start_line.start.y, start_line.end.x, start_line.end.y, line_thickness);
            for (int i = 0; i < selected_blocks.size(); i++) {
                GameObject o = selected_blocks.get(i);
                if (i < selected_blocks.size() - 1) {
                    sr.rectLine(o.getPosition().x, o.getPosition().y, selected_blocks.get(i + 1).getPosition().x, selected_blocks.get(i + 1).getPosition().y, line_thickness);
                }
            }
        }
        // Committed links are drawn every frame, whether or not a drag is in progress.
        for (int i = 0; i < lines.size(); i++) {
            MyLine o = lines.get(i);
            sr.rectLine(o.start, o.end, line_thickness);
        }
        sr.end();
        sr.dispose();


        batch.begin();
        // While paused, pieces are neither drawn nor queued for removal.
        if (!paused)
        {
            for(int i = 0; i < pieces.size(); i++) {
                GameObject obj = pieces.get(i);
                obj.draw(batch);

                // Each piece gets a connector centred on its x, drawn just under its sprite.
                batch.draw(connector, obj.getX() - connector.getWidth()/2, obj.sprite.getY() - obj.sprite.getHeight() + 10);
                if (!paused && obj.collected) {
                    // Collected pieces are queued rather than removed, since removing from pieces
                    // inside this loop would skip the next element.
                    deleted_pieces.add(obj);
                }
            }
        }
        // steps is 3 only right after a touchUp found no complete row, so the column check runs
        // once per such move.
        if (!paused && steps == 3) check_if_column_done();
        batch.end();

        stage.act();
        stage.draw();

        // Removal waits until the draw loop is done, and also drops each piece from
        // selected_blocks.
        for (int i = 0; i < deleted_pieces.size(); i ++) {
            GameObject go = deleted_pieces.get(i);
            pieces.remove(go);
            selected_blocks.remove(go);
        }
        deleted_pieces.clear();


    }

    /**
     * Each cleared board is worth 100 points, and the label is rewritten at once.
     */
    private void addPoint(){
        if (callback.isVibrationEnabled()) {
            MyGdxGame.vibrate();
        }
        score += 100;
        scoreDisplay.setText("POINTS : " + score);
    }

    /**
     * Called by the pause button, the back key and libGDX when the app loses focus; it hides the
     * pieces and shows the menu.
     */
    @Override
    public void pause() {
        paused = true;
        pauseTable.setVisible(true);
    }

    @Override
    public void resume() {

    }

    /**
     * Frees everything show created; hide calls it, so a screen that has been switched away from
     * must not be shown again.
     */
    @Override
    public void dispose() {
        // The stage made its own batch and releases it.
        stage.dispose();
        batch.dispose();
        styles.dispose();
        skin.dispose();
        font.dispose();
        for (Texture texture : new Texture[] {textureBG, fruit1, fruit2, fruit3, fruit4, fruit5, goal1, goal2, goal3, goal4, goal5, connector, pause_en, pause_ru, pause_de, pauseT, backText}) {
            texture.dispose();
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // Centring on half the viewport keeps world (0,0) at the bottom-left, as the layout
        // assumes.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
    }

    @Override
    public void hide() {
        // Every switch to play makes a new screen, so a hidden one is never shown again.
        dispose();
    }

    /**
     * Codes 1, 2 and 3 choose English, Russian and German for the pause title and the menu button.
     * Any other code keeps the German title set in show and the English menu text, and the restart
     * and return labels never change.
     */
    private void updateLanguageDisplay() {
        int language = callback.getLanguage();
        switch (language) {
            case 1:
                pauseTitle.setDrawable(pause_d_en);
                menuButton_p.setText("Menu");
                break;
            case 2:
                pauseTitle.setDrawable(pause_d_ru);
                menuButton_p.setText("Меню");
                break;
            case 3:
                pauseTitle.setDrawable(pause_d_de);
                menuButton_p.setText("Speisekarte");
                break;
        }
    }
    /**
     * Straight-line distance: (0,0) to (90,120) gives 150, under the 190 goal radius but not under
     * the 150 ball radius.
     */
    double distancef(Vector2 pos1, Vector2 pos2)
    {
        return Math.sqrt(Math.pow(pos2.x - pos1.x, 2) + Math.pow(pos2.y - pos1.y, 2));
    }
    /**
     * Scans board_loc one column at a time. The first column with no entry of type 0 sets steps to
     * 2 and is stored in working_column. Each incomplete column before it sets steps to 1, so when
     * no column is complete steps ends at 1 and input opens again.
     */
    private void check_if_column_done()
    {
        for (int i = 0; i < 10; i++)
        {
            boolean done = true;
            for (int j = 0; j < 10; j++)
            {
                if (board_loc[i][j].type == 0) done = false;
            }

            if (done)
            {
                steps = 2;
                working_column = i;
                break;
            }
            steps = 1;
        }
    }
    /**
     * board_loc[j][i] walks row i across all ten columns. The first complete row sets steps to 2
     * and working_row, and each incomplete row before it sets steps to 3.
     */
    private void check_if_row_done()
    {
        for (int i = 0; i < 10; i++)
        {
            boolean done = true;
            for (int j = 0; j < 10; j++)
            {
                if (board_loc[j][i].type == 0) done = false;
            }
            if (done)
            {
                steps = 2;
                working_row = i;
                break;
            }
            steps = 3;
        }
    }
    interface GLink{
        void onBounce();
    }
}
