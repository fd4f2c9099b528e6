/*
 * Shows the war info view, whose controller is built when the view is created. On each resume it
 * shows or hides the war progress view depending on whether the war is active, and it sends a war
 * details request whose callback receives the controller and the progress bar manager.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.command.WarDetailsCommand;

import unnamed.WarDetailsCallback;
import unnamed.WarInfoController;

/**
 * This class keeps track of the controller for the war info.
 *
 */

public class WarInfoFragment extends Fragment {

    // member variables
    private WarInfoController warInfoController;
    /**
     * This is set only by the one-argument constructor. After the default constructor it stays
     * null and is passed on to the callback and command as null.
     */
    private ProgressBarManager mProgressBarManager;

    // default constructor
    public WarInfoFragment() {}

    public WarInfoFragment(ProgressBarManager pbm) {
        mProgressBarManager = pbm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.war_info_fragment, container, false);

        // Prepare the controller
        warInfoController = new WarInfoController(this, v);
        warInfoController.prepare();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        KingOfTheHillManager koth = KingOfTheHillManager.getInstance();

        // Show this view only while the war is active
        View warProg = getView().findViewById(R.id.war_prog);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        if (koth.isWarActive()) {
            warProg.setVisibility(View.VISIBLE);
        } else {
            warProg.setVisibility(View.INVISIBLE);
        }

        // Request the war details.
        FragmentActivity activity = getActivity();
        // A new callback and command are built on every resume, so each return to the fragment
        // sends a fresh details request.
        WarDetailsCallback callback = new WarDetailsCallback(this,
                activity, mProgressBarManager, warInfoController);
        final WarDetailsCommand command = new WarDetailsCommand(callback, mProgressBarManager);
        command.execute();
    }
}
