/*
 * Walks the screens around a game through the activity and its views: pause and continue, restart,
 * the menu, the game-over panel, the menu's dialogs and the premium button.
 */
package cz.quavinor.proton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import services.Leaderboards;
import services.Store;

public class ScreensTest extends AppTest {

	private String dialog() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return dialog.getTitle() + "\n" + dialog.getMessage();
	}

	@Test
	public void backPausesAndContinueGoesOnWhereItStood() {
		click(R.id.buttonSprint);
		idle(1000);
		activity.onBackPressed();
		idle(0);
		assertEquals(2, game.getState());
		assertTrue(activity.findViewById(R.id.buttonContinue).isShown());
		// The head of the protons queue must not move along z while the game is paused.
		float z = game.world.getProtons().peek().getDecal().getZ();
		idle(2000);
		assertEquals(z, game.world.getProtons().peek().getDecal().getZ(), 0f);
		click(R.id.buttonContinue);
		assertEquals(1, game.getState());
		// The time reads 00:01 still, as the two seconds spent paused do not count.
		assertEquals("00:01", text(R.id.textTime));
		idle(1000);
		assertEquals("00:02", text(R.id.textTime));

		// Pressing back twice pauses and resumes through onBackPressed alone, without the continue
		// button.
		activity.onBackPressed();
		idle(0);
		activity.onBackPressed();
		idle(0);
		// A separate second runs after resuming, so 00:03 counts only running time.
		idle(1000);
		assertEquals(1, game.getState());
		assertEquals("00:03", text(R.id.textTime));
	}

	@Test
	public void restartFromPauseStartsTheModeAfresh() {
		click(R.id.buttonSprint);
		// Scores a point and lets two seconds run, so the checks below show that restart clears
		// both.
		tapLane(game.world.getNextProton().getPosition());
		idle(2000);
		activity.onBackPressed();
		idle(0);
		click(R.id.buttonRestart);
		assertEquals(1, game.getState());
		assertEquals(2, game.getGameType());
		assertEquals("0", text(R.id.textScore));
		assertEquals("1", text(R.id.textLives));
		assertEquals("00:00", text(R.id.textTime));
		idle(1000);
		assertEquals("00:01", text(R.id.textTime));
	}

	@Test
	public void menuFromPauseAndBackOnTheMenuLeaves() {
		click(R.id.buttonArcade);
		activity.onBackPressed();
		idle(0);
		click(R.id.buttonMenu);
		assertEquals(0, game.getState());
		assertTrue(activity.findViewById(R.id.buttonArcade).isShown());
		// From the menu reached this way, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameOverPanelOffersLeaderboardRetryAndMenu() {
		click(R.id.buttonSuddenDeath);
		// A wrong lane ends sudden death and shows the game-over panel.
		tapLane(game.world.getNextProton().getPosition() % 4 + 1);
		click(R.id.buttonLeaderboard);
		// The dialog title is the board of the mode just played, type 3.
		assertTrue(dialog().startsWith("leaderboard_3"));
		click(R.id.buttonRetry);
		assertEquals(1, game.getState());
		assertEquals(View.GONE, activity.findViewById(R.id.layoutGameOver).getVisibility());
		assertEquals("0", text(R.id.textScore));
		tapLane(game.world.getNextProton().getPosition() % 4 + 1);
		click(R.id.buttonMenu);
		assertEquals(0, game.getState());
		assertTrue(activity.findViewById(R.id.buttonSuddenDeath).isShown());
	}

	@Test
	public void menuShowsLeaderboardsHelpAndCredits() {
		int[] buttons = {R.id.buttonLeaderboardArcade, R.id.buttonLeaderboardSprint, R.id.buttonLeaderboardSuddenDeath};
		for (int type = 1; type <= 3; type++) {
			// 1000 plus the type makes each board's score easy to find in its dialog.
			Leaderboards.submitScore("leaderboard_" + type, 1000 + type);
			click(buttons[type - 1]);
			assertTrue(dialog().startsWith("leaderboard_" + type));
			assertTrue(dialog().contains(Integer.toString(1000 + type)));
		}
		click(R.id.buttonHelp);
		assertTrue(dialog().contains("Sudden Death"));
		click(R.id.buttonCredits);
		assertTrue(dialog().contains("libGDX"));
	}

	@Test
	public void premiumOpensTheStorePageAndHidesOnceBought() {
		click(R.id.buttonPremium);
		// The premium button starts a VIEW intent whose data ends with this package's id.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("id=cz.quavinor.proton"));
		Store.setPremium(true);
		// Store's flag is static and outlives the test, so finally resets it for the tests that
		// follow.
		try {
			// Rebuilding the menu makes it read the premium flag again.
			activity.showMenuScreen();
			idle(0);
			assertEquals(View.GONE, activity.findViewById(R.id.layoutButtonPremium).getVisibility());
		} finally {
			Store.setPremium(false);
		}
	}
}
