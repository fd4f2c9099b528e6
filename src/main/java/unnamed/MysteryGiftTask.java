/*
 * Looks up a mystery gift's item in the database during doInBackground. Then, in onPostExecute, it
 * fills the card view with that item, or hides the view when no item is found.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

public class MysteryGiftTask extends DatabaseAgent.DatabaseTask {

    public final CrateLootPopup crateLootPopup;
    public final MysteryGift gift;
    public final View view;
    /**
     * Written by doInBackground and read in onPostExecute, so it stays null until the lookup has
     * finished.
     */
    public Item item;

    public MysteryGiftTask(CrateLootPopup crateLootPopup, DatabaseAgent agent, MysteryGift gift, View view) {
        // The task is an inner class of the agent, so it must be bound to that agent instance.
        agent.super();
        this.crateLootPopup = crateLootPopup;
        this.gift = gift;
        this.view = view;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        item = RPGPlusApplication.database.getItem(adapter, gift.mObjectId);
    }

    @Override
    public void onPostExecute() {
        if (item != null) {
            CardSubject subject = new CardSubject(item);
            CrateLootPopup.getCardPopulatorFactory(crateLootPopup).createCardPopulator(view).populate(subject);
        } else {
            // GONE takes the card out of the layout rather than leaving an empty space.
            view.setVisibility(View.GONE);
        }
    }

}
