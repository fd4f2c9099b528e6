/*
 * Dialog for a lockbox outcome whose content is chosen by the layout passed in. With the reward
 * layout, reward must be a LockboxRewardInfo. An entityId of 0 means a money, mafia, respect or
 * gold reward, drawn at once with a fixed image; any other id starts a RewardItemLoader that reads
 * the item row through the database agent and fills the item card when it returns. With the sorry
 * layout, reward is not read and the hint names the current lockbox item.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LockboxRewardPopUp extends ImmersiveDialog {

    public LockboxRewardPopUp(Context context, int layout, Object reward) {
        super(context, R.style.Theme_Translucent_Dim);
        // Must come before the button wiring and every findViewById below, since those look up
        // views in this layout.
        setContentView(layout);

        CloseButtonListener closeListener = new CloseButtonListener(this);

        CommonUtils.setDialogButtonListeners(this, R.id.close_button, closeListener, R.id.okay_button, closeListener);

        switch (layout) {
            case R.layout.lockbox_reward_popup:
                // Any other reward type here throws ClassCastException.
                LockboxRewardInfo m = (LockboxRewardInfo) reward;
                int entityId = m.entityId;
                int qty = m.quantity;
                if (entityId == 0) {
                    findViewById(R.id.item_stats_layout).setVisibility(View.GONE);
                    String entityType = m.entityType;
                    int imageUri = -1;
                    // Both keep these values when the type matches none of the four below: the
                    // title is then set to null, which a TextView shows as empty, and -1 leaves
                    // the image as the layout has it.
                    String title = null;

                    // Types match case-insensitively; e.g. "mafia" with quantity 3 gives "3 Extra
                    // Mafia", and "respect" with 5 gives "5x".
                    if (entityType.equalsIgnoreCase("money")) {
                        title = CommonUtils.newStringBuilder("$").append(NumberFormatter.formatNumber(qty)).toString();
                        imageUri = R.drawable.congrats_cash_2x;
                    } else if (entityType.equalsIgnoreCase("mafia")) {
                        title = String.format("%d Extra Mafia", qty);
                        imageUri = R.drawable.congrats_mafia;
                    } else if (entityType.equalsIgnoreCase("respect")) {
                        title = String.format("%dx", qty);
                        imageUri = R.drawable.congrats_respect;
                    } else if (entityType.equalsIgnoreCase("gold")) {
                        title = String.format("%dx", qty);
                        imageUri = R.drawable.congrats_gold;
                    }

                    ((TextView) findViewById(R.id.title_textview)).setText(title);

                    if (imageUri != -1) {
                        ((RPGPlusAsyncImageView) findViewById(R.id.item_imageview)).setImageDrawable(context
                                .getResources().getDrawable(imageUri));
                    }
                    break;
                } else {
                    // Asynchronous: the popup shows with the layout's own title and card until
                    // onPostExecute2 fills them.
                    new RewardItemLoader(this, entityId, qty).execute2();
                    break;
                }
            case R.layout.lockbox_sorry:
                String text = context.getString(R.string.lockbox_sorry_hint, GameDataManager.INSTANCE.lockboxItem.mName);
                TextView descriptionText = (TextView) findViewById(R.id.tip_description_textview);
                descriptionText.setText(text);
                break;
        }
    }

    /**
     * Created only by the constructor with this as owner, so owner and LockboxRewardPopUp.this are
     * the same dialog.
     */
    private class RewardItemLoader extends DatabaseAgent.DatabaseTaskWithResult<Item> {

        public final LockboxRewardPopUp owner;

        public final int itemId, quantity;

        public RewardItemLoader(LockboxRewardPopUp owner, int itemId, int quantity) {
            // DatabaseTaskWithResult is an inner class of DatabaseAgent, so its constructor needs
            // an enclosing agent; this qualified super call binds the task to the application's
            // agent.
            RPGPlusApplication.getDatabaseAgent().super();
            this.owner = owner;
            this.itemId = itemId;
            this.quantity = quantity;
        }

        @Override
        public Item doInBackground(DatabaseAdapter database) {
            return RPGPlusApplication.database.getItem(database, itemId);
        }

        @Override
        public void onPostExecute2(Item award) {
            // The card is built and populated before the null check, so the populators also
            // receive a subject made from a missing item.
            CardSubject cardSubject = new CardSubject(award);

            View itemDetailView = LockboxRewardPopUp.this.findViewById(R.id.parent_layout);
            List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
            // create the populators for the item card
            populators.add(DefaultCardPopulatorFactory.createPopulator(itemDetailView));
            populators.add(new AttackDefenseArrowPopulator(itemDetailView));
            populators.add(new CashCardPopulator(itemDetailView));

            CardPopulatorList<CardSubject> populatorList = new CardPopulatorList<CardSubject>(itemDetailView,
                    populators);
            populatorList.populate(cardSubject);

            // The title is replaced only for more than one unit, using the number_x_name string
            // with the quantity and the item name; a single item keeps the layout's title.
            if (award != null) {

                if (quantity > 1) {
                    Resources r = LockboxRewardPopUp.this.getContext().getResources();
                    String itemTitle = r.getString(R.string.number_x_name, quantity, award.mName);

                    TextView title = (TextView) owner.findViewById(R.id.title_textview);
                    title.setText(itemTitle);
                }
            }

        }
    }
}
