/*
 * Fragment that shows the player's special inventory as a horizontal card list. onCreateView
 * inflates the layout, binds an adapter whose cards share one click handler and starts a load
 * task. Tapping an item of a consumable type opens a consume dialog. A successful command reloads
 * the list, and a failed one shows an error dialog.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.HorizontalListView;

public class InventoryFragment2 extends Fragment {

    public HorizontalListView listView;
    public CardSubjectAdapter<CardSubject> adapter;

    public void refreshInventory() {
        CardSubjectLoadTask2 refreshShopTask = new CardSubjectLoadTask2(this,
                Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        refreshShopTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_inventory, container, false);
        listView = (HorizontalListView) view.findViewById(R.id.listview);
        // One handler instance serves both the taps and the command results for every card in the
        // list.
        this.adapter = new CardSubjectAdapter<>(this.getActivity(), R.layout.inventory_items,
                new StandardCardPopulatorFactory(new InventoryItemClickHandler()));
        listView.setAdapter(this.adapter);
        // Called only after listView and adapter are assigned above, so the load task finds both
        // set.
        refreshInventory();
        return view;
    }

    public AllianceArmyModel getPlayerState(DatabaseAdapter databaseAdapter) {
        return GameDataManager.INSTANCE.playerState;
    }

    private final class InventoryItemClickHandler implements View.OnClickListener, CommandProtocol {
        /**
         * Only item types in this list react to a tap, and every other type is ignored.
         */
        public final List<String> usableTypes = Arrays.asList(
                "energy", "stamina", "neighbor",
                "skillreset", "bonusbooster_activate");

        @Override
        public void onClick(View v) {
            CardSubject cardSubject = (CardSubject) v.getTag();
            // A view with no CardSubject tag is ignored.
            if (cardSubject == null) {
                InventoryFragment2.class.getSimpleName();
                return;
            }
            String type = cardSubject.getItem().mType;
            if (usableTypes.contains(type)) {
                // This handler is also the command callback, so the result of consuming arrives in
                // onCommandError or onCommandSuccess below.
                ConsumeItemDialog dialog = new ConsumeItemDialog(v.getContext(), cardSubject, this);
                dialog.show();
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
            // A null response gives a null reason and falls through to the generic error.
            // Otherwise the return value must be a map, and its reason entry must be a String.
            String reason = response != null ? (String) ((HashMap) response.mReturnValue).get("reason") : null;
            // This reason shows the limit-reached text from resources instead of the server's
            // title and message.
            if ("LIMITED_MAFIA_SIZE".equals(reason)) {
                ErrorDialogs.showErrorFromResources(R.string.limit_reached, R.string.limit_reached_message,
                        InventoryFragment2.this.getActivity());
            } else {
                ErrorDialogs.showError(errorTitle, errorMessage, InventoryFragment2.this.getActivity());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Reloads the whole inventory so the list shows the consumed item's new state.
            refreshInventory();
        }
    }
}
