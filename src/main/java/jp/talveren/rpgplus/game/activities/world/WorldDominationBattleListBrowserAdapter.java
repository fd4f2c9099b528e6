/*
 * Feeds a list view for a world-domination battle against one enemy guild. Row 0 shows the local
 * player, row 1 shows either the enemy fortification or the enemy guild's info, and each later row
 * shows one enemy member. Row content comes from the guild details passed to the constructor and
 * from the shared CCGameInformation singleton. Every button uses the owning activity as its click
 * listener, and member buttons carry their GuildMember as the tag so the activity can tell which
 * member was tapped. While a defense leader is active, that leader is moved to the first member
 * row and is the only member offered for attack.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;

import unnamed.GuildMemberViewHolder2;

public class WorldDominationBattleListBrowserAdapter extends BaseAdapter {

    private final WorldDominationBattleListActivity       activity;
    private final List<GuildMember> members;
    private final WorldDominationGVGWarGuildDetails enemyGuildDetails;

    public WorldDominationBattleListBrowserAdapter(WorldDominationBattleListActivity activity,
            WorldDominationGVGWarGuildDetails enemyGuildDetails) {
        this.activity = activity;
        this.enemyGuildDetails = enemyGuildDetails;
        // The list is the details object's own member list held by reference, so the reordering
        // below also changes the order other holders of enemyGuildDetails see.
        this.members = enemyGuildDetails.mMembers;
        if(isDefenseLeaderActive()) {
            // Move the defense leader to the top of the list
            for(int i = 0; i < this.members.size(); i++) {
                if(this.members.get(i).mPlayerID.equals(enemyGuildDetails.mWar.mDefenseLeaderId)) {
                    // Removing at i and inserting at 0 shifts the members that were before it down
                    // by one; the loop breaks at once because indices change after the move, so
                    // only the first matching id is moved.
                    this.members.add(0, this.members.remove(i));
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Two fixed rows (player, then fortification or guild) come before the members, so member
        // k sits at position k + 2.
        return members.size() + 2;
    }

    @Override
    public Object getItem(int i) {
        if(i < CCGameInformation.getInstance().mEventSchedule.size()) {
            return CCGameInformation.getInstance().mEventSchedule.get(i);
        }
        return CCGameInformation.getInstance().mEventSchedule.get(CCGameInformation.getInstance().mEventSchedule.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call rather than reusing convertView, since the three
        // row kinds use different layouts.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GuildMemberViewHolder2 holder;
        switch(i){
        case 0:
            CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
            convertView = inflater.inflate(R.layout.world_domination_battle_list_you_entry, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.username);
            Button button = (Button) convertView.findViewById(R.id.view_battle_log_button);
            // Float division then truncation to a 0-100 percent: 45 of 60 health gives 0.75 * 100
            // = 75, and 2 of 3 gives 66.
            int health = (int)(((float) player.getHealth() / (float) player.getMaxHealth()) * 100);
            ((ProgressBar)convertView.findViewById(R.id.health_bar)).setProgress(health);
            textView.setText(player.getUsername());
            button.setOnClickListener(activity);
            break;
        case 1:
            // Only the first fortification in the list is considered; if it is missing, inactive
            // or at zero health, the guild info row is shown instead.
            if (isFortificationActive()) {
                int health2 = enemyGuildDetails.mWarFortifications.get(0).mFortificationHealth;
                int totalHealth = enemyGuildDetails.mWarFortifications.get(0).mFortificationMaxHealth;
                String healthString2 = String.format(activity.getResources().getString(R.string.world_domination_battle_list_fortification_health_title), health2, totalHealth);
                healthString2 = String.format(healthString2);
                convertView = inflater.inflate(R.layout.world_domination_battle_list_fortification_entry, parent, false);
                Button fortificationButton = (Button) convertView.findViewById(R.id.attack_fortification_button);
                fortificationButton.setOnClickListener(activity);
                textView = (TextView) convertView.findViewById(R.id.status_title);
                textView.setText(healthString2);
                TextView otherTitle = (TextView) convertView.findViewById(R.id.fortification_level);
                String levelString = String.format(activity.getResources().getString(R.string.world_domination_battle_list_fortification_level_title), enemyGuildDetails.mWarFortifications.get(0).mFortificationLevel);
                otherTitle.setText(levelString);
                ProgressBar healthBar = (ProgressBar) convertView.findViewById(R.id.status_bar);
                // Same truncating percent math as row 0, e.g. 250 of 1000 fortification health
                // gives 25.
                health = (int)(((float) health2 / (float) totalHealth) * 100);
                healthBar.setProgress(health);
            } else {
                convertView = inflater.inflate(R.layout.world_domination_battle_list_guild_entry, parent, false);
                Button guildButton = (Button) convertView.findViewById(R.id.view_tactics_button);
                guildButton.setOnClickListener(activity);
                TextView titleText = (TextView) convertView.findViewById(R.id.guild_info_text);
                String title = String.format(activity.getResources().getString(R.string.world_domination_battle_list_guild_info_title), enemyGuildDetails.mGuild.mName);
                titleText.setText(title);
            }
            break;
        default:
            convertView = inflater.inflate(R.layout.world_domination_battle_list_enemy_entry, null);
            holder = new GuildMemberViewHolder2(this, convertView);
            if (this.members != null) {
                // Position 2 maps to member index 0 because of the two fixed rows above.
                GuildMember guildMember = this.members.get(i-2);
                if (guildMember != null) {
                    if (guildMember.mUsername != null) {
                        holder.usernameView.setText(guildMember.mUsername);
                    }
                    holder.clanSizeView.setText(guildMember.mClanSize+"");
                    // The tag is how the activity's click handler finds which member's attack or
                    // details button was pressed.
                    holder.attackButton.setTag(guildMember);
                    holder.detailsButton.setTag(guildMember);

                    if(isDefenseLeaderActive()) {
                        if(guildMember.mPlayerID.equals(enemyGuildDetails.mWar.mDefenseLeaderId)) {
                            // The shield percent is rounded rather than truncated, e.g. 2 of 3
                            // shield left gives 66.67, which rounds to 67.
                            float fShieldPercent = ((float)enemyGuildDetails.mWarProgress.mShieldAmount / (float)enemyGuildDetails.mWarProgress.mShieldBaseAmount) * 100;
                            int shieldPercent = Math.round(fShieldPercent);
                            holder.shieldLayout.setVisibility(View.VISIBLE);
                            holder.shieldBar.setProgress(shieldPercent);
                        } else {
                            // While the leader's shield holds, every other member loses the attack
                            // button and attack info and shows the shielded view instead.
                            holder.attackButton.setVisibility(View.GONE);
                            holder.attackInfoView.setVisibility(View.GONE);
                            holder.shieldLayout.setVisibility(View.GONE);
                            holder.shieldedView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            holder.attackButton.setOnClickListener(activity);
            holder.detailsButton.setOnClickListener(activity);
            break;
        }
        if(i < CCGameInformation.getInstance().mEventSchedule.size()) {

        }
        return convertView;
    }

    /**
     * True only when the war names a defense leader and its progress still has shield above zero;
     * once the shield reaches zero the leader ordering and shield display turn off.
     */
    public boolean isDefenseLeaderActive() {
        if(enemyGuildDetails.mWar != null && enemyGuildDetails.mWar.mDefenseLeaderId != null) {
            if(enemyGuildDetails.mWarProgress != null && enemyGuildDetails.mWarProgress.mShieldAmount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-empty fortification list whose first entry is active and still has health
     * above zero.
     */
    public boolean isFortificationActive() {
        if (enemyGuildDetails.mWarFortifications != null && !enemyGuildDetails.mWarFortifications.isEmpty()) {
            if (enemyGuildDetails.mWarFortifications.get(0).mIsActive) {
                if (enemyGuildDetails.mWarFortifications.get(0).mFortificationHealth > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
