/*
 * Draws the world each frame with a perspective camera, black linear fog and two batches. render
 * sets up the camera and fog, then passes this renderer to the world, which queues decals and
 * sprites through the add and flush methods.
 */
package cz.quavinor.proton.renderers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;

import cz.quavinor.proton.World;

public class WorldRenderer {
	
	private static final float CAMERA_Z = 30f;
	Camera cam;
	World world;
	SpriteBatch spriteBatch;
	DecalBatch decalBatch;
	
	public WorldRenderer(World world) {
		this.world = world;
		init();
	}

	private void init() {
		// The 45-degree vertical field of view uses the screen size, which is read only once here.
		this.cam = new PerspectiveCamera(45f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.translate(0, 0, CAMERA_Z);
		// The camera sits at z 30 and looks down the negative z axis.
		cam.lookAt(0,0,-200);
		// The far plane at 400 matches the fog end, so objects are fully black where clipping
		// starts.
		cam.far = 400f;
		cam.near = 0.1f;
		cam.update();
		
		spriteBatch = new SpriteBatch();
		decalBatch = new DecalBatch(new CameraGroupStrategy(cam));
		
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void render () {
		cam.update();
		cam.apply(Gdx.gl10);
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// create the fog
		Gdx.gl.glEnable(GL10.GL_FOG);
		float[] fogColor = {0, 0, 0, 1};
		Gdx.gl10.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
		Gdx.gl10.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		// Density only affects the exponential modes; linear fog uses just the start and end
		// values.
		Gdx.gl10.glFogf(GL10.GL_FOG_DENSITY, 1f);
		Gdx.gl10.glFogf(GL10.GL_FOG_START, 330f);
		Gdx.gl10.glFogf(GL10.GL_FOG_END, 400f);
		
		// Render world objects
		world.render(this);
	}
	
	public void addDecal(Decal decal) {
		decalBatch.add(decal);
	}
	
	public void flushDecals () {
		decalBatch.flush();
	}
	
	public void addSprite(Sprite sprite) {
		// The sprite batch must already be begun when this is called.
		sprite.draw(spriteBatch, 1.f);
	}
	
	public void nuclearFlash(float time) {
		spriteBatch.begin();
		Texture texture = new Texture(Gdx.files.internal("nuclear_tint.png"));
		Sprite sprite = new Sprite(texture, 0 , 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Alpha grows with time: 5 gives half opacity, and 10 or more gives full opacity.
		sprite.setColor(1f, 1f, 1f, time / 10.f);
		sprite.draw(spriteBatch, 1.f);
		spriteBatch.end();
		// the texture is loaded on every call, so release it once drawn
		texture.dispose();
	}
}
