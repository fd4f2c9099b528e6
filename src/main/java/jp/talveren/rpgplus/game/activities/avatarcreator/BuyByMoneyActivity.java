/*
 * Displays the cost from the intent as a dollar amount and reports RESULT_BUY or RESULT_CANCELED
 * back to the starting activity, the same way as the gold purchase prompt.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CommonUtils;

public class BuyByMoneyActivity extends CCActivity {
    public static final String INTENT_EXTRA_COST = "jp.talveren.rpgplus.extras.cost";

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
        setContentView(R.layout.avatar_buy_by_money);
        TextView costText = (TextView) findViewById(R.id.tv_avatar_money_cost);

        int cost = getIntent().getIntExtra(INTENT_EXTRA_COST, 0);
        // NumberFormat uses the default locale's grouping, so in an English locale a cost of 12500
        // appears as 12,500 after the "$" seed; a missing extra shows 0.
        String line = CommonUtils.newStringBuilder("$").append(NumberFormat.getInstance().format(cost)).toString();
        costText.setText(line);
    }
}
