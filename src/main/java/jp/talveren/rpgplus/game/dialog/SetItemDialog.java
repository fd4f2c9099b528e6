/*
 * Builds a popup that shows one reward item. It shows a colored rarity label chosen from the loot
 * tag, the localized item name, its attack and defense numbers, and an image loaded from the
 * item's asset path. All the work happens in the constructor, which sets the content view first so
 * that every later findViewById lookup can find its view, and both buttons only dismiss the
 * dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/** Popup showing a set item's rarity, name, attack, defense and image. Both of its buttons dismiss it. */
public class SetItemDialog extends Dialog {

    /** The possible loot tag strings for set items. */
    public enum Tag {
        Common,
        Uncommon,
        Rare
    }

    /**
     * lootTag must exactly equal one enum constant name, such as "Rare". Enum.valueOf throws
     * IllegalArgumentException for any other string and NullPointerException for null, so then the
     * dialog is never built.
     */
    public SetItemDialog(Context c, Item rewardItem, String lootTag) {
        super(c, R.style.TransparentDialog);
        // The resources come from the application context rather than c, and they are used only to
        // look up the label backgrounds and texts.
        Resources r = RPGPlusApplication.getContext().getResources();
        setContentView(R.layout.set_scratcher_dialog);

        // select the right label based on the loot's rarity tag
        Tag rarity = Enum.valueOf(Tag.class, lootTag);
        TextView label = (TextView) findViewById(R.id.set_dialog_rarity_label);

        // Each tag picks its matching background drawable and string resource; for example,
        // Uncommon yields uncommon_bg with the uncommon text.
        switch (rarity) {
        // set the background and text
        case Common:
            label.setBackgroundDrawable(r.getDrawable(R.drawable.common_bg));
            label.setText(r.getString(R.string.common));
            break;
        case Uncommon:
            label.setBackgroundDrawable(r.getDrawable(R.drawable.uncommon_bg));
            label.setText(r.getString(R.string.uncommon));
            break;
        case Rare:
            label.setBackgroundDrawable(r.getDrawable(R.drawable.rare_bg));
            label.setText(r.getString(R.string.rare));
            break;
        default:
            label.setVisibility(View.GONE);
            break;
        }

        // set the item name
        String name = Game.localize(rewardItem.mName);
        TextView item = (TextView) findViewById(R.id.set_dialog_loot_item_name);
        item.setText(name);

        // set the item attack and defense
        TextView attack = (TextView) findViewById(R.id.set_dialog_attack_value);
        // String.valueOf turns each numeric stat into its decimal text, so an attack of 12 is
        // shown as "12".
        attack.setText(String.valueOf(rewardItem.mAttack));
        TextView defense = (TextView) findViewById(R.id.set_dialog_defense_value);
        defense.setText(String.valueOf(rewardItem.mDefense));

        // set the item image
        AsyncImageView gotItem = (AsyncImageView) findViewById(R.id.set_dialog_loot_item_image);
        gotItem.setUrl(AssetUtils.getItemImagePath(rewardItem));

        ((Button) findViewById(R.id.set_dialog_close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((ImageButton) findViewById(R.id.exit_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
