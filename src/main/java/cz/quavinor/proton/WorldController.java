/*
 * Turns presses of touch areas into World.input calls: each pressed method forwards one Keys value
 * at once, while update polls a static flag map and sends input for each corner whose flag is set.
 */
package cz.quavinor.proton;

import java.util.HashMap;
import java.util.Map;

public class WorldController {

	enum Keys {
		LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, CENTER
	}

	/**
	 * Has entries for the four corners only; CENTER has none, and processInput never reads it.
	 */
	static Map<Keys, Boolean> keys = new HashMap<Keys, Boolean>();
	static {
		keys.put(Keys.LEFT_TOP, false);
		keys.put(Keys.RIGHT_TOP, false);
		keys.put(Keys.LEFT_BOTTOM, false);
		keys.put(Keys.RIGHT_BOTTOM, false);
	};

	private World world;

	public WorldController(World world) {
		this.world = world;
	}

	public void leftTopPressed(){
		
		world.input(Keys.LEFT_TOP);
	}
	
	public void rightTopPressed(){
		
		world.input(Keys.RIGHT_TOP);
	}
	
	public void leftBottomPressed(){
		
		world.input(Keys.LEFT_BOTTOM);
	}
	
	public void rightBottomPressed(){
		
		world.input(Keys.RIGHT_BOTTOM);
	}
	
	public void centerPressed(){
		
		world.input(Keys.CENTER);
	}
	
	/**
	 * delta is unused; input repeats on every update while a flag stays true.
	 */
	public void update(float delta) {
		processInput();
	}

	private void processInput() {
		if (keys.get(Keys.LEFT_TOP))
			world.input(Keys.LEFT_TOP);
		if (keys.get(Keys.RIGHT_TOP))
			world.input(Keys.RIGHT_TOP);
		if (keys.get(Keys.LEFT_BOTTOM))
			world.input(Keys.LEFT_BOTTOM);
		if (keys.get(Keys.RIGHT_BOTTOM))
			world.input(Keys.RIGHT_BOTTOM);
	}
}
