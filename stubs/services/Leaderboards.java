package services;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in service's leaderboards: keeps the scores submitted to each board in
 * memory, and shows a board as a dialog listing its scores, best first.
 */
public class Leaderboards {

	private static final Map<String, List<Integer>> BOARDS = new HashMap<String, List<Integer>>();

	public static void submitScore(String board, int score) {
		scores(board).add(score);
	}

	public static List<Integer> scores(String board) {
		if (!BOARDS.containsKey(board))
			BOARDS.put(board, new ArrayList<Integer>());
		return BOARDS.get(board);
	}

	public static void show(Context context, String board) {
		List<Integer> best = new ArrayList<Integer>(scores(board));
		Collections.sort(best, Collections.reverseOrder());
		new AlertDialog.Builder(context).setTitle(board).setMessage(best.toString()).show();
	}
}
