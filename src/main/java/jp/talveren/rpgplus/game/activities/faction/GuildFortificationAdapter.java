/*
 * Adapter for the guild fortification list, with one row per fortification showing level,
 * quantity, HP, upgrade costs and an upgrade button. It keeps no list of its own and uses the
 * fortification list held by the parent donate activity's loaded data, so clear and remove change
 * that same list. The upgrade button is shown only when the player's permissions allow buying and
 * the fortification can be upgraded at a cost. Each button is tagged with its level so one shared
 * click listener can tell the rows apart.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.StyleableButton;

import unnamed.FortificationViewHolder;

/**
 * GuildFortificationAdapter
 * 
 * This adapter lists the guild's fortifications with their upgrade costs and an upgrade button.
 */

public class GuildFortificationAdapter extends BaseAdapter {

    private final List<GuildFortification>  fortifications;
    private final View.OnClickListener      upgradeListener;
    private final LayoutInflater            inflater;
    private final String                    permissions;

    /**
     * The activity must sit inside a GuildDonateActivity, which must itself sit inside a
     * GuildActivity, or the casts on getParent() fail. The list, listener and permission string
     * are read once here, so a later reassignment of the member's permissions is not seen by this
     * adapter.
     */
    public GuildFortificationAdapter(GuildFortificationActivity actvity) {
        fortifications = ((GuildDonateActivity) actvity.getParent()).fortificationLoad.mFortificationList;
        upgradeListener = new UpgradeClickListener(actvity, (GuildDonateActivity) actvity.getParent());
        inflater = (LayoutInflater) actvity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get the user's permissions
        permissions = ((GuildActivity) actvity.getParent().getParent()).currentMember.mPermissions;
    }
    
    public int getCount()
    {
        // A null list counts as empty.
        return (fortifications == null)? 0 : fortifications.size();
    }

    public GuildFortification getItem(int position)
    {
        return fortifications.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * clear
     * 
     * This will clear the local fortification list.
     */
    public void clear() {
        fortifications.clear();
    }

    public void remove(int position) {
        fortifications.remove(position);
    }

    public void remove(GuildFortification fortification) {
        fortifications.remove(fortification);
    }

     public View getView(int position, View convertView, ViewGroup parent)
     {
         FortificationViewHolder holder;

         // A ViewHolder keeps references to children views to avoid unneccessary calls
         // to findViewById() on each row.

         if (convertView == null) {
             holder = new FortificationViewHolder();
             convertView = inflater.inflate(R.layout.list_item_guild_fortification, parent, false);
             holder.levelView = (CustomTextView) convertView.findViewById(R.id.tv_guild_fortification_level);
             holder.quantityView = (CustomTextView) convertView.findViewById(R.id.tv_guild_fortification_quantity);
             holder.hpView =(CustomTextView) convertView.findViewById(R.id.tv_guild_fortification_hp);
             holder.cashCostView = (CustomTextView) convertView.findViewById(R.id.townhall_tower_editbox_gems);
             holder.concreteCostView = (CustomTextView) convertView.findViewById(R.id.townhall_tower_editbox_cash);
             holder.upgradeButton = (StyleableButton) convertView.findViewById(R.id.button_guild_fortification_upgrade);
             // One listener is shared by every row's button and identifies the row by the button's
             // tag, which is set at the end of getView.
             holder.upgradeButton.setOnClickListener(upgradeListener);

             // The convertView tag will be used to store the value linking each convertView
             // with its associated data Object. See the setTag() call below
             convertView.setTag(holder);
         } else {
             holder = (FortificationViewHolder) convertView.getTag();
         }

         GuildFortification item = fortifications.get(position);

         // Concatenating with an empty string turns each number into its text.
         holder.levelView.setText("" + item.mLevel );
         holder.quantityView.setText("" + item.mQuantity);
         holder.hpView.setText("" + item.mHp);
         holder.cashCostView.setText("" + item.mUpgradeCashCost);
         holder.concreteCostView.setText("" + item.mUpgradeConcreteCost);

         // Show/Hide the upgrade button and cost text views
         if(item.mQuantity <= 0 || item.mIsUpgradeable != 1 || !permissions.contains("buy"))
         {
             // The button is hidden when there are no units, when the fortification is not marked
             // upgradeable with 1, or when the permission string lacks the substring buy.
             holder.upgradeButton.setVisibility(View.INVISIBLE);
         }
         else
         {
             // Both costs must be above zero. For example, cash 500 with concrete 0 keeps the
             // button hidden even for an upgradeable fortification that has units.
             if(item.mUpgradeCashCost > 0 && item.mUpgradeConcreteCost > 0)
             {
                 holder.upgradeButton.setVisibility(View.VISIBLE);
             }
             else
             {
                 holder.upgradeButton.setVisibility(View.INVISIBLE);
             }
         }

         // A zero cost hides its text, but INVISIBLE, unlike GONE, keeps its place in the row
         // layout.
         if(item.mUpgradeCashCost == 0)
         {
             holder.cashCostView.setVisibility(View.INVISIBLE);
         }
         else
         {
             holder.cashCostView.setVisibility(View.VISIBLE);
         }

         if(item.mUpgradeConcreteCost == 0)
         {
             holder.concreteCostView.setVisibility(View.INVISIBLE);
         }
         else
         {
             holder.concreteCostView.setVisibility(View.VISIBLE);
         }

         // Tag the upgrade button with the fortification level for the upgrade listener.
          holder.upgradeButton.setTag(Integer.valueOf(item.mLevel));

         return convertView;
     }
}
