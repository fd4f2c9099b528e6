/*
 * Modal centered dialog that reports a token purchase or donation for the guild. The boolean flag
 * picks the title and both subtitles, puts the quantity into the first subtitle, and shows the
 * all-purchased message only for a purchase. Three image views each load the raid boss manager's
 * token item image. The close and okay buttons share one listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * Dialog that pops up when a player purchases or donates tokens for the guild, letting them know how many tokens it was
 */
public class RaidBossTokenDialog extends CenteredDialog {
    public RaidBossTokenDialog(Context context, boolean showIfTokenPurchase, int quantity) {
        super(ResourceIds.getLayout("raid_boss_token_okay_dialog"), ResourceIds.getStyle("Theme_Translucent"), context, CenteredDialog.DialogFlag.MODAL);
        TextView closeButton = (TextView)findViewById(ResourceIds.getId("close_button"));
        TextView okayButton = (TextView)findViewById(ResourceIds.getId("okay_button"));
        TextView title = (TextView)findViewById(ResourceIds.getId("title_textview"));
        TextView subtitle1 = (TextView)findViewById(ResourceIds.getId("subtitle1"));
        TextView subtitle2 = (TextView)findViewById(ResourceIds.getId("subtitle2"));
        TextView purchasedAllText = (TextView)findViewById(ResourceIds.getId("all_purchased_message"));
        // This one image key feeds all three token image views below.
        String resourceKey = RaidBossManager.getInstance().getTokenItemName();

        if (showIfTokenPurchase) {
            title.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_youve_purchased_tokens")));
            // The quantity is passed as an extra argument to the colored-HTML formatter along with
            // the purchased-x string.
            subtitle1.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_purchased_x"), quantity));
            subtitle2.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_for_guild")));
            purchasedAllText.setVisibility(View.VISIBLE);
        } else {
            title.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_youve_donated_tokens")));
            subtitle1.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_donated_x"), quantity));
            subtitle2.setText(HtmlColorFormatter.getColoredHtml(getContext(), ResourceIds.getString("rb_to_guild")));
            // INVISIBLE rather than GONE keeps the message's space, so the layout takes the same
            // room in both modes.
            purchasedAllText.setVisibility(View.INVISIBLE);
        }

        RPGPlusAsyncImageView image1 = (RPGPlusAsyncImageView)findViewById(ResourceIds.getId("token_imageview_1"));
        image1.loadImage(resourceKey);
        RPGPlusAsyncImageView image2 = (RPGPlusAsyncImageView)findViewById(ResourceIds.getId("token_imageview_2"));
        image2.loadImage(resourceKey);
        RPGPlusAsyncImageView image3 = (RPGPlusAsyncImageView)findViewById(ResourceIds.getId("token_imageview_3"));
        image3.loadImage(resourceKey);

        // A single CloseButtonListener serves both buttons, so they behave the same.
        CloseButtonListener listener = new CloseButtonListener(this);
        closeButton.setOnClickListener(listener);
        okayButton.setOnClickListener(listener);
    }
}
