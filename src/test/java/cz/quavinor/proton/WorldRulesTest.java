/*
 * Tests the world's bonus and life rules. Entries go straight into its queue, one frame runs, and
 * then speed, score, lives and private timers are read.
 */
package cz.quavinor.proton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Random;

public class WorldRulesTest extends AppTest {

	private World world;

	private void startArcade() {
		world = game.world;
		click(R.id.buttonArcade);
	}

	private Proton put(int type, float z) {
		// Lane 1 only matters for type 10; bonuses go to the centre.
		Proton proton = new Proton(world.textures, 1, type, z);
		world.getProtons().add(proton);
		return proton;
	}

	/** Lets one entry of the type pass the player, with a plain proton far behind it. */
	private void pass(int type) {
		world.getProtons().clear();
		Proton front = put(type, 1);
		if (type == 10)
			world.setNextProton(front);
		else
			world.setNextBonus(front);
		put(10, -400);
		idle(16);
	}

	private Field timerField(String name) throws Exception {
		Field field = World.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private float timer(String name) throws Exception {
		return timerField(name).getFloat(world);
	}

	private void setTimer(String name, float value) throws Exception {
		timerField(name).setFloat(world, value);
	}

	@Test
	public void arcadeSendsEveryBonusAndTheCentreDestroysTheNext() {
		game.world.random = new Random() {
			@Override
			public int nextInt(int bound) {
				// nextInt(10) gives 1 and every other bound gives its largest value; the test
				// expects this to make the next bonus type 17 within 1.5 seconds.
				return bound == 10 ? 1 : bound - 1;
			}
		};
		startArcade();
		idle(1500);
		Proton bonus = world.getNextBonus();
		assertEquals(17, bonus.getType());
		int score = world.getScore();
		tap(.5f, .5f);
		assertFalse(world.getProtons().contains(bonus));
		// The centre tap removes the bonus and leaves the score unchanged.
		assertEquals(score, world.getScore());
	}

	@Test
	public void speedBonusesElectronAndLife() {
		startArcade();
		world.setSpeed(1);
		pass(14);
		// Type 14 adds 0.1 to the speed and type 13 takes 0.1 off. From 0.05, type 13 stops at 0
		// rather than going to -0.05.
		assertEquals(1.1f, world.getSpeed(), .01f);
		pass(13);
		assertEquals(1f, world.getSpeed(), .01f);
		world.setSpeed(.05f);
		pass(13);
		assertEquals(0f, world.getSpeed(), .001f);
		int score = world.getScore();
		pass(15);
		// An electron takes 1000 off the score, and the HUD shows the same value.
		assertEquals(score - 1000, world.getScore());
		assertEquals(Integer.toString(score - 1000), text(R.id.textScore));
		pass(16);
		assertEquals(2, world.getLives());
		assertEquals("2", text(R.id.textLives));
	}

	@Test
	public void nuclearClearsAndScoresEveryEntry() throws Exception {
		startArcade();
		world.setSpeed(1);
		world.getProtons().clear();
		world.setNextBonus(put(11, 1));
		Proton first = put(10, -100);
		put(10, -200);
		idle(16);
		// Both protons behind the nuclear bonus count one point each and leave the queue.
		assertEquals(2, world.getScore());
		assertFalse(world.getProtons().contains(first));
		assertTrue(timer("nuclearTime") > 9);
	}

	@Test
	public void freezeStopsSpeedAndRetriggersOnlyInItsSecondHalf() throws Exception {
		startArcade();
		pass(12);
		// A freeze sets its timer to about 80 and holds the speed while it runs.
		assertEquals(80f, timer("freezeTime"), 1f);
		float speed = world.getSpeed();
		idle(1000);
		assertEquals(speed, world.getSpeed(), 0f);
		setTimer("freezeTime", 60);
		pass(12);
		// At 60, still in the first half of 80, another freeze leaves the timer alone; from 20 the
		// test expects it back at 60.
		assertEquals(60f, timer("freezeTime"), 1f);
		setTimer("freezeTime", 20);
		pass(12);
		assertEquals(60f, timer("freezeTime"), 1f);
	}

	@Test
	public void aPassingProtonCostsALifeUnlessImmune() throws Exception {
		startArcade();
		pass(17);
		assertEquals(100f, timer("imunityTime"), 1f);
		idle(16);
		assertSame(world.textures.get("background_imunity"), world.background.getTextureRegion());
		int score = world.getScore();
		// While immune, a passing proton costs no life and adds a point.
		pass(10);
		assertEquals(1, world.getLives());
		assertEquals(score + 1, world.getScore());

		// Without immunity each passing proton costs a life, and the game ends only when lives
		// reach 0.
		setTimer("imunityTime", 0);
		world.setLives(2);
		pass(10);
		assertEquals(1, world.getLives());
		assertEquals(1, game.getState());
		pass(10);
		assertEquals(0, world.getLives());
		assertEquals(3, game.getState());
	}
}
