/*
 * Shows the in-game heads-up display (score, lives and an elapsed-time clock) and a game-over
 * panel with retry, menu and leaderboard buttons. A main-thread Handler drives the clock by
 * reposting a single Runnable every second. runTimer starts it, and pauseTimer, onPause and
 * gameOver stop it. updateScore and updateLives refresh the labels from outside. gameOver ends a
 * round: it checks the result, records daily and all-time best scores per game type in default
 * shared preferences, and passes qualifying scores to MainActivity for submission. Game state and
 * type are read from the ProtonGame singleton throughout.
 */
package cz.quavinor.proton.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.quavinor.proton.App;
import cz.quavinor.proton.MainActivity;
import cz.quavinor.proton.ProtonGame;
import cz.quavinor.proton.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GameFragment extends Fragment implements View.OnClickListener {
    Button buttonMenu, buttonRetry;
    TextView textScore, textTime, textLives;
    TextView textHighScore;
    LinearLayout layoutGameOver;
    ImageButton buttonLeaderboard;
    /**
     * Seconds elapsed in the current round; only tick increments it and only resetValues sets it
     * back to zero, so a view rebuilt by this instance shows whatever value it still holds.
     */
    int time;
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    Handler handler = new Handler();
    /**
     * Reposts itself after each tick so the clock advances once per second until removeCallbacks
     * cancels the pending post; cancelling works because the same Runnable instance is always the
     * one posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tick();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Elapsed time is formatted as a date, so it must not be shifted by the local time zone
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        View v = inflater.inflate(R.layout.fragment_game, container, false);
        layoutGameOver = v.findViewById(R.id.layoutGameOver);
        // The game-over panel is visible only in state 3, so a view rebuilt after the round has
        // ended still shows the result panel.
        if (ProtonGame.getInstance().getState() != 3) {
            layoutGameOver.setVisibility(View.GONE);
        } else {
            layoutGameOver.setVisibility(View.VISIBLE);
        }
        textScore = v.findViewById(R.id.textScore);
        textLives = v.findViewById(R.id.textLives);
        textTime = v.findViewById(R.id.textTime);
        buttonRetry = v.findViewById(R.id.buttonRetry);
        buttonMenu = v.findViewById(R.id.buttonMenu);
        buttonLeaderboard = v.findViewById(R.id.buttonLeaderboard);
        textHighScore = v.findViewById(R.id.textHighScore);
        buttonRetry.setOnClickListener(this);
        buttonMenu.setOnClickListener(this);
        buttonLeaderboard.setOnClickListener(this);
        // Labels start from the singleton's current values, so they stay correct if the view is
        // recreated mid-round.
        textScore.setText(Integer.toString(ProtonGame.getInstance().getScore()));
        textLives.setText(Integer.toString(ProtonGame.getInstance().getLives()));
        // Worked example: time 75 gives 75000 ms, which the UTC formatter renders as 01:15.
        textTime.setText(timeFormat.format(new Date(time * 1000)));
        return v;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stopping the clock here keeps time from counting while the fragment is paused; onResume
        // posts it again.
        pauseTimer();
    }

    public void pauseTimer() {
        handler.removeCallbacks(runnable);
    }

    public void runTimer() {
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clock restarts only in states other than 2 and 3; state 3 is the one in which the
        // game-over panel is shown.
        if (ProtonGame.getInstance().getState() != 3 && ProtonGame.getInstance().getState() != 2) {
            runTimer();
        }
    }

    public void updateScore(int score) {
        // The null checks let these be called before onCreateView has bound the views, in which
        // case the update is dropped.
        if (textScore != null) {
            textScore.setText(Integer.toString(score));
        }
    }
    public void updateLives(int lives) {
        if (textLives != null) {
            textLives.setText(Integer.toString(lives));
        }
    }

    /**
     * Called once per second by the Runnable; it uses textTime directly, so it requires the view
     * to be bound while the timer runs.
     */
    public void tick() {
        time++;
        textTime.setText(timeFormat.format(new Date(time * 1000)));
    }

    public void gameOver(int score, int cheaterFucker) {
        // The clock is stopped first so the final time stays frozen on screen behind the panel.
        handler.removeCallbacks(runnable);
        layoutGameOver.setVisibility(View.VISIBLE);
        // The check value must cancel out the score, otherwise the result was tampered with
        if ( 46822 + score + cheaterFucker == 0) {

            // Read before any write, so the comparison further down uses the best score from
            // earlier rounds of this game type.
            int previousHighScore = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("HIGH_SCORE_" + ProtonGame.getInstance().getGameType(), 0);
            Date dateToday = Calendar.getInstance().getTime();
            // The daily best is tracked per game type by storing the last date a round finished,
            // formatted with App's date format, and comparing it with today's formatted date.
            String datePrefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("LAST_DATE_" + ProtonGame.getInstance().getGameType(), "1970-01-01");
            // On the first finished round of a new day, today's best is overwritten with this
            // score whatever its size, and the score is submitted.
            if (!datePrefs.equals(App.getInstance().getDateFormat().format(dateToday))) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putString("LAST_DATE_" + ProtonGame.getInstance().getGameType(), App.getInstance().getDateFormat().format(dateToday))
                        .putInt("TODAY_HIGH_SCORE_" + ProtonGame.getInstance().getGameType(), score).commit();
                ((MainActivity)getActivity()).submitScore(score);
            } else {
                int todayHighScore = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("TODAY_HIGH_SCORE_" + ProtonGame.getInstance().getGameType(), 0);
                // On the same day only a strictly higher score replaces today's best and is
                // submitted, so equal scores are not sent again.
                if (score > todayHighScore) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putInt("TODAY_HIGH_SCORE_" + ProtonGame.getInstance().getGameType(), score).commit();
                    ((MainActivity)getActivity()).submitScore(score);
                }
            }


            // Only a strictly higher score becomes the new all-time best; with a stored best of 50
            // and a score of 50, the panel shows the existing 50.
            if (previousHighScore < score) {
                textHighScore.setText(R.string.new_highscore);
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("HIGH_SCORE_" + ProtonGame.getInstance().getGameType(), score).commit();
            } else {
                textHighScore.setText(getString(R.string.highscore) + ": " + previousHighScore);

            }

        } else {
            textHighScore.setText(R.string.cheater);
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation is delegated to MainActivity, so each cast requires this fragment to be
        // attached to that activity.
        switch (v.getId()) {
            case R.id.buttonMenu:
                ((MainActivity)getActivity()).showMenuScreen();
                break;
            case R.id.buttonLeaderboard:
                ((MainActivity)getActivity()).showLeaderboard(ProtonGame.getInstance().getGameType());
                break;
            case R.id.buttonRetry:
                // Retry restarts the game state, hides the panel, zeroes the clock and labels,
                // then posts the timer again, because gameOver removed it.
                ProtonGame.getInstance().restartGame();
                layoutGameOver.setVisibility(View.GONE);
                resetValues();
                runTimer();
                break;
        }
    }

    public static GameFragment newInstance(int score, int cheaterFucker) {
        GameFragment f = new GameFragment();
        Bundle b = new Bundle();
        b.putInt("SCORE", score);
        b.putInt("CHEATER_FUCKER", cheaterFucker);
        f.setArguments(b);
        return f;
    }

    /**
     * Resets the HUD for a fresh round: the clock returns to 00:00 and the score to "0". Only game
     * type 1, the mode started by the menu's arcade button, also re-shows the lives and score
     * labels and sets lives to 1.
     */
    public void resetValues() {
        time = 0;
        textScore.setText("0");
        textTime.setText(timeFormat.format(new Date(time * 1000)));
        if (ProtonGame.getInstance().getGameType() == 1) {
            textLives.setVisibility(View.VISIBLE);
            textScore.setVisibility(View.VISIBLE);
            textLives.setText("1");
        }
    }
}
