/*
 * A database task that, in doInBackground, finds a row by building id and string argument. It
 * takes the row's first positive cost in the order respect, gold, then money, and formats a
 * "minus" label in the matching currency. onPostExecute then floats that label and the row's name
 * up the screen. Both text and row are set in the background step and read afterwards.
 */
package unnamed;

import android.graphics.Color;

import java.util.Arrays;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.FloatingTextsView;

public class BattleCostTask extends DatabaseAgent.DatabaseTask {
	public final MapViewActivity activity;
	public long amount;
	public String text;
	public DatabaseRow row;
	public final int buildingId;
	public final String stringArg;
	public final FloatingTextsView view;

	public BattleCostTask(MapViewActivity activity, DatabaseAgent dynamicDatabaseAgent, int buildingId, String stringArg, FloatingTextsView view) {
		// DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor must be
		// bound to an agent instance.
		dynamicDatabaseAgent.super();
		this.activity = activity;
		this.buildingId = buildingId;
		this.stringArg = stringArg;
		this.view = view;
	}

	@Override
	public void doInBackground(DatabaseAdapter databaseAdapter) {
		// Kept in a field because onPostExecute also needs the row's name.
		this.row = GameRowHelper.getRowByType(databaseAdapter, this.buildingId, this.stringArg);
		// The first positive cost wins. If respect and gold costs are both zero, the money cost is
		// used even when it is zero too.
		if (GameDataManager.INSTANCE.getRespectCost(this.row) > 0L) {
			this.amount = GameDataManager.INSTANCE.getRespectCost(this.row);
		} else if (GameDataManager.INSTANCE.getGoldCost(this.row) > 0L) {
			this.amount = GameDataManager.INSTANCE.getGoldCost(this.row);
		} else {
			this.amount = GameDataManager.INSTANCE.getMoneyCost(this.row);
		}
		// The label checks respect first, then gold, then falls back to cash.
		if (GameDataManager.INSTANCE.getRespectCost(this.row) > 0L) {
			this.text = this.activity.getString(R.string.minus_n_valor, new Object[] { NumberFormatter.format(this.amount) });
		} else if (GameDataManager.INSTANCE.getGoldCost(this.row) > 0L) {
			this.text = this.activity.getString(R.string.minus_n_gold, new Object[] { NumberFormatter.format(this.amount) });
		} else {
			this.text = this.activity.getString(R.string.minus_n_cash, new Object[] { NumberFormatter.format(this.amount) });
		}
	}

	/**
	 * Relies on doInBackground having already filled text and row.
	 */
	@Override
	public void onPostExecute() {
		// Red for the cost and green for the row name. The text starts centered horizontally,
		// 100 px above the vertical center.
		this.view.addTexts(Arrays.asList(new String[] { this.text, GameRowHelper.getRowName(this.row) }), Arrays.asList(new Integer[] { Integer.valueOf(Color.RED), Integer.valueOf(Color.GREEN) }), RPGPlusApplication.sPixelWidth / 2, RPGPlusApplication.sPixelHeight / 2 - 100, FloatingTextsView.AnimationType.GOING_UP);
	}
}
