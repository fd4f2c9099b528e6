/*
 * Modal dialog telling the player they need more of a material, built entirely in the constructor
 * from a pair of material and count. It puts the item's name in the title and its image in three
 * image views, and shows the count. It also wires an optional close button; onClick dismisses too.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MaterialCombineDialog2 extends CenteredDialog implements View.OnClickListener {
    public MaterialCombineDialog2(final Context uiContext, final Pair<AcMaterial, Long> recipe) {
        super(ResourceIds.getLayout("ac_material_combine_need_more_dialog"), ResourceIds.getStyle("Theme_Translucent_Dim"), uiContext, DialogFlag.MODAL);

        // The context must be a MaterialBuildingActivity, whose itemCache supplies the item for
        // the material's id; any other context fails this cast.
        MaterialBuildingActivity activity = (MaterialBuildingActivity)uiContext;

        Item item = activity.itemCache.get(recipe.first.id);
        TextView v = (TextView) findViewById(ResourceIds.getId("title_textview"));
        v.setText(activity.getString(ResourceIds.getString("ac_material_combine_error_need_more"), item.mName));

        // Set the close button's listener.
        View closeButton = findViewById(ResourceIds.getId("close_button"));
        // The layout may lack a close button, so the listener is set only when one is found.
        if(closeButton != null)
            closeButton.setOnClickListener(new DismissClickListener16(this));

        RPGPlusAsyncImageView iv = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("item_imageview"));
        GuildResourceRegistry.setItemImage(iv, item);

        iv = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("item_imageview_small_1"));
        GuildResourceRegistry.setItemImage(iv, item);
        iv = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("item_imageview_small_2"));
        GuildResourceRegistry.setItemImage(iv, item);

        v = (TextView) findViewById(ResourceIds.getId("quantity_have"));
        // recipe.second is shown as plain digits; for example, 3 gives "3".
        v.setText(String.valueOf(recipe.second));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

}
