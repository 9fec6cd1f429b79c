/*
 * Callbacks a game reports to on score, lives, game over and restart.
 */
package cz.quavinor.proton.listener;

public interface GameListener {
	public void onScoreChanged(int score);
	public void onLivesChanged(int lives);
	public void onGameOver(int score, int cheaterFucker);
	public void onRestartGame();
}
