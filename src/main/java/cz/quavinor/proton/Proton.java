/*
 * Wraps one libGDX decal for an entry. It places the decal once at x and y from its lane, and
 * callers then move it along z and switch its texture. The textures map is shared with the caller
 * and must hold "neutron" and every name in TEXTURES.
 */
package cz.quavinor.proton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

import java.util.HashMap;

/**
 * One entry in the lane. Type 10 is a plain proton in lane 1 to 4 (left top, right top, left
 * bottom, right bottom); types 11 to 17 are bonuses, which fly down the centre, position 0. An
 * entry starts hidden as a neutron until unhide shows its own texture.
 */
public class Proton {

	private static final String[] TEXTURES = {"proton", "nuclear", "freeze", "slowdown", "speedup", "electron", "life", "imunity"};

	private static final float SIZE = 4f;
	private static final float LANE_OFFSET = 5f;

	private HashMap<String, TextureRegion> textures;
	private int position;
	private int type;
	private Decal decal;

	public Proton(HashMap<String, TextureRegion> textures, int position, int type, float z) {
		this.textures = textures;
		this.type = type;
		// Any type but 10 ends at position 0, whatever lane is passed.
		this.position = type == 10 ? position : 0;
		decal = Decal.newDecal(SIZE, SIZE, textures.get("neutron"), true);
		// Lanes 1 and 3 are on the left, 1 and 2 at the top.
		float x = this.position == 0 ? 0 : this.position % 2 == 1 ? -LANE_OFFSET : LANE_OFFSET;
		// Lane 3, for instance, gives x -5 and y -5; position 0 stays at 0, 0.
		float y = this.position == 0 ? 0 : this.position <= 2 ? LANE_OFFSET : -LANE_OFFSET;
		decal.setPosition(x, y, z);
	}

	public Decal getDecal() {
		return decal;
	}

	public int getType() {
		return type;
	}

	public int getPosition() {
		return position;
	}

	public void moveToFront(float speed) {
		decal.translateZ(speed);
	}

	public void unhide() {
		// Types 10 to 17 index TEXTURES from 0, so type 10 shows proton and type 17 shows imunity.
		decal.setTextureRegion(textures.get(TEXTURES[type - 10]));
	}
}
