/*
 * Store menu variant that shows only the expansion and extras buttons, each enabled according to
 * whether its category is available, and hides the other six button slots.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Additional choice from store menu to show some buttons
 */
public class StoreMoreActivity extends StoreActivity {

    @Override
    public void setupButtons() {
        // Expansion
        expansionButton = setupStoreButton(R.id.store_button_0, R.drawable.btn_expansion, isCategoryAvailable(StoreCategory.EXPANSION));
        // Extras
        extrasButton = setupStoreButton(R.id.store_button_1, R.drawable.btn_extras, isCategoryAvailable(StoreCategory.EXTRAS));

        // INVISIBLE keeps the space of the six unused slots in the layout, so the two shown
        // buttons stay in the positions the shared store layout gives them.
        findViewById(R.id.store_button_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.store_button_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.store_button_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.store_button_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.store_button_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.store_button_7).setVisibility(View.INVISIBLE);
    }
}
