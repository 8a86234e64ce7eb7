package com.fenlaria.noisemaschine.gdxwrapper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenlaria.noisemaschine.gdxwrapper.touch.TouchControl;
import com.fenlaria.noisemaschine.src.inferno.InfernoMain;

import java.io.InputStream;
import java.util.Hashtable;

public class GdxWrapper implements Screen {

	// static singleton instance of this GdxWrapper class
	private static GdxWrapper instance;
	private static boolean initGame = true;

	// screen size to center the gamepad
	// the values are used to set up the screen origin (0/0)
	public static int screenWidth = 200;
	public static int screenHeight = 200;

	// size of the client screen area (= total screen size - gapdpad height)
	public static int clientScreenWidth = 200;
	public static int clientScreenHeight = 200;

	// the game that shows this screen
	private Game game;

	// interface which handles all the game/app specific functions
	public GdxWrapperClient gdxWrapperClient;

	private GlyphLayout layout;

	// all Keys needed in a games, to have a platform independend keyhandling
	public static enum Key {
		UP, DOWN, LEFT, RIGHT, FIRE, LSK, RSK, BACK, NONE;
	}

	private TouchControl touchControl;

	public Viewport viewport;
	public boolean isScreenResizingEnabled = true;
	public int fixedW = 960;
	public int fixedH = 540;

	private boolean slowDown = true;
	private int slowDownRate = 0;

	private float backgroundR = 215f / 255f;
	private float backgroundG = 222 / 255f;
	private float backgroundB = 223 / 255f;

	private BitmapFont font = new BitmapFont(); // Default font

	// Hashtable to store the sounds already loaded
	private Hashtable<String, Sound> sounds = new Hashtable<String, Sound>();
	private Hashtable<String, Music> musics = new Hashtable<String, Music>();

	// Hashtable to store the textures already loaded
	private Hashtable<String, Texture> textures = new Hashtable<String, Texture>();

	// the new camera position to be set or requested
	private int newCamPosX = 0;
	private int newCamPosY = 0;

	/**
	 * SpriteBatch, ShapeRenderer and the default font are built with the singleton, so getInstance
	 * must first be called after the libGDX context exists.
	 */
	private SpriteBatch spriteBatch = new SpriteBatch();
	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	private OrthographicCamera camera = new OrthographicCamera();

	// singleton so private constructor
	private GdxWrapper() {

		// init screen size at the beginning.
		// resize method will be triggered before any draw operation so the
		// correct size will be set there
		camera.setToOrtho(false, clientScreenWidth, clientScreenHeight);
	}

	public void create() {

		// read the app specific wrapper
		this.gdxWrapperClient = new InfernoMain();

		touchControl = new TouchControl(TouchControl.TouchStyle.NO_TOUCH_HANDLING);

		touchControl.menuInput = false; // menu input only for the intro screen

	}

	// hand over the game to this class
	// needed to set the screen again in backToGame()
	public void setGame(Game game) {
		this.game = game;
	}

	public Game getGame() {		
		return game;
	}

	/**
	 * Lazily built on first call and not synchronized.
	 */
	public static GdxWrapper getInstance() {
		if (instance == null) {
			instance = new GdxWrapper();
		}
		return instance;
	}

	/**
	 * Must run before any draw call, because the batch and the shape renderer take the camera
	 * matrix from here.
	 */
	public void renderBegin() {

		Gdx.gl.glClearColor(backgroundR, backgroundG, backgroundB, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		// from now on all game coordinates coming from the game logic will be
		// translated by the camera.
		spriteBatch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);
	}

	public void renderEnd() {

		// Runs after the game loop, so a position requested this frame is only picked up by
		// camera.update in the next renderBegin.
		setCameraPosition();

		// Draw calls begin the batch on demand, so it is ended here to flush the frame.
		if (spriteBatch.isDrawing()) {
			spriteBatch.end();
		}
	}

	private void render() {

		renderBegin();

		// handle inputs to the touch control
		touchControl.handleInput();

		gameLoop();

		// do not move before gameLoop()
		touchControl.render();

		renderEnd();
	}

	// central game loop
	// if set, the system will be slowed down to get a more constant speed for
	// the
	// game loop
	private void gameLoop() {

		long startTime = System.currentTimeMillis();

		// call client game loop
		gdxWrapperClient.gameLoop();

		if (slowDown) {

			Thread.currentThread().yield(); // let other threads run

			long executionTime = System.currentTimeMillis() - startTime;

			// slowDownRate is the minimum loop time in ms. At rate 20, a loop taking 5 ms sleeps
			// 15, and a rate of 0 never sleeps.
			if (executionTime < slowDownRate) {

				try {
					Thread.currentThread().sleep(slowDownRate - (int) executionTime);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void showGamepad() {

		touchControl.showGamepad();

		// Re-running resize with the window size recomputes clientScreenHeight for the changed
		// gamepad height. This only has effect when isScreenResizingEnabled is set.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void hideGamepad() {

		touchControl.hideGamepad();

		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void setInputStyle(boolean inGame) {
		touchControl.menuInput = !inGame;
	}

	private void calculateFixedScreenSize(int width, int height) {
	}

	@Override
	public void resize(int width, int height) {
		// should render the game and the touch screen
		// the touch screen/wrapper handles the screen size
		// called also on start of app

		// set up the client screen area.. this is only for the first run to
		// call create only when size is known.
		if (initGame) {

			calculateFixedScreenSize(width, height);

			// first pass, simulate a resize for create
			// needed to set up the gapdpad and the screen region correctly
			if (isScreenResizingEnabled) {

				updateViewport(width, height);
				// With resizing on, the camera always spans fixedW x fixedH (960x540) and the
				// FitViewport scales that into any window size.
				setOrtho(fixedW, fixedH);

			} else {
				// Without resizing the camera uses raw window pixels, and later resize calls leave
				// it unchanged.
				setOrtho(width, height);
			}

			// center the camera to have (0,0) in the left/top corner
			getInstance().requestNewCameraPosition(clientScreenWidth / 2, clientScreenHeight / 2);

			// The client is created only here, once, after setOrtho. clientScreenHeight then
			// already excludes the gamepad, and create always comes before the first client
			// resize.
			gdxWrapperClient.create(clientScreenWidth, clientScreenHeight);

			gdxWrapperClient.resize(clientScreenWidth, clientScreenHeight);

		}

		// coming from a orientation change when resizing is set
		if (isScreenResizingEnabled && !initGame) {

			updateViewport(width, height);
			setOrtho(fixedW, fixedH);

			// update screen size in game logic
			gdxWrapperClient.resize(clientScreenWidth, clientScreenHeight);
		}

		// Cleared after the first pass, so later calls only run the resizing branch.
		initGame = false;
	}

	private void updateViewport(int w, int h) {

		if (viewport == null) {
			// Created once with the camera, so later changes to fixedW or fixedH do not reach it.
			viewport = new FitViewport(fixedW, fixedH, camera);
		}

		viewport.update(w, h);

	}

	private void setOrtho(int w, int h) {

		screenWidth = w;
		screenHeight = h;

		// update values used by game logic
		clientScreenWidth = screenWidth;
		// Game logic sees only the area above the gamepad. A 540 high screen with a 100 high
		// gamepad gives 440.
		clientScreenHeight = screenHeight - touchControl.getGamePadHeight();

		camera.setToOrtho(false, w, h);
	}

	public InputStream getResourceAsStream(String fileName) {

		// resources may be given as "/image1.png", strip the leading / so
		// the path is relative to the internal files
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}

		FileHandle fh = Gdx.files.internal(fileName);

		return fh.read();
	}

	// load texture and put in to hashtable, only if not loaded yet
	public Texture loadTexture(String fileName) {

		// see above
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}

		// The key is the name without the leading slash, so "/a.png" and "a.png" share one
		// texture. A failed load stores nothing and returns null.
		if (!textures.containsKey(fileName)) {
			// load only when not already loaded

			System.out.println("load texture: " + fileName);

			try {
				Texture texture = new Texture(Gdx.files.internal(fileName));
				textures.put(fileName, texture);
			} catch (Exception e) {
				System.out.println("load texture: " + fileName + " failed !! " + e.getMessage());
			}

		}

		return textures.get(fileName);

	}

	// unload a texture
	public void unloadTexture(String fileName) {

		// same key as used in loadTexture
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}

		Texture texture = loadTexture(fileName);

		if (texture != null) {
			texture.dispose();
		}

		// remove from cache
		textures.remove(fileName);
	}

	// x and y are top left
	public void renderTexture(String fileName, int x, int y) {

		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}

		Texture texture = loadTexture(fileName);

		// SpriteBatch draws from the bottom-left corner, so the height is subtracted to keep y as
		// the top edge. Height 440, y=0 and a 32 high texture draw at 408.
		spriteBatch.draw(texture, x, convertYAxis(y) - texture.getHeight());
	}
	
	public void renderTexture(String fileName, int x, int y, int angle) {

		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}

		Texture texture = loadTexture(fileName);

		int w = texture.getWidth(), h = texture.getHeight();
		
		TextureRegion tr = new TextureRegion(texture, 0, 0, w, h);

		// The origin at w/2,h/2 rotates the image about its centre. The angle is negated because
		// the y axis is flipped.
		spriteBatch.draw(tr, x, convertYAxis(y) - h, w /2, h /2, w, h, 1, 1, -angle);
	}

	public void renderTexture(TextureRegion tr, int x, int y, int angle) {
	
		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}
		
		
		int w = tr.getRegionWidth(), h = tr.getRegionHeight();
		

		spriteBatch.draw(tr, x, convertYAxis(y) - h, w / 2, h /2 , w, h, 1, 1, -angle);
	}
	
	

	// x and y are top left, only used frame of the texture
	public void renderTextureFrame(String fileName, int clipwidth, int clipHeight, int frame, int x, int y) {

		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}

		Texture texture = loadTexture(fileName);

		// Frames sit in one row from left to right. Frame 3 at width 32 starts at source x 96.
		int clipX = frame * clipwidth;
		int clipY = 0;

		spriteBatch.draw(texture, x, convertYAxis(y) - clipHeight, clipX, clipY, clipwidth, clipHeight);
	}

	// x and y are top left, only used frame of the texture
	public void renderTextureFrame(String fileName, int clipwidth, int clipHeight, int frameX, int frameY, int x, int y) {

		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}

		Texture texture = loadTexture(fileName);

		int clipX = frameX * clipwidth;
		// Source y counts down from the top of the texture, so frameY selects the row.
		int clipY = frameY * clipHeight;

		spriteBatch.draw(texture, x, convertYAxis(y) - clipHeight, clipX, clipY, clipwidth, clipHeight);
	}

	// adjust the camera before each render
	private void setCameraPosition() {
		// requestd position of camera.
		// yeah, we are handling the screen as screen, as text, as window. So the y-axis is inverted like on all win32 apps.
		// to adjust this we need to invert this again.
		camera.position.x = newCamPosX;
		camera.position.y = convertYAxis(newCamPosY);
		
		// shift the camera. if gamepad is showing it has its origin in the left/bottom corner... 
		// and we shift the camera position to the top.

		// we ignore the existance of the gamepad in the game code.. the camera
		// does the tricks here.
		// so the game logic only knows its movement from x=0 and y=0
		camera.position.y -= touchControl.getGamePadHeight() / 2;
	}

	public void requestNewCameraPosition(int x, int y) {
		newCamPosX = x;
		newCamPosY = y;
	}

	// return the top left in window coordinates
	public int getTopLeftX() {

		return (int) (camera.position.x - clientScreenWidth / 2);
	}

	public int getTopLeftY() {
		
		// see above for explanation to this magic...
		return convertYAxis((int) camera.position.y) - clientScreenHeight / 2 - touchControl.getGamePadHeight() / 2;
	}
	
	public BitmapFont createTTFFont(String fontName, int size) {
		
		// Fonts are read from the internal fonts folder. The caller owns the returned font and
		// must dispose it.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + fontName));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		
		BitmapFont customFont = generator.generateFont(parameter);
		
		generator.dispose(); // don't forget to dispose to avoid memory leaks!	
		
		return customFont;
	}
	
	public BitmapFont getFont() {
		return font;
	}
	public void renderTTFFont(String msg, Color color, BitmapFont font, int x, int y) {
		
		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}
			
		
		font.setColor(color);
		// BitmapFont draws down from y, so the converted y is the top of the text.
		font.draw(spriteBatch, msg, x, convertYAxis(y));
		
	}

	public void renderFont(String msg, Color color, float factor, int x, int y) {
		
		if (!spriteBatch.isDrawing()) {
			spriteBatch.begin();
		}
			
		
		font.setColor(color);
		font.draw(spriteBatch, msg, x, convertYAxis(y));
		
	}
	
	public void renderFontCentered(String msg, Color color, int factor, int x, int y) {
		
		int w = getFontWidth(msg);
		int h = getFontHeight(msg);
		
		// Width 80 at x=200 starts the text at 160.
		renderFont(msg, color, factor, x - w / 2, y - h / 2);
		
	}

	
	
	// x,y position relative to top left of the window  (Y IN UI STYLE!! UPPER IS 0)
	public void renderFontAbs(String msg, Color color, int factor, int x, int y) {
		
		// Offsets from the visible top-left, so the text stays fixed on screen when the camera
		// moves.
		int xOrigin = GdxWrapper.getInstance().getTopLeftX();
		int yOrigin = GdxWrapper.getInstance().getTopLeftY();
		
		renderFont(msg, color, factor, xOrigin + x , yOrigin + y);
		
	}

	public Color getColor(int r, int g, int b) {
		return new Color(r / 255f, g / 255f, b / 255f, 1f);
	}

	public void renderFontAbsCentered(String msg, Color color, int factor, int x, int y) {
		
		int w = getFontWidth(msg);
		int h = getFontHeight(msg);
		renderFontAbs(msg, color, factor, x - w / 2, y - h / 2);
		
	}
	
	public int getFontWidth(String msg) {
		
		if (layout == null) {
			layout = new GlyphLayout(); //dont do this every frame! Store it as member or even better reuse it!
		}
		
		// Measures with the default font, so sizes match renderFont and not TTF fonts.
		layout.setText(GdxWrapper.getInstance().getFont(), msg);
		
		return (int) layout.width;
	}

	public int getFontHeight(String msg) {
		
		if (layout == null) {
			layout = new GlyphLayout(); //dont do this every frame! Store it as member or even better reuse it!
		}
		
		layout.setText(GdxWrapper.getInstance().getFont(), msg);
		
		return (int) layout.height;
	}
	
	public void renderLine(int x, int y, int x2, int y2, Color color) {

		// The batch and the shape renderer can't draw at the same time. The next texture or text
		// call begins the batch again.
		if (spriteBatch.isDrawing()) {
			spriteBatch.end();
		}

		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

		shapeRenderer.setColor(color);
		shapeRenderer.line(x, convertYAxis(y), x2, convertYAxis(y2));
		shapeRenderer.end();
	}

	public void renderRect(int x, int y, int width, int height, Color color) {

		if (spriteBatch.isDrawing()) {
			spriteBatch.end();
		}

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);

		// Like textures, the rectangle origin is bottom-left, so the height is subtracted.
		shapeRenderer.rect(x, convertYAxis(y) - height, width, height);
		shapeRenderer.end();
	}

	public void renderRectOutline(int x, int y, int width, int height, Color color) {

		if (spriteBatch.isDrawing()) {
			spriteBatch.end();
		}

		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(color);

		shapeRenderer.rect(x, convertYAxis(y) - height, width, height);
		shapeRenderer.end();
	}

	public void renderCircle(int x, int y, int radius, Color color) {

		if (spriteBatch.isDrawing()) {
			spriteBatch.end();
		}

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);
		// x and y are the centre, so only y is flipped.
		shapeRenderer.circle(x, convertYAxis(y), radius);
		shapeRenderer.end();
	}

	public void loadSound(String fileName) {

		// The type is picked by the substring anywhere in the name. A name with neither substring
		// loads nothing.
		if (fileName.indexOf("wav") != -1) {

			Sound sound = Gdx.audio.newSound(Gdx.files.internal(fileName));

			sounds.put(fileName, sound);
		}

		if (fileName.indexOf("mp3") != -1) {

			if (!musics.containsKey(fileName)) {
				Music m = Gdx.audio.newMusic(Gdx.files.internal(fileName));
				musics.put(fileName, m);
			}

		}
	}

	public void playWav(String fileName, boolean repeat) {

		// load on demand
		if (!sounds.containsKey(fileName)) {
			loadSound(fileName);
		}

		Sound sound = sounds.get(fileName);

		if (repeat) {
			sound.loop();
		} else {
			sound.play();
		}

	}

	public void playMp3(String fileName, boolean repeat) {

		// load on demand
		if (!musics.containsKey(fileName)) {
			loadSound(fileName);
		}

		Music music = musics.get(fileName);
		// Set on every call, so the latest repeat value applies even while the music is playing.
		music.setLooping(repeat);

		// check if already playing, so the mp3 is not started more than once
		// when this is called on every pass of the game loop
		if (!music.isPlaying()) {
			music.play();
		}

	}

	public void stopWav(String fileName) {

		// Only entries already loaded are stopped; unknown names are ignored.
		Sound sound = sounds.get(fileName);

		if (sound != null) {
			sound.stop();
		}
	}

	public void stopMp3(String fileName) {

		Music music = musics.get(fileName);

		if (music != null) {
			music.stop();
		}
	}

	public void saveLong(String name, long val, String storeName) {

		try {
			// Errors are swallowed, so a value may silently not be stored.
			Preferences preferences = Gdx.app.getPreferences(storeName);
			preferences.putLong(name, val);
			preferences.flush();
		} catch (Exception ex) {
		}
	}	

	public void saveFloat(String name, float val, String storeName) {

		try {
			Preferences preferences = Gdx.app.getPreferences(storeName);
			preferences.putFloat(name, val);
			preferences.flush();
		} catch (Exception ex) {
		}
	}
	

	public long loadLong(String name, String storeName) {
		Preferences preferences = Gdx.app.getPreferences(storeName);
		long val = 0;
		try {
			// A missing key, or any error, yields 0.
			val = preferences.getLong(name);
		} catch (Exception ex) {
		}
		return val;
	}
	

	public float loadFloat(String name, String storeName) {
		Preferences preferences = Gdx.app.getPreferences(storeName);
		float val = 0;
		try {
			val = preferences.getFloat(name);
		} catch (Exception ex) {
		}
		return val;
	}
	

	// invert the Y-axis values from games to the desktop operating system style
	// (0/0 top-left -> 0/0 is bottom left, screen height is now 0)
	public int convertYAxis(int y) {

		// Flips between top-left game coordinates and the y-up camera. With clientScreenHeight
		// 440, y=0 maps to 440 and y=440 maps to 0.
		return (clientScreenHeight - y);
	}

	public interface GdxWrapperClient {

		void create(int screenWidth, int screenHeight);

		void resize(int w, int h);

		void pause();

		void resume();

		void dispose();

		void gameLoop();

		void touch(int x, int y);

		void touchEnded();

		void keyPressed(Key key);

		void keyReleased(Key key);

		boolean allowExit();
	}

	@Override
	public void pause() {

		gdxWrapperClient.pause();
	}

	@Override
	public void resume() {

		gdxWrapperClient.resume();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {

		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
		spriteBatch.dispose();
		shapeRenderer.dispose();
		font.dispose();

		for (Sound sound : sounds.values()) {
			sound.dispose();
		}
		sounds.clear();
		for (Music music : musics.values()) {
			music.dispose();
		}
		musics.clear();

		gdxWrapperClient.dispose();
	}

	/**
	 * Backs to game if activated from GdxWrapper.
	 */
	public void backToGame() {
		// setGame must have been called first, otherwise game is null.
		game.setScreen(this);
	}

	@Override
	public void render(float delta) {
		// The libGDX delta is ignored, so pacing comes only from gameLoop.
		render();
	}
}
