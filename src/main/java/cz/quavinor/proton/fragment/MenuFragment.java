/*
 * Main menu screen that starts one of three game modes and opens per-mode leaderboards, help,
 * credits and a store page. Each start button starts the ProtonGame singleton with a mode number,
 * records that number through App's tracking, then asks MainActivity to show the game HUD. The
 * leaderboard buttons pass the same numbers, so arcade is 1, sprint is 2 and sudden death is 3 in
 * both places. The premium row is hidden when App reports premium. All buttons share one click
 * listener that dispatches on view id.
 */
package cz.quavinor.proton.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cz.quavinor.proton.App;
import cz.quavinor.proton.MainActivity;
import cz.quavinor.proton.ProtonGame;
import cz.quavinor.proton.R;

public class MenuFragment extends Fragment implements View.OnClickListener {

    Button buttonArcade, buttonHelp;
    Button buttonSuddenDeath,buttonSprint, buttonCredits, buttonPremium;
    LinearLayout layoutButtonPremium;
    ImageButton buttonLeaderboardArcade, buttonLeaderboardSuddenDeath,buttonLeaderboardSprint;
    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        buttonArcade = v.findViewById(R.id.buttonArcade);
        buttonSprint = v.findViewById(R.id.buttonSprint);
        buttonSuddenDeath = v.findViewById(R.id.buttonSuddenDeath);
        buttonLeaderboardArcade = v.findViewById(R.id.buttonLeaderboardArcade);
        buttonLeaderboardSprint = v.findViewById(R.id.buttonLeaderboardSprint);
        buttonLeaderboardSuddenDeath = v.findViewById(R.id.buttonLeaderboardSuddenDeath);
        buttonHelp = v.findViewById(R.id.buttonHelp);
        buttonCredits = v.findViewById(R.id.buttonCredits);
        buttonPremium = v.findViewById(R.id.buttonPremium);
        layoutButtonPremium = v.findViewById(R.id.layoutButtonPremium);
        // Only the wrapping layout is hidden, so the premium button keeps its listener but cannot
        // be reached by a premium user.
        if (App.getInstance().isPremium()) {
            layoutButtonPremium.setVisibility(View.GONE);
        }
        buttonArcade.setOnClickListener(this);
        buttonSprint.setOnClickListener(this);
        buttonSuddenDeath.setOnClickListener(this);
        buttonLeaderboardArcade.setOnClickListener(this);
        buttonLeaderboardSprint.setOnClickListener(this);
        buttonLeaderboardSuddenDeath.setOnClickListener(this);
        buttonHelp.setOnClickListener(this);
        buttonCredits.setOnClickListener(this);
        buttonPremium.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Each case casts the host to MainActivity, so this fragment must be attached to that
        // activity or the cast throws ClassCastException.
        switch (v.getId()) {
            case R.id.buttonArcade:
                // The game is started and tracked before the HUD is requested, so the new round's
                // state is already set in the singleton when the HUD screen appears.
                ProtonGame.getInstance().startGame(1);
                App.getInstance().trackGame(1);
                ((MainActivity)getActivity()).showGameHud();
                break;
            case R.id.buttonLeaderboardArcade:
                ((MainActivity)getActivity()).showLeaderboard(1);
                break;
            case R.id.buttonSprint:
                ProtonGame.getInstance().startGame(2);
                App.getInstance().trackGame(2);
                ((MainActivity)getActivity()).showGameHud();
                break;
            case R.id.buttonLeaderboardSprint:
                ((MainActivity)getActivity()).showLeaderboard(2);
                break;
            case R.id.buttonSuddenDeath:
                ProtonGame.getInstance().startGame(3);
                App.getInstance().trackGame(3);
                ((MainActivity)getActivity()).showGameHud();
                break;
            case R.id.buttonLeaderboardSuddenDeath:
                ((MainActivity)getActivity()).showLeaderboard(3);
                break;
            case R.id.buttonHelp:
                ((MainActivity)getActivity()).showHelp();
                break;
            case R.id.buttonCredits:
                ((MainActivity)getActivity()).showCredits();
                break;
            case R.id.buttonPremium:
                // Opens this app's store listing through an ACTION_VIEW intent; if no installed
                // app can handle the link, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=cz.quavinor.proton")));
                break;


        }
    }
}
