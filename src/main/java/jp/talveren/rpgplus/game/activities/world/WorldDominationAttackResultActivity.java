/*
 * Shows the result of a world domination attack by reusing BattleResultActivity, with the attack
 * doors and normal result buttons hidden and a single attack-again button shown. It reads the
 * strike result from the "attackInfo" extra, tallies successes and failures among its non-null
 * results into WorldDominationLeaderboardManager's shared counters, and sets mWdUpdateMainTabUI.
 * onResume shows the double-strike result while hasResult is still false.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AttackResultCloseListener;
import unnamed.GameDataManager;
import unnamed.WorldDominationLeaderboardManager;

public class WorldDominationAttackResultActivity extends BattleResultActivity{
    public static final int  ATTACK_AGAIN        = 10001;

    /**
     * attack again.
     */
    public final ThrottleOnClickListener attackAgainListener = new AttackResultCloseListener(this);

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		attackDoorsView.setVisibility(View.GONE);
		parentLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.rivals_attack_result_buttons_layout).setVisibility(View.GONE);

        strikeResult = (BattleStrikeAttackResult) getIntent().getSerializableExtra("attackInfo");

		TextView attackAgain = (TextView) findViewById(R.id.rivals_attack_result_attack_again_big_button);
		attackAgain.setVisibility(View.VISIBLE);
        attackAgain.setOnClickListener(attackAgainListener);
        GameDataManager.mWdUpdateMainTabUI = true;

        int rankIncrease = 0;
        int tierIncrease = 0;

        // Example: results [success, failure, null] give rankIncrease 1 and tierIncrease 1, and
        // null entries are skipped.
        for (AbstractActionResult result : strikeResult.getAllResults()) {
            if (result != null) {
                if (result.mSuccess)
                    ++rankIncrease;
                else
                    ++tierIncrease;
            }
        }
        WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE;
        // Counts only on first creation, so an activity recreated from saved state does not add
        // the same results again.
        if (savedInstanceState == null) {
            manager.successCount += rankIncrease;
            manager.failureCount += tierIncrease;
        }
	}

	@Override
    public void onPause() {
        super.onPause();
        flagUnused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResult) {
            showDoubleStrikeResult();
        }
    }
}
