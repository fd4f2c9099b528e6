/*
 * Shows the cards for one or three items received from a crate, each with a rarity tag. Each
 * constructor inflates its layout, fills each card slot through populateCard, and then wires the
 * OK and close buttons. populateCard runs four card populators over the item through one
 * CardPopulatorList. It then sets the rarity tag's text and background from the rarity display
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Dialog showing the item or items received from a crate
 */
public class CrateReceivedDialog extends ImmersiveDialog {
    public CrateReceivedDialog(Context context, Item itemReceived, String rarityName) {
        super(context, R.style.Theme_Translucent_Dim);
        // setContentView must come before any findViewById, or the lookups below find no views.
        setContentView(R.layout.crate_received_item_layout);

        populateCard(findViewById(R.id.parent), itemReceived, rarityName);

        setupButtons();
    }

    public final void populateCard(View view, Item item1, String rarity1) {
        List populators = new ArrayList();
        populators.add(DefaultCardPopulatorFactory.createPopulator(view));
        populators.add(new AttackDefenseArrowPopulator(view));
        populators.add(new RankRewardPopulator(view));
        populators.add(new BuildingDescriptionPopulator(view));

        CardPopulatorList<CardSubject> populator = new CardPopulatorList<CardSubject>(view, populators);
        populator.populate(new CardSubject(item1));

        // The tag text is the display string exactly as given, while the background comes from the
        // Rarity matched to that string.
        Rarity rarity = Rarity.fromDisplayName(rarity1);
        TextView rarityTextView = (TextView) view.findViewById(R.id.rarity_tag_text_tv);
        rarityTextView.setText(rarity1);
        rarityTextView.setBackgroundResource(rarity.getBackgroundResource());

    }

    public CrateReceivedDialog(Context context, Item item1, String rarity1, Item item2, String rarity2, Item item3, String rarity3) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.crate_received_multi_item_layout);

        View view = findViewById(R.id.crate_item_1_layout);
        populateCard(view, item1, rarity1);

        view = findViewById(R.id.crate_item_2_layout);
        populateCard(view, item2, rarity2);

        view = findViewById(R.id.crate_item_3_layout);
        populateCard(view, item3, rarity3);

        setupButtons();
    }

    public final void setupButtons() {
        // One listener instance serves both buttons, so OK and close act the same.
        CloseButtonListener listener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, net.gree.uilib.R.id.ok_button, listener, R.id.close_button, listener);
    }
}
