/*
 * Shows a gold price passed in the intent and returns RESULT_BUY or RESULT_CANCELED to the caller,
 * depending on which button handler runs.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class BuyByGoldActivity extends CCActivity {
    public static final String INTENT_EXTRA_COST = "jp.talveren.rpgplus.extras.cost";

    /**
     * Equals 1, the same value as Activity.RESULT_FIRST_USER, so it differs from both
     * RESULT_CANCELED and RESULT_OK.
     */
    public static final int RESULT_BUY = 1;

    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickBuy(View v) {
        setResult(RESULT_BUY);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_buy_by_gold);
        TextView costText = (TextView) findViewById(R.id.tv_avatar_gold_cost);
        // A missing extra shows 0.
        int cost = getIntent().getIntExtra(INTENT_EXTRA_COST, 0);
        costText.setText(String.valueOf(cost));
    }
}
