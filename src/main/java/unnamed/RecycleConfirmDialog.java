/*
 * Confirms recycling a set of items for cash and valor, then sends the recycle command. The map's
 * values are quantities, and their sum is shown as the unit count. The map's keys go to the bonus
 * and army lookups. Pressing recycle runs up to two warnings in order, first if any item has bonus
 * text and then if any item is in the player's attacking or defending set, each shown as a yes/no
 * dialog. After the warnings, sendRecycle shows a wait dialog, sends the command with the caller's
 * protocol and dismisses this dialog.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class RecycleConfirmDialog extends CenteredDialog implements View.OnClickListener {
    public final CommandProtocol callback;
    public final Map<Integer, Long> itemQuantities;

    public RecycleConfirmDialog(Context context, CommandProtocol callback, Map<Integer, Long> itemQuantities, long cash, long valor) {
        super(R.layout.recycle_confirm, R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);
        this.itemQuantities = itemQuantities;
        this.callback = callback;
        ((TextView) this.findViewById(R.id.cash_textview)).setText(NumberFormatter.format(cash));
        ((TextView) this.findViewById(R.id.valor_textview)).setText(NumberFormatter.format(valor));

        // Sums quantities, not distinct items: a map of {7:2, 9:3} shows 5 units.
        int itemCount = 0;
        for (Long aLong : itemQuantities.values()) {
            itemCount += aLong;
        }
        ((TextView) this.findViewById(R.id.recycle_quantity_textview)).setText(context.getString(R.string.recycle_n_units, itemCount));
        this.findViewById(R.id.recycle_button).setOnClickListener(this);
        CommonUtils.setDialogClickListener(this, this.findViewById(R.id.close_button));
    }

    /**
     * Static wrappers that run checkArmyItems or sendRecycle on the given dialog, for code that
     * holds only a dialog reference.
     */
    public static void proceedToArmyCheck(RecycleConfirmDialog dialog) {
        dialog.checkArmyItems();
    }

    public static void proceedToRecycle(RecycleConfirmDialog dialog) {
        dialog.sendRecycle();
    }

    @Override
    public void onClick(View v) {
        Resources inResources = this.getContext().getResources();
        boolean hasBonus = false;

        for (Integer integer : this.itemQuantities.keySet()) {
            int i = integer;
            String string = GameDataManager.INSTANCE.getBonusText(i);
            // The first item whose bonus text is not empty stops the scan and triggers the bonus
            // warning.
            if(!"".equals(string)) {
                hasBonus = true;
                break;
            }
        }

        // The negative listener is null, so declining adds no action of its own and nothing is
        // sent.
        if (hasBonus) {
            (new GenericYesNoDialog(this.getContext(), inResources.getString(R.string.recycle_warning_message_title), inResources.getString(R.string.recycle_warning_message_bonus), inResources.getString(R.string.recycle_warning_message_yes), inResources.getString(R.string.recycle_warning_message_no), 0.0F, 0.0F, new OutfitClickListener(this), null, false,  null)).show();
        } else {
            this.checkArmyItems();
        }

    }

    public final void checkArmyItems() {
        Resources inResources = this.getContext().getResources();

        boolean hasArmyItem = false;

        for (Integer integer : itemQuantities.keySet()) {
            AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
            // An item counts as in use when its key appears in either the attacking or the
            // defending set of the player state.
            if(playerData.attackingIds.contains(integer) || playerData.defendingIds.contains(integer)) {
                hasArmyItem = true;
                break;
            }
        }

        if (hasArmyItem) {
            (new GenericYesNoDialog(this.getContext(), inResources.getString(R.string.recycle_warning_message_title), inResources.getString(R.string.recycle_warning_message_army), inResources.getString(R.string.recycle_warning_message_yes), inResources.getString(R.string.recycle_warning_message_no), 0.0F, 0.0F, new DelegatingClickListener(this), null, false, null)).show();
        } else {
            this.sendRecycle();
        }

    }

    public final void sendRecycle() {
        WaitDialog.show(this.getContext());
        // The command sends the same quantity map the dialog summarized and reports to the
        // caller's protocol; this dialog is dismissed right away without waiting for the result.
        Command command = new Command(new WeakReference<>(this.getContext()), "recycle", "items.items", Command.makeParams(this.itemQuantities), this.callback);
        this.dismiss();
    }
}
