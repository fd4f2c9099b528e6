/*
 * Builds a popup that shows one scratcher prize and picks one of two layouts from the reward type
 * string. Money and respect prizes fill the generic layout with a formatted amount, a matching
 * text color and a fixed local image. Any other type is treated as an Item and fills the item
 * layout with its remote image, localized name, attack and defense. Both paths then set the
 * heading message and give the two buttons one shared listener that dismisses the dialog. All
 * content is set in the constructor, so nothing changes after the dialog is shown.
 */
package jp.talveren.rpgplus.game.dialog.scratcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class CCScratcherRewardDialog extends Dialog {
    /**
     * rewardObj must match rewardType: an Integer for "money" or "respect" (in any letter case),
     * otherwise an Item, or the cast throws ClassCastException. rewardType itself must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public CCScratcherRewardDialog(Context context, String rewardType, Object rewardObj) {
        super(context, R.style.CCDialogStyle);

        setContentView(R.layout.popup_scratcher_reward);

        // Both branches replace this value, so the empty string is only a starting value.
        String message = "";

        if (rewardType.equalsIgnoreCase("money") || rewardType.equalsIgnoreCase("respect")) {
            Integer reward = (Integer) rewardObj;
            message = context.getString(R.string.genericReward);
            View genericLayout = findViewById(R.id.popup_genericreward_layout);
            genericLayout.setVisibility(View.VISIBLE);
            View rewardLayout = findViewById(R.id.popup_reward_layout);
            rewardLayout.setVisibility(View.GONE);
            TextView rewardText = (TextView) findViewById(R.id.popup_reward);
            rewardText.setVisibility(View.VISIBLE);
            Drawable background;
            if (rewardType.equalsIgnoreCase("money")) {
                // Only money gets a dollar sign in front. A respect reward of 1500 shows just the
                // formatter's output for 1500.
                rewardText.setText("$" + FormatUtil.formatNumberToLocalCurrency(reward));
                rewardText.setTextColor(rewardText.getResources().getColor(R.color.Money));
                background = context.getResources().getDrawable(R.drawable.item_gold);
            }
            else {
                rewardText.setText(FormatUtil.formatNumberToLocalCurrency(reward));
                rewardText.setTextColor(rewardText.getResources().getColor(R.color.Respect));
                background = context.getResources().getDrawable(R.drawable.item_respect);
            }
            rewardText.invalidate();
            AsyncImageView rewardImage = (AsyncImageView) findViewById(R.id.popup_reward_image);
            // The generic branch sets a local drawable directly, while the item branch below loads
            // its image from a path with setUrl.
            rewardImage.setImageDrawable(background);
        } else {
            Item item = (Item) rewardObj;
            message = context.getString(R.string.itemReward);
            // For a null item, neither layout's visibility is changed, so both keep their XML
            // state while the heading still uses the item reward text.
            if (item != null) {
                // Hide the generic reward layout and show the item one
                View genericLayout = findViewById(R.id.popup_genericreward_layout);
                genericLayout.setVisibility(View.GONE);
                View rewardLayout = findViewById(R.id.popup_reward_layout);
                rewardLayout.setVisibility(View.VISIBLE);

                // show item image
                AsyncImageView itemImage = (AsyncImageView) findViewById(R.id.popup_item_image);
                // The image path is derived from the item's base cache key, so items that share a
                // key show the same image.
                itemImage.setUrl(AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey));

                // show item name
                TextView itemName = (TextView) findViewById(R.id.popup_item_name);
                itemName.setText(Game.localize(item.mName));

                // show item attack
                TextView itemAttack = (TextView) findViewById(R.id.popup_item_attack);
                // Appending an empty string turns the stat into text. Passing a bare int to
                // setText would look up a string resource instead.
                itemAttack.setText(item.mAttack + "");

                // show item defense
                TextView itemDefense = (TextView) findViewById(R.id.popup_item_defense);
                itemDefense.setText(item.mDefense + "");
            }
        }

        TextView text = (TextView) findViewById(R.id.rewardtext);
        text.setText(message);

        // The close and back buttons share onPopupClick, so both only dismiss.
        Button positiveButton = (Button) findViewById(R.id.popup_close_button);
        positiveButton.setOnClickListener(onPopupClick);

        Button closeButton = (Button) findViewById(R.id.popup_back_button);
        closeButton.setOnClickListener(onPopupClick);
    }

    /**
     * Instance field initializers run before the rest of the constructor body, so this listener
     * already exists when the constructor assigns it.
     */
    protected View.OnClickListener onPopupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
