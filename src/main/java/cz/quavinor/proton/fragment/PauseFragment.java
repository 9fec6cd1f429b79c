/*
 * Pause overlay whose continue, restart and menu buttons act on the ProtonGame singleton and on
 * the hosting MainActivity, to which it must be attached for the casts to succeed.
 */
package cz.quavinor.proton.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cz.quavinor.proton.MainActivity;
import cz.quavinor.proton.ProtonGame;
import cz.quavinor.proton.R;

public class PauseFragment extends Fragment implements View.OnClickListener{
    Button buttonRestart, buttonMenu, buttonContinue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pause, container, false);
        buttonRestart = v.findViewById(R.id.buttonRestart);
        buttonMenu = v.findViewById(R.id.buttonMenu);
        buttonContinue = v.findViewById(R.id.buttonContinue);
        buttonRestart.setOnClickListener(this);
        buttonMenu.setOnClickListener(this);
        buttonContinue.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonContinue:
                // State 1 is set before MainActivity continues the game; GameFragment's onResume
                // restarts its clock only outside states 2 and 3.
                ProtonGame.getInstance().setState(1);
                ((MainActivity)getActivity()).continueGame();
                break;
            case R.id.buttonMenu:
                ((MainActivity)getActivity()).showMenuScreen();
                break;
            case R.id.buttonRestart:
                // After the game restarts, this overlay is popped off the back stack immediately
                // instead of after the next pending transaction runs, so it is gone as soon as the
                // click returns.
                ProtonGame.getInstance().restartGame();
                ((MainActivity)getActivity()).getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }
}
