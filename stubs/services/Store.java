package services;

/**
 * Stand-in for the store's billing service: premium is not bought. Only a test's own call sets it.
 */
public class Store {

	private static boolean premium = false;

	public static boolean isPremium() {
		return premium;
	}

	public static void setPremium(boolean premium) {
		Store.premium = premium;
	}
}
