/*
 * Owns the world, its renderer and its controller, which create builds, and keeps the state and
 * mode that the screens set. Each frame the controller advances the world by the frame's delta
 * before the renderer draws it. Taps reach the controller through the input adapter.
 */
package cz.quavinor.proton;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

import cz.quavinor.proton.listener.GameListener;
import cz.quavinor.proton.renderers.WorldRenderer;

/**
 * The libGDX application: builds the world, draws it every frame and turns taps into lane keys.
 * States: 0 menu, 1 playing, 2 paused, 3 game over. Game types: 1 arcade, 2 sprint, 3 sudden death.
 */
public class ProtonGame implements ApplicationListener {

	/**
	 * Set in the constructor, so getInstance gives null until a game is built, and gives the last
	 * one built after that.
	 */
	private static ProtonGame instance;

	private GameListener listener;
	private int state = 0;
	private int gameType = 1;

	/**
	 * These fields are package-private, so the tests in this package reach the world directly.
	 */
	World world;
	WorldRenderer renderer;
	WorldController controller;

	public ProtonGame(GameListener listener) {
		this.listener = listener;
		instance = this;
	}

	public static ProtonGame getInstance() {
		return instance;
	}

	@Override
	public void create() {
		world = new World();
		renderer = new WorldRenderer(world);
		controller = new WorldController(world);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				int width = Gdx.graphics.getWidth();
				// Read at each tap, so a resized view is followed.
				int height = Gdx.graphics.getHeight();
				// The middle sixth of each axis is the centre; the rest splits into quarters.
				boolean left = x < width / 2;
				// On a 600 by 900 view the centre is x 201 to 399 and y 301 to 599. Screen y grows
				// downward, so a tap at 100, 800 falls to left bottom.
				if (Math.abs(x - width / 2) < width / 6 && Math.abs(y - height / 2) < height / 6) {
					controller.centerPressed();
				} else if (y < height / 2) {
					if (left) controller.leftTopPressed(); else controller.rightTopPressed();
				} else {
					if (left) controller.leftBottomPressed(); else controller.rightBottomPressed();
				}
				return true;
			}
		});
	}

	@Override
	public void render() {
		controller.update(Gdx.graphics.getDeltaTime());
		renderer.render();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	public GameListener getListener() {
		return listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * Going back to the menu puts the world into menu mode.
	 */
	public void setState(int state) {
		this.state = state;
		// world is null until create runs, and MainActivity calls this from its onCreate, before
		// the first frame.
		if (state == 0 && world != null)
			world.menuMode();
	}

	public int getGameType() {
		return gameType;
	}

	public void startGame(int gameType) {
		this.gameType = gameType;
		restartGame();
	}

	public void restartGame() {
		// Needs create to have run, as world is used at once.
		state = 1;
		world.reset();
	}

	public void gameOver(int score, int cheaterFucker) {
		state = 3;
		listener.onGameOver(score, cheaterFucker);
	}

	public int getScore() {
		return world.getScore();
	}

	public int getLives() {
		return world.getLives();
	}
}
