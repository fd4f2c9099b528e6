package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * HeroEquipPromoDialog shows a reward hero and links to the hero equip UI.
 */
public class HeroEquipPromoDialog extends CenteredDialog {

    /**
     * Constructs a dialog which shows a reward card and links to
     * the hero equip UI.
     *
     * @param context Dialog context
     */
    public HeroEquipPromoDialog(Context context) {
        // top level construction
        super(ResourceIds.getLayout("hero_equip_promo"),
                      R.style.TransparentDialog,
                      context, CenteredDialog.DialogFlag.MODAL);

        // Set up our view helpers
        TextView equipButton = (TextView) this.findViewById(ResourceIds.getId("equip_button"));
        View closeButton = this.findViewById(ResourceIds.getId("close_button"));
        // The close and equip buttons each get their own listener.
        closeButton.setOnClickListener(new CloseButtonListener(this));
        equipButton.setText(ResourceIds.getString("equip_now"));
        equipButton.setOnClickListener(new ProfileOpenClickListener(this));

        // configure the hero reward view from the item types
        // allowed in the hero equip slots.
        View rewardView = this.findViewById(ResourceIds.getId("reward_item_view"));
        // A set, so an item type allowed in several slots is only counted once.
        Set<String> rewardOutputTypes = new HashSet<String>();
        for (Slot slot : HeroEquipUtils.HERO_EQUIP_SLOTS.values()) {
            rewardOutputTypes.add(slot.allowedItemType);
        }

        // Find an appropriate card type - the first one that matches from
        // our list of hero card types
        List<CardSubject> matchingCards =
                HeroEquipUtils.getHeroCardsByKeys(rewardOutputTypes);

        // Only the first matching card is shown, in the order getHeroCardsByKeys returns. With no
        // match, the view is made INVISIBLE and keeps its layout space.
        if (!matchingCards.isEmpty()) {
            CardSubject rewardCardSubject = matchingCards.get(0);
            HeroEquipUtils.createCardPopulator().createCardPopulator(rewardView).populate(rewardCardSubject);
        } else {
            rewardView.setVisibility(View.INVISIBLE);
        }
    }
}
