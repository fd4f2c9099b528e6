/*
 * An activity that sets the goal_contributor_wrapper layout and then calls its own font hook. The
 * FontUser and CommandProtocol methods all have empty bodies, so font application, command
 * successes and command errors do nothing here.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.os.Bundle;
import android.os.Handler;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.CCGuildGoal;

public class GoalContributorActivity extends CCActivity implements FontUser, CommandProtocol {


	/**
	 * Holds the class's simple name, "GoalContributorActivity".
	 */
	private static final String logTag = GoalContributorActivity.class.getSimpleName();


	// --------------------------------------------------------------------
	// Instance Variables
	// --------------------------------------------------------------------

	protected CCGuildGoal mGoal;

	/**
	 * Created while the activity is constructed, so it is bound to the Looper of that thread.
	 */
	private final Handler handler = new Handler();


	// --------------------------------------------------------------------
	// CCActivity Lifecycle
	// --------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate has to run before the layout is set, as the Android activity
		// lifecycle requires.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goal_contributor_wrapper);

		// Called after setContentView so that the layout's views would exist for a font pass; the
		// body below is empty.
		applyFontToLayout();
	}


	// --------------------------------------------------------------------
	// FontUser
	// --------------------------------------------------------------------

	@Override
	public void applyFontToLayout() { }


	// --------------------------------------------------------------------
	// CommandProtocol
	// --------------------------------------------------------------------

	@Override
	public void onCommandSuccess(CommandResponse response) { }

	@Override
	public void onCommandError(CommandResponse response, String errorMessage, String title) { }


}
