/*
 * Hosts the game view in gameContainer and swaps the menu, HUD and pause fragments in
 * fragmentContainer above it, moving ProtonGame's state along with the screens. Pause goes on the
 * back stack over the HUD, so back or continue pops it and the same HUD returns. Game events reach
 * that HUD only while gameFragment is set.
 */
package cz.quavinor.proton;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;

import cz.quavinor.proton.fragment.GameFragment;
import cz.quavinor.proton.fragment.MenuFragment;
import cz.quavinor.proton.fragment.PauseFragment;
import cz.quavinor.proton.listener.GameListener;

import services.Leaderboards;

/**
 * The launcher activity: the game view under the fragments, and the game's listener, which hands
 * score, lives, game over and restart on to the HUD.
 */
public class MainActivity extends AndroidApplication implements GameListener {

	/**
	 * Null on the menu, so score, lives and game-over events that arrive then are dropped.
	 */
	private GameFragment gameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ProtonGame game = new ProtonGame(this);
		((ViewGroup) findViewById(R.id.gameContainer)).addView(initializeForView(game, false));
		// This runs before the game's create, which waits for the first frame, so setState(0)
		// finds no world yet and skips menu mode.
		showMenuScreen();
	}

	private FragmentTransaction replaceFragment(Fragment fragment) {
		return getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment);
	}

	public void showMenuScreen() {
		gameFragment = null;
		// Pops every back-stack entry, the pause screen included, so back from the menu cannot
		// bring a game screen back.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		replaceFragment(new MenuFragment()).commit();
		ProtonGame.getInstance().setState(0);
	}

	public void showGameHud() {
		gameFragment = new GameFragment();
		replaceFragment(gameFragment).commit();
	}

	public void continueGame() {
		// Undoes the pause transaction, which puts back the HUD it replaced.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onBackPressed() {
		int state = ProtonGame.getInstance().getState();
		if (state == 1) {
			ProtonGame.getInstance().setState(2);
			replaceFragment(new PauseFragment()).addToBackStack(null).commit();
		} else if (state == 2) {
			ProtonGame.getInstance().setState(1);
			continueGame();
		} else {
			// On the menu or after game over, back falls to the activity's default handling; the
			// tests see it finish the activity from the menu.
			super.onBackPressed();
		}
	}

	public void submitScore(int score) {
		// The board name follows the current game type: sprint, type 2, submits to
		// "leaderboard_2".
		Leaderboards.submitScore(leaderboard(ProtonGame.getInstance().getGameType()), score);
	}

	public void showLeaderboard(int gameType) {
		Leaderboards.show(this, leaderboard(gameType));
	}

	private String leaderboard(int gameType) {
		return "leaderboard_" + gameType;
	}

	public void showHelp() {
		new AlertDialog.Builder(this).setTitle(R.string.help).setMessage(R.string.help_text).show();
	}

	public void showCredits() {
		new AlertDialog.Builder(this).setTitle(R.string.credits).setMessage(R.string.credits_text).show();
	}

	@Override
	public void onScoreChanged(int score) {
		if (gameFragment != null)
			gameFragment.updateScore(score);
	}

	@Override
	public void onLivesChanged(int lives) {
		if (gameFragment != null)
			gameFragment.updateLives(lives);
	}

	@Override
	public void onGameOver(int score, int cheaterFucker) {
		if (gameFragment != null)
			gameFragment.gameOver(score, cheaterFucker);
	}

	@Override
	public void onRestartGame() {
		if (gameFragment != null)
			gameFragment.resetValues();
	}
}
