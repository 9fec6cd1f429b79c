/*
 * Plays each mode through the activity and checks the HUD, analytics events, game over and
 * leaderboard submissions.
 */
package cz.quavinor.proton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.List;

import services.Analytics;
import services.Leaderboards;

public class PlayTest extends AppTest {

	@Test
	public void eachModeStartsFromTheMenuWithItsHud() {
		int[] buttons = {R.id.buttonArcade, R.id.buttonSprint, R.id.buttonSuddenDeath};
		for (int type = 1; type <= 3; type++) {
			click(buttons[type - 1]);
			assertEquals(1, game.getState());
			assertEquals(type, game.getGameType());
			// The last tracked event names the mode just started.
			assertEquals("game_" + type, Analytics.EVENTS.get(Analytics.EVENTS.size() - 1));
			assertEquals("0", text(R.id.textScore));
			assertEquals("1", text(R.id.textLives));
			assertEquals("00:00", text(R.id.textTime));
			idle(1000);
			assertEquals("00:01", text(R.id.textTime));
			activity.showMenuScreen();
			idle(0);
		}
	}

	@Test
	public void tapsScoreOnTheTargetAndMissElsewhere() {
		click(R.id.buttonSprint);
		tapLane(game.world.getNextProton().getPosition());
		assertEquals("1", text(R.id.textScore));
		// Lane mod 4 plus 1 is always another lane: 4 gives 1 and 2 gives 3. This tap therefore
		// misses and takes the point back.
		tapLane(game.world.getNextProton().getPosition() % 4 + 1);
		assertEquals("0", text(R.id.textScore));
		// The centre tap here also costs a point, and sprint keeps going with a negative score.
		tap(.5f, .5f);
		assertEquals("-1", text(R.id.textScore));
		assertEquals(1, game.getState());

		activity.showMenuScreen();
		idle(0);
		click(R.id.buttonSuddenDeath);
		tapLane(game.world.getNextProton().getPosition() % 4 + 1);
		assertEquals(3, game.getState());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGameOver).getVisibility());
	}

	@Test
	public void aProtonLeftAloneEndsTheGameAndStopsTheClock() {
		click(R.id.buttonSprint);
		// With no taps the first proton passes and takes the only life.
		idle(8000);
		assertEquals(3, game.getState());
		assertEquals("0", text(R.id.textLives));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGameOver).getVisibility());
		String time = text(R.id.textTime);
		// The clock stands still once the game is over.
		idle(2000);
		assertEquals(time, text(R.id.textTime));
	}

	@Test
	public void gameOverSubmitsTheDailyBestAndShowsTheHighScore() {
		click(R.id.buttonSprint);
		// board is the live list, so its size shows each new submission.
		List<Integer> board = Leaderboards.scores("leaderboard_2");
		int submitted = board.size();
		// Here the second argument is -46822 minus the score; the first such score is submitted
		// and shown as new.
		game.gameOver(5, -46822 - 5);
		assertEquals(submitted + 1, board.size());
		assertEquals("New high score!", text(R.id.textHighScore));
		// Repeating 5 submits nothing more and shows it as the high score.
		game.gameOver(5, -46822 - 5);
		assertEquals(submitted + 1, board.size());
		assertEquals("High score: 5", text(R.id.textHighScore));
		game.gameOver(8, -46822 - 8);
		assertEquals(submitted + 2, board.size());
		assertEquals(8, (int) board.get(submitted + 1));
		assertEquals("New high score!", text(R.id.textHighScore));
		// A second argument of 0 is shown as Cheater and is not submitted.
		game.gameOver(9, 0);
		assertEquals(submitted + 2, board.size());
		assertEquals("Cheater", text(R.id.textHighScore));
	}

	@Test
	public void aScoreChangedWithoutItsChecksumEndsTheActivity() {
		click(R.id.buttonArcade);
		// Setting the score directly skips the checksum; by the next frame, within 20 ms, the
		// activity is finishing.
		game.world.setScore(100);
		idle(20);
		assertTrue(activity.isFinishing());
	}
}
