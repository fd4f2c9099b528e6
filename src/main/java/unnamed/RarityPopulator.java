package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class RarityPopulator extends AbstractCardPopulator<ShopCardSubject> {
    /**
     * findViewById returns null when the layout has no such view, and the visibility updates below
     * check for that.
     */
    public final ImageView rarityBackground;
    public final TextView  rarityText;

    public RarityPopulator(View view) {
        super(view);
        rarityBackground = (ImageView)view.findViewById(R.id.rarity_background_imageview);
        rarityText = (TextView)view.findViewById(R.id.rarity_textview);
    }

    @Override
    public void populate(ShopCardSubject subject) {
        String rarity = subject.tagText;
        if (!TextUtils.isEmpty(rarity)) {
            int chance = subject.level;
            // Tags are matched exactly against each Rarity display name. Only COMMON and UNCOMMON
            // get their own overlays, while RARE, SUPER_RARE, ELITE, EPIC and LEGENDARY all share
            // the rare overlay.
            if (rarity.equals(Rarity.RARE.displayName)) {
                rarity = Rarity.RARE.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_rare);
            } else if (rarity.equals(Rarity.UNCOMMON.displayName)) {
                rarity = Rarity.UNCOMMON.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_uncommon);
            } else if (rarity.equals(Rarity.COMMON.displayName)) {
                rarity = Rarity.COMMON.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_common);
            } else if (rarity.equals(Rarity.SUPER_RARE.displayName)) {
                rarity = Rarity.SUPER_RARE.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_rare);
            } else if (rarity.equals(Rarity.ELITE.displayName)) {
                rarity = Rarity.ELITE.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_rare);
            } else if (rarity.equals(Rarity.EPIC.displayName)) {
                rarity = Rarity.EPIC.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_rare);
            } else if (rarity.equals(Rarity.LEGENDARY.displayName)) {
                rarity = Rarity.LEGENDARY.displayName;
                rarityBackground.setBackgroundResource(R.drawable.le_rarity_overlay_rare);
            } else {
                // An unrecognized tag is treated like an empty one: both views are hidden, and the
                // method returns before any text is set.
                if (rarityText != null) {
                    rarityText.setVisibility(View.GONE);
                }
                if (rarityBackground != null) {
                    rarityBackground.setVisibility(View.GONE);
                }
                return;
            }
            // Only a positive level adds the chance text. With tag "Rare" and level 5, the label
            // becomes "Rare " followed by the n_chance string formatted with 5.
            if (chance > 0) {
                rarity = new StringBuilder().append(rarity).append(" ").append(getResources().getString(R.string.n_chance, chance)).toString();
            }
            rarityText.setText(rarity);
            // Visibility is restored explicitly because an earlier populate call may have hidden
            // the views.
            if (rarityBackground != null) {
                rarityBackground.setVisibility(View.VISIBLE);
            }
            if (rarityText != null) {
                rarityText.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty tag hides both views.
            if (rarityText != null) {
                rarityText.setVisibility(View.GONE);
            }
            if (rarityBackground != null) {
                rarityBackground.setVisibility(View.GONE);
            }
        }
    }
}
