package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for libGDX's Android backend, which draws through GLSurfaceView and Android natives that
 * do not run on the JVM. This one is a FragmentActivity whose game view is a plain View: it calls
 * create, resize and render from the main looper, about 60 frames a second, and passes its touches
 * to the InputProcessor set in Gdx.input. Gdx.files.internal reads the app's assets. The GL10
 * device, the audio device and the rest of Gdx's interfaces are proxies that draw and play
 * nothing and return default values; libGDX's own classes do all the rest. Only GL10 is offered.
 */
public class AndroidApplication extends FragmentActivity implements InvocationHandler {

	private static final long FRAME_MILLIS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private InputProcessor processor;
	private View view;
	private boolean created;
	private long lastFrame;
	private float delta;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			delta = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (!created) {
				created = true;
				// This loop never calls the listener's pause, resume or dispose, which libGDX's
				// backend calls when the activity pauses, resumes and is destroyed.
				listener.create();
				listener.resize(view.getWidth(), view.getHeight());
			}
			listener.render();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public View initializeForView(ApplicationListener listener, boolean useGL20) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.input = proxy(Input.class);
		Gdx.files = proxy(Files.class);
		Gdx.audio = proxy(Audio.class);
		Gdx.gl = Gdx.gl10 = proxy(GL10.class);
		view = new View(this) {
			@Override
			protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
				if (created)
					AndroidApplication.this.listener.resize(width, height);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				int x = (int) event.getX(), y = (int) event.getY();
				if (processor == null)
					return false;
				// Touches reach the processor at once on the main thread, and moves are dropped.
				// libGDX's backend instead queues them, sends moves as touchDragged, and hands
				// them over at the start of the next frame on its render thread.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
					return processor.touchDown(x, y, 0, Buttons.LEFT);
				if (event.getActionMasked() == MotionEvent.ACTION_UP)
					return processor.touchUp(x, y, 0, Buttons.LEFT);
				return true;
			}
		};
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (view != null) {
			lastFrame = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(frame);
		super.onPause();
	}

	private <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
			case "getWidth":
				return view.getWidth();
			case "getHeight":
				return view.getHeight();
			case "getDeltaTime":
			case "getRawDeltaTime":
				return delta;
			case "setInputProcessor":
				processor = (InputProcessor) args[0];
				return null;
			case "getInputProcessor":
				return processor;
			case "internal":
				return internal((String) args[0]);
		}
		Class<?> type = method.getReturnType();
		if (type.isInterface())
			return proxy(type);
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	private FileHandle internal(final String path) {
		return new FileHandle(path, FileType.Internal) {
			@Override
			public InputStream read() {
				try {
					return getAssets().open(path);
				} catch (IOException e) {
					throw new GdxRuntimeException("Error reading asset: " + path, e);
				}
			}
		};
	}
}
