/*
 * Keeps the one Application object in a static field once onCreate runs, passes the premium check
 * to Store, and logs each game start to Analytics as "game_" plus the game type.
 */
package cz.quavinor.proton;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Locale;

import services.Analytics;
import services.Store;

/**
 * The application: premium status from the store, game starts to analytics, and the date format of
 * the daily best scores.
 */
public class App extends Application {

	private static App instance;

	/**
	 * Locale.US keeps the digits of the formatted date the same whatever the device locale is.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public boolean isPremium() {
		return Store.isPremium();
	}

	public void trackGame(int gameType) {
		Analytics.track("game_" + gameType);
	}

	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}
}
