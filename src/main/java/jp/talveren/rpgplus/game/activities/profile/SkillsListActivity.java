/*
 * Shows attack, defense, stamina and energy as list rows with an add button, lets the player spend
 * skill points on them locally, and sends the accumulated changes to the server when the screen
 * pauses. onResume creates a fresh SaveSkillChanges, rebuilds the adapter from
 * GameDataManager.INSTANCE.playerState and inserts a ProfileView into the frame. AddPointListener
 * lowers the local skillPoints counter and records each difference in that SaveSkillChanges.
 * onPause sends the "save_skill_changes" command if any points were spent, then removes the
 * ProfileView. Subclasses supply only the layout.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.activities.CCListActivity;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.SaveSkillChanges;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.AllianceArmyModel;
import unnamed.PlayerStatsDelta;
import unnamed.ResourceIds;
import unnamed.SkillRow;
import unnamed.SkillsCommandListener;

/**
 * Activity used for skills in the Profile view.
 */
public abstract class SkillsListActivity extends CCListActivity {

    /**
     * Local count of unspent points, -1 until refreshSkillPoints reads it from player state;
     * clicks lower it before the server has seen the change.
     */
    protected int skillPoints = -1;
    /**
     * Recreated in every onResume, so onPause relies on onResume having run before it.
     */
    private SaveSkillChanges changes;
    private LayoutInflater inflater;
    protected TextView skillPointsText;
    private FrameLayout frame;
    private ProfileView profileView;
    protected CommandProtocol protocol;

    public SkillsListActivity() {
        // Built once per instance and handed to every save command as its listener.
        protocol = new SkillsCommandListener(this);
    }

    public abstract int getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // May be null if the subclass layout has no such frame; onResume checks for that before
        // adding the ProfileView.
        frame = (FrameLayout) findViewById(ResourceIds.getId("profile_view_frame"));
        inflater = getLayoutInflater();
    }

    @Override
    public void onPause() {
        super.onPause();

        //don't do anything if no change has been made
        if (changes.mDifferenceSkillPoints != 0) {
            //build the delta string
            StringBuilder deltaBuilder = new StringBuilder();
            // Field order is attack, defense, energy, stamina, points spent, then max health. For
            // example, two attack clicks and one energy click at cost 1 each give "2,0,10,0,3,"
            // followed by the max health.
            deltaBuilder.append(changes.mDifferenceAttack);
            deltaBuilder.append(",");
            deltaBuilder.append(changes.mDifferenceDefense);
            deltaBuilder.append(",");
            deltaBuilder.append(changes.mDifferenceEnergy);
            deltaBuilder.append(",");
            deltaBuilder.append(changes.mDifferenceStamina);
            deltaBuilder.append(",");
            deltaBuilder.append(changes.mDifferenceSkillPoints);
            deltaBuilder.append(",");
            deltaBuilder.append(GameDataManager.INSTANCE.playerState.getWdHealthMax());
            String delta = deltaBuilder.toString();

            // Build the difference Stat
            PlayerStatsDelta diffStat = new PlayerStatsDelta();
            diffStat.attack = changes.mDifferenceAttack;
            diffStat.defense = changes.mDifferenceDefense;
            diffStat.energy = changes.mDifferenceEnergy;
            diffStat.maxEnergy = changes.mDifferenceEnergy;
            diffStat.stamina = changes.mDifferenceStamina;
            diffStat.maxStamina = changes.mDifferenceStamina;
            diffStat.skillPoints = changes.mDifferenceSkillPoints * -1;

            // The params carry the raw changes plus max health, while diffStat and delta travel
            // with the command; protocol receives the outcome.
            new Command(new WeakReference<>(this), "save_skill_changes", "profile.profile", Command.makeParams(changes,
                    Integer.valueOf(GameDataManager.INSTANCE.playerState.getWdHealthMax())), diffStat, true, Command.SYNCHRONOUS, delta, protocol);
            CommonUtils.newStringBuilder("onPause ").append(GameDataManager.INSTANCE.playerState.getSkillPoints()).toString();
        }

        // Removing and dropping the view lets the next onResume inflate a fresh one without
        // stacking copies in the frame.
        if (profileView != null) {
            profileView.onPause();
            frame.removeView(profileView);
            profileView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting from empty differences keeps changes already sent by onPause from being sent
        // again.
        changes = new SaveSkillChanges();

        if (frame != null) {
            // The view is inflated without a parent and added at index 0, so it is drawn beneath
            // the frame's other children.
            profileView = (ProfileView) inflater.inflate(ResourceIds.getLayout("profile_view_renderer"), null);
            frame.addView(profileView, 0);
        } else {
            profileView = null;
        }

        SkillsAdapter adapter = new SkillsAdapter(this);
        setListAdapter(adapter);

        // Reading the points before any rows exist means getView enables the buttons against the
        // current count.
        refreshSkillPoints();

        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;

        // Add the four items

        adapter.setNotifyOnChange(false);

        int iconId = ResourceIds.getDrawable("profile_attack_icon");
        int nameId = ResourceIds.getString("profile_skills_attack_name");
        int descrId = ResourceIds.getString("profile_skills_attack_description");
        // The attack value is the base stat plus bonus totals; the leading 1 matches attack in
        // AddPointListener's type numbering.
        int nbSkillPoints = playerData.player.mAttack + playerData.bonusTotals.attack;
        adapter.add(new SkillRow(1, iconId, nameId, descrId, -1, nbSkillPoints, 1));

        iconId = ResourceIds.getDrawable("profile_defense_icon");
        nameId = ResourceIds.getString("profile_skills_defense_name");
        descrId = ResourceIds.getString("profile_skills_defense_description");
        nbSkillPoints = playerData.player.mDefense + playerData.bonusTotals.defense;
        adapter.add(new SkillRow(2, iconId, nameId, descrId, -1, nbSkillPoints, 1));

        iconId = ResourceIds.getDrawable("profile_stamina_icon");
        nameId = ResourceIds.getString("profile_skills_stamina_name");
        descrId = ResourceIds.getString("profile_skills_stamina_description");
        int descr2Id = ResourceIds.getString("profile_skills_stamina_description_second");
        // Stamina and energy rows take two long values instead of one.
        long nbSkillPoints2 = playerData.getStamina();
        long nbSkillPoints3 = playerData.getWdHealthMaxTime();
        adapter.add(new SkillRow(4, iconId, nameId, descrId, descr2Id, nbSkillPoints2, nbSkillPoints3, 2));

        iconId = ResourceIds.getDrawable("profile_energy_icon");
        nameId = ResourceIds.getString("profile_skills_energy_name");
        descrId = ResourceIds.getString("profile_skills_energy_description");
        descr2Id = ResourceIds.getString("profile_skills_energy_description_second");
        nbSkillPoints2 = playerData.getEnergy();
        nbSkillPoints3 = playerData.getEbHealthMax();
        adapter.add(new SkillRow(3, iconId, nameId, descrId, descr2Id, nbSkillPoints2,
                nbSkillPoints3, 1));

        adapter.notifyDataSetChanged();

        if (profileView != null) {
            profileView.onResume();
        }
    }

    /**
     * Refresh the "skill points left" number
     */
    public void refreshSkillPoints() {
        // This resets the local count to the stored value and discards any local decrements, which
        // matches changes being reset in onResume.
        skillPoints = GameDataManager.INSTANCE.playerState.getSkillPoints();

        skillPointsText = (TextView) findViewById(ResourceIds.getId("nb_skill_points_textview"));
        // The quantity string picks its plural form from skillPoints, and the result is parsed as
        // HTML.
        skillPointsText.setText(Html.fromHtml(getResources().getQuantityString(
                ResourceIds.getPlurals("profile_skills_tv_nb_skill_points_html_format"), skillPoints, Integer.valueOf(skillPoints))));


    }

    /**
     * Caches a row's subviews; it is stored as the row view's tag so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        int position;
        final View container;
        final ImageView icon;
        final TextView name;
        final TextView description;
        final TextView descriptionSecond;
        final TextView value;
        final TextView recommended;
        final ImageButton addButton;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(ResourceIds.getId("icon_imageview"));
            name = (TextView) view.findViewById(ResourceIds.getId("name_textview"));
            description = (TextView) view.findViewById(ResourceIds.getId("description_textview"));
            descriptionSecond = (TextView) view.findViewById(ResourceIds.getId("description_second_textview"));
            value = (TextView) view.findViewById(ResourceIds.getId("value_textview"));
            recommended = (TextView) view.findViewById(ResourceIds.getId("recommended_textview"));
            addButton = (ImageButton) view.findViewById(ResourceIds.getId("add_imagebutton"));
            container = view.findViewById(ResourceIds.getId("profile_list_item_container"));
        }
    }

    /**
     * Adapter for the player skills list We manage the number of skill points inside this activity
     */
    private class SkillsAdapter extends ArrayAdapter<SkillRow> {

        public SkillsAdapter(Context context) {
            // The resource id is -1 because getView inflates every row itself and never uses
            // ArrayAdapter's default view.
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                // Inflated against the parent for layout parameters but not attached, since the
                // ListView attaches returned views itself.
                view = inflater.inflate(ResourceIds.getLayout("profile_skills_list_item"), parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.position = position;

            SkillRow row = getItem(position);
            if (row != null) {
                holder.icon.setImageResource(row.iconId);
                holder.name.setText(row.nameId);
                // The energy row (type 3) is highlighted with the recommended label and a yellow
                // panel; other rows hide the label with INVISIBLE, which keeps its space.
                if (row.type == 3) {
                    holder.recommended.setVisibility(View.VISIBLE);
                    holder.container.setBackgroundResource(ResourceIds.getDrawable("panel_profile_yellow"));
                } else {
                    holder.recommended.setVisibility(View.INVISIBLE);
                    holder.container.setBackgroundResource(ResourceIds.getDrawable("panel_profile_redesign"));
                }
                holder.description.setText(row.descriptionId);
                // -1 means the row has no second description, and GONE removes that line's space
                // entirely.
                if (row.secondDescriptionId != -1) {
                    holder.descriptionSecond.setVisibility(View.VISIBLE);
                    holder.descriptionSecond.setText(row.secondDescriptionId);
                } else {
                    holder.descriptionSecond.setVisibility(View.GONE);
                    holder.descriptionSecond.setText("");
                }
                // With a max the value reads like "50/60"; a max of -1 shows the single number.
                if (row.maxValue != -1L) {
                    holder.value.setText(NumberFormatter.format(row.value) + "/" + NumberFormatter.format(row.maxValue));
                } else {
                    holder.value.setText(NumberFormatter.format(row.value));
                }
                // Enabled only while the remaining local points cover the row's cost, and
                // re-evaluated on each redraw that AddPointListener triggers.
                holder.addButton.setEnabled(skillPoints >= row.cost);
                // A new listener is bound on every call so a recycled view acts on the row it now
                // shows.
                holder.addButton.setOnClickListener(new AddPointListener(holder.position));


            }
            return view;
        }

    }

    private class AddPointListener implements View.OnClickListener {

        private final int position;

        public AddPointListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            SkillsAdapter adapter = (SkillsAdapter) getListAdapter();
            SkillRow row = adapter.getItem(position);

            // Checked again because a button may still be enabled from a draw made before the last
            // spend.
            if (skillPoints >= row.cost) {
                skillPoints -= row.cost;
                // row types: 1 attack, 2 defense, 3 energy, 4 stamina
                switch (row.type) {
                    case 1:
                        changes.mDifferenceAttack++;
                        row.value++;
                        break;
                    case 2:
                        changes.mDifferenceDefense++;
                        row.value++;
                        break;
                    case 4:
                        changes.mDifferenceStamina++;
                        row.value++;
                        if (row.maxValue != -1L) {
                            row.maxValue++;
                        }
                        break;
                    // One energy click adds 10 to the value, the max and the recorded difference,
                    // so 50/60 becomes 60/70.
                    case 3:
                        changes.mDifferenceEnergy += 10;
                        row.value += 10;
                        if (row.maxValue != -1L) {
                            row.maxValue += 10;
                        }
                        break;
                }
                // The redraw re-runs getView, which refreshes the numbers and re-enables or
                // disables every add button against the new skillPoints.
                adapter.setNotifyOnChange(false);
                adapter.notifyDataSetChanged();

                //update nb skill points remaining
                changes.mDifferenceSkillPoints += row.cost;
                // The text is set directly rather than through refreshSkillPoints, which would
                // reload the stored count and undo the local decrement.
                skillPointsText.setText(Html.fromHtml(getResources().getQuantityString(
                        ResourceIds.getPlurals("profile_skills_tv_nb_skill_points_html_format"), skillPoints, Integer.valueOf(skillPoints))));
            }
        }
    }
}
