/*
 * Shows the guild bank's cash, donate-item and raid token totals, with buttons that open the
 * matching donation dialogs. It must be hosted inside a GuildDonateActivity that is itself inside
 * a GuildActivity, because refresh and the dialogs cast getParent to those types. A
 * RetrieveGuildDetailsCommand is sent on creation, and its success, each resume and each dialog
 * dismissal all call refresh. Refresh reads the parent's guildResources, stores a per-type
 * resource map back on the parent, and asks the grandparent GuildActivity to refresh the player's
 * own cash display.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveGuildDetailsCommand;

import unnamed.GuildResourceDonateDialog;
import unnamed.GuildTokenDonateDialog;
import unnamed.ImageUrls;
import unnamed.NumberFormatter;
import unnamed.RaidBossManager;

public class GuildBankActivity extends CCActivity implements View.OnClickListener {

	// called on returning to this activity from another activity
	@Override
	public void onResume() {
		super.onResume();

		refresh();
	}

	@Override
	public void onClick(final View v) {
		// Cash and concrete share one dialog class that differs only by its label string. Each
		// dialog refreshes the totals when dismissed.
		switch (v.getId()) {
		case R.id.cash_button:
			final GuildResourceDonateDialog cashDlg = new GuildResourceDonateDialog(
					(GuildDonateActivity) this.getParent(), getResources().getString(R.string.faction_cash));
			cashDlg.setOnDismissListener(new DismissRefreshListener());
			cashDlg.show();
			break;
		case R.id.concrete_button:
			final GuildResourceDonateDialog concreteDlg = new GuildResourceDonateDialog(
					(GuildDonateActivity) this.getParent(), getResources().getString(R.string.faction_concrete));
			concreteDlg.setOnDismissListener(new DismissRefreshListener());
			concreteDlg.show();

			break;
		case R.id.token_button:
			final GuildTokenDonateDialog tokenDlg = new GuildTokenDonateDialog((GuildDonateActivity) this.getParent());
			tokenDlg.setOnDismissListener(new DismissRefreshListener());
			tokenDlg.show();
			break;
		}

	}

	public static final String TOKEN_RESOURCE = "token";
	//used the refresh the list when the donation view is dismissed
	private final class DismissRefreshListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(final DialogInterface dialog) {
			GuildBankActivity.this.refresh();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.faction_donate_bank);

		findViewById(R.id.cash_button).setOnClickListener(this);
		findViewById(R.id.concrete_button).setOnClickListener(this);
		findViewById(R.id.token_button).setOnClickListener(this);

		// The token count comes from RaidBossManager, so guild raid details are fetched here. When
		// they arrive, refresh runs again.
		RetrieveDetailsProtocol handler = new RetrieveDetailsProtocol(this);
		RetrieveGuildDetailsCommand command = new RetrieveGuildDetailsCommand(new WeakReference<CCActivity>(this), handler);
		command.execute();
	}

	private class RetrieveDetailsProtocol extends RetrieveGuildDetailsCommand.RetrieveGuildDetailsCommandProtocol {
		private final GuildBankActivity bankActivity;

		public RetrieveDetailsProtocol(GuildBankActivity activity) {
			super(activity);
			bankActivity = activity;
		}

		@Override
		public void onCommandSuccess() {
			bankActivity.refresh();
		}
	}


	/**
	 * Taken from the parent GuildDonateActivity on each refresh.
	 */
	public List<GuildResources> resources;

	// refresh list
	public void refresh() {
		final TextView cashTextView = (TextView) findViewById(R.id.cash_textview);
		final TextView concreteTextView = (TextView) findViewById(R.id.concrete_textview);
		// Both totals are reset first, so a resource type missing from the list shows 0 rather
		// than a stale value.
		cashTextView.setText("0");
		concreteTextView.setText("0");
		// lets get the latest info.
		resources = ((GuildDonateActivity) this.getParent()).guildResources;
        // The concrete total is the "item" resource whose ID matches the donate item's type ID,
        // which is found on a background thread with the same fallback ID as
        // GuildActivity.refreshCash.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            @Override
            public void doInBackground(DatabaseAdapter gameAdapter) {
				int donateTypeId;
				GuildDonateables item = RPGPlusApplication.database().getGuildDonateableItem(gameAdapter);
				if (item == null)
					donateTypeId = 3152;
				else
					donateTypeId = item.mDonateTypeId;
				this.donateTypeId = donateTypeId;
            }

            @Override
            public void onPostExecute() {
                if (resources != null) {
                    for (int i = 0; i < resources.size(); i++) {
                        final String type = resources.get(i).mResourceType;

                        if (type.equals("money")) {
                            cashTextView.setText(NumberFormatter.format(resources.get(i).mResourceAmount));
                        } else if (type.equals("item")) {
                            if (resources.get(i).mResourceId == donateTypeId) {
                                concreteTextView.setText(NumberFormatter.format(resources.get(i).mResourceAmount));
                            }
                        }
                    }
                }
            }


			private int donateTypeId;
		}.execute(this);

		// Keyed by resource type, so several "item" entries collapse into the last one.
		final Map<String, GuildResources> items = new HashMap<String, GuildResources>();
		for (int i = 0; i < resources.size(); i++) {
			items.put(resources.get(i).mResourceType, resources.get(i));
		}

		final RaidBossManager raidBossManager = RaidBossManager.getInstance();
		// With no token item, the token button is made invisible, which keeps its layout space,
		// and the coming-soon marker and limited-time background are shown.
		final Item tokenItem = raidBossManager.getTokenItem();

		if (tokenItem != null) {
			String tokenName = tokenItem.mName.toUpperCase();
			((TextView) findViewById(R.id.token_name)).setText(tokenName);

            //start icon loading
			((RPGPlusAsyncImageView) findViewById(R.id.token_icon)).setUrl(ImageUrls.buildUrl(tokenItem.mBaseCacheKey));

			final RaidBossGuildDetails details = raidBossManager.guildDetails;
			// Until raid details are loaded, the token count text and the button's visibility are
			// left as they were.
			if (details != null) {
				((TextView) findViewById(R.id.number_of_tokens)).setText(Integer.toString(details.mTokenAmount));
				findViewById(R.id.token_button).setVisibility(View.VISIBLE);
			}

		} else {
			findViewById(R.id.token_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.coming_soon).setVisibility(View.VISIBLE);
			ImageView view = (ImageView) findViewById(R.id.token_background);
			view.setBackgroundResource(R.drawable.limited_time_field);
		}

		((GuildDonateActivity) this.getParent()).resourceMap = items;
		((GuildActivity) this.getParent().getParent()).refreshCash();

	}
}
