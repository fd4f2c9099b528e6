/*
 * Modal dialog that fills up to three preset guild slots from GameDataManager's open-guild list
 * and sends all its buttons to one onClick. The constructor binds each slot's name, member count
 * and optional ranking, stores the GuildSummary as the join button's tag, and makes the slot
 * visible. onClick dispatches by view id: it opens the guild activity on starting tab 1, shows
 * help text, or asks for join confirmation of the tagged guild, passing a DismissRunnable for this
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

/**
 * Promo dialog which contains views for up to 3 open enrollment guilds.
 */
public class GuildEnrollmentPromoDialog extends CenteredDialog implements View.OnClickListener {

    /**
     * Slot order in the layout: guild i of the list goes to guildViewIds[i], and list entries past
     * the third are ignored.
     */
    public static final int[] guildViewIds = { R.id.guild_one, R.id.guild_two, R.id.guild_three };

    public GuildEnrollmentPromoDialog(Context context) {
        super(R.layout.guild_open_enrollment_promo, R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);

        GameDataManager dataManager = GameDataManager.INSTANCE;
        // Assumes startupPopups and its guild list are set. An empty list leaves every slot as the
        // layout defines it.
        List<GuildSummary> guilds = dataManager.startupPopups.mOpenGuildsToJoin;
        int guildCount = guilds.size();
        // Stops at whichever is smaller, 3 slots or the list size. For example, 2 guilds fill
        // guild_one and guild_two only.
        for (int i = 0; i < guildViewIds.length && i < guildCount; ++i) {
            View current = findViewById(guildViewIds[i]);
            GuildSummary guild = guilds.get(i);

            TextView factionName = (TextView) current.findViewById(R.id.faction_name_textview);
            TextView factionAgeAndRanking = (TextView) current.findViewById(R.id.faction_ranking_textview);
            TextView memberCount = (TextView) current.findViewById(R.id.members_count_textview);
            View join = current.findViewById(R.id.join_button);

            Context ctx = getContext();

            factionName.setText(guild.mName);
            // The format string takes two arguments, member count then limit, for example 12 and
            // 20.
            memberCount.setText(ctx.getString(R.string.faction_members_count, guild.mMemberCount,
                    guild.mMemberLimit));
            // A rank of zero or less counts as unranked, so the ranking line is hidden instead of
            // printed.
            if (guild.mRank > 0) {
                factionAgeAndRanking.setText(ctx.getString(R.string.faction_ranking_in_last_wd, guild.mRank));
            } else {
                factionAgeAndRanking.setVisibility(View.GONE);
            }

            // All three join buttons share one id and this listener, so the tag is how onClick
            // finds which guild was pressed.
            join.setTag(guild);
            join.setOnClickListener(this);
            current.setVisibility(View.VISIBLE);

        }

        CommonUtils.setDialogButtonListeners(this, R.id.view_factions_button, this, R.id.question_button, this);
        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_factions_button:
                Intent i = new Intent();
                i.setClass(getContext(), MWGuildActivity.class);
                i.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
                getContext().startActivity(i);
                dismiss();
                break;

            case R.id.question_button:
                new HelpDialog(getContext(), GameDataManager.INSTANCE.sharedGameProperty.mGuildDialogHelpText).show();
                break;

            case R.id.join_button:
                GuildSummary target = (GuildSummary) v.getTag();
                // A join button without a tag does nothing.
                if (target == null) break;
                GuildJoinClickListener.showConfirmDialog(getContext(), target, new DismissRunnable(this));
                break;
        }
    }
}
