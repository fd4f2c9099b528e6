/*
 * Card populator that shows a type tag icon on items whose type is in the hero equip key set and
 * hides it for all other items.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * populator for adding a mob tag (icon) to items of a tagged type
 */
public class MobTagPopulator extends AbstractCardPopulator<CardSubject> {

    public MobTagPopulator(View view) {
        super(view);
    }

    @Override
    public void populate(CardSubject subject) {
        ImageView ivEquipTag = view.findViewById(ResourceIds.getId("iv_mob_tag"));

        // Layouts without the tag view are left unchanged.
        if (ivEquipTag == null) {
            return;
        }

        Item item = subject.getItem();

        if (HeroEquipUtils.heroEquipKeys.contains(item.mType)) {
            try {
                // The drawable name is tag_mob_ followed by the item type. If this throws
                // IllegalArgumentException, the tag is hidden instead.
                ivEquipTag.setImageResource(ResourceIds.getDrawable("tag_mob_" + subject.getItem().mType));
                ivEquipTag.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                String tag = MobTagPopulator.class.getSimpleName();
                ivEquipTag.setVisibility(View.GONE);
            }
        } else {
            ivEquipTag.setVisibility(View.GONE);
        }
    }
}
