/*
 * Modal dimmed dialog comparing the current vault with the next one, filling in both capacities,
 * the upgrade cost and the time to complete from GameDataManager.INSTANCE. The upgrade button
 * either opens a not-enough-money dialog or shows a wait dialog and sends an upgrade_bank command
 * carrying the cost, with the VaultUpgradeProtocol built on this dialog as its protocol; any other
 * click dismisses it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class VaultUpgradeDialog extends CenteredDialog implements View.OnClickListener
{
    /**
     * Built with this dialog and handed to the upgrade command as its protocol.
     */
    public final CommandProtocol protocol = new VaultUpgradeProtocol(this);

	public TextView currentLimitText;
	public TextView nextLimitText;
	public TextView collectTimeText;
	public TextView upgradeCostText;
	public VaultActivity vaultActivity;

	public VaultUpgradeDialog(Context context, VaultActivity vaultActivity) {
		super(ResourceIds.getLayout("vault_upgrade_dialog"), ResourceIds.getStyle("Theme_Translucent_Dim"), context, DialogFlag.MODAL, DialogFlag.DIM_BEHIND);

		currentLimitText = (TextView) findViewById(ResourceIds.getId("vault_current_limit_text"));
		nextLimitText = (TextView) findViewById(ResourceIds.getId("vault_next_limit_text"));
		collectTimeText = (TextView) findViewById(ResourceIds.getId("vault_upgrade_dialog_collect_time_text"));
		upgradeCostText = (TextView) findViewById(ResourceIds.getId("vault_upgrade_cost_text"));

		currentLimitText.setText(new StringBuilder().append(NumberFormatter.format(GameDataManager.INSTANCE.currentBank.mCapacity)).toString());

		nextLimitText.setText(new StringBuilder().append(NumberFormatter.format(GameDataManager.INSTANCE.nextBank.mCapacity)).toString());

		upgradeCostText.setText(new StringBuilder().append(NumberFormatter.format(GameDataManager.INSTANCE.nextBank.mMoneyCost)).toString());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Minutes are turned into milliseconds before formatting, so 90 minutes becomes
			// 5400000 ms.
			collectTimeText.setText(FormatUtils.formatDuration(TimeUnit.MINUTES.toMillis(GameDataManager.INSTANCE.nextBank.mMinutesToComplete)));
		} else {
			collectTimeText.setText(FormatUtils.formatDuration(TimeUnit.MINUTES.toMillis(GameDataManager.INSTANCE.nextBank.mMinutesToComplete)));
		}

		setClickListeners(new int[]{ResourceIds.getId("vault_upgrade_button"), ResourceIds.getId("close_button")});

		this.vaultActivity = vaultActivity;
	}

	@Override
	public void onClick(View v) {
		int upgradeId = ResourceIds.getId("vault_upgrade_button");
		if (v.getId() == upgradeId){
			GameDataManager gsInstance = GameDataManager.INSTANCE;
            long cash = gsInstance.nextBank.mMoneyCost;
			AllianceArmyModel playerState = gsInstance.playerState;

			// Money below the cost opens a dialog showing both amounts; money equal to the cost is
			// enough to upgrade.
			if (playerState.getMoney() < cash) {
				new NeedMoreMoneyDialog(vaultActivity, cash, playerState.getMoney()).show();
			} else {
				ArrayList<Object> args = new ArrayList<Object>();
				args.add(cash);
				WaitDialog.show(getContext());
				// The cost goes in both as the only argument and as a string; the wait dialog is
				// shown first and this dialog stays open.
				new Command(new WeakReference<Context>(getContext()), "upgrade_bank", "profile.profile", args, Command.SYNCHRONOUS, Long.toString(cash), protocol);
			}
		} else {
			// Any click other than the upgrade button dismisses the dialog.
			dismiss();
		}
	}
}
