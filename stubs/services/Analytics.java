package services;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service: records each tracked event in memory.
 */
public class Analytics {

	public static final List<String> EVENTS = new ArrayList<String>();

	public static void track(String event) {
		EVENTS.add(event);
	}
}
