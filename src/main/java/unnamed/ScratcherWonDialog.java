package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * The popup shown after a scratcher win. The layout holds two card views, one for items and one
 * for currency, and the constructor shows exactly one and hides the other. Money and valor rewards
 * use the currency card; other types use the item card. A composite CardPopulatorList, built from
 * seven populators on the chosen view, fills it from the CardSubject. Both close and okay buttons
 * share one dismiss listener.
 */
public class ScratcherWonDialog extends BaseDialog {
    public static final String TAG = "eq";

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * buttons are wired at the end.
     */
    public View.OnClickListener clickListener = new DialogDismissListener(this);

    public ScratcherWonDialog(Context context, final CardSubject cardSubject) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));

        setContentView(ResourceIds.getLayout("scratcher_you_won_popup"));

        final AbstractCardPopulator mCardPopulator;

        View attackStatIncreaseCard = findViewById(ResourceIds.getId("scratcher_item_view"));

        View coinsExperienceStatIncreaseCard = findViewById(ResourceIds.getId("scratcher_currency_view"));

        // The reward type is read from the attached item when there is one, and from the scratcher
        // item otherwise.
        String itemType;
        if (cardSubject.getItem() != null) {
            itemType = cardSubject.getItem().mType;
        } else {
            itemType = cardSubject.scratcherItem.type;
        }

        // A non-null scratcherItem of type "money" or "valor" selects the currency card. Any other
        // type, such as an equipment item, falls to the item card.
        if (cardSubject.scratcherItem != null && ("money".equals(itemType) || "valor".equals(itemType))) {
            List<AbstractCardPopulator> populators = new ArrayList<>();
            populators.add(new ItemCardPopulator(coinsExperienceStatIncreaseCard, null));
            populators.add(new StatsCardPopulator(coinsExperienceStatIncreaseCard));
            populators.add(new AttackDefenseArrowPopulator(coinsExperienceStatIncreaseCard));
            populators.add(new ItemStatsCardPopulator(coinsExperienceStatIncreaseCard));
            populators.add(new CardBonusPopulator(coinsExperienceStatIncreaseCard, false));
            populators.add(new ScratcherRewardPopulator(coinsExperienceStatIncreaseCard));
            populators.add(new CardLayoutPopulator(coinsExperienceStatIncreaseCard));
            mCardPopulator = new CardPopulatorList<>(coinsExperienceStatIncreaseCard, populators);
            /*showing the currency card view*/
            if (coinsExperienceStatIncreaseCard != null) {
                coinsExperienceStatIncreaseCard.setVisibility(View.VISIBLE);
            }
            if (attackStatIncreaseCard != null) {
                attackStatIncreaseCard.setVisibility(View.GONE);
            }
        } else {
            // Without a scratcher item the constructor returns before populating the card or
            // wiring the buttons, so the dialog has no active close buttons.
            if (cardSubject.scratcherItem == null) {
                String tag = TAG;
                return;
            }
            List<AbstractCardPopulator> populators = new ArrayList<>();
            populators.add(new ItemCardPopulator(attackStatIncreaseCard, null));
            populators.add(new StatsCardPopulator(attackStatIncreaseCard));
            populators.add(new AttackDefenseArrowPopulator(attackStatIncreaseCard));
            populators.add(new ItemStatsCardPopulator(attackStatIncreaseCard));
            populators.add(new CardBonusPopulator(attackStatIncreaseCard, false));
            populators.add(new ScratcherRewardPopulator(attackStatIncreaseCard));
            populators.add(new CardLayoutPopulator(attackStatIncreaseCard));
            mCardPopulator = new CardPopulatorList<>(attackStatIncreaseCard, populators);
            /*showing the item card view*/
            if (coinsExperienceStatIncreaseCard != null) {
                coinsExperienceStatIncreaseCard.setVisibility(View.GONE);
            }
            if (attackStatIncreaseCard != null) {
                attackStatIncreaseCard.setVisibility(View.VISIBLE);
            }
        }

        // The populators only fill the card, so the card's visibility has already been settled
        // above.
        mCardPopulator.populate(cardSubject);

        // Both buttons get the same listener instance, so either one dismisses the dialog in the
        // same way.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(clickListener);
        findViewById(ResourceIds.getId("okay_button")).setOnClickListener(clickListener);
    }
}
