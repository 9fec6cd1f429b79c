/*
 * Checks the state right after launch: the menu shown over a running game view.
 */
package cz.quavinor.proton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void showsTheMenuOverTheRunningGame() {
		assertEquals(0, game.getState());
		assertTrue(activity.findViewById(R.id.buttonArcade).isShown());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutButtonPremium).getVisibility());
		// Frames keep running under the menu, so the background turns within 500 ms.
		float angle = game.world.background.getRotation().z;
		idle(500);
		assertNotEquals(angle, game.world.background.getRotation().z, 0.001f);
		assertTrue(gameView().getWidth() > 0);
	}
}
