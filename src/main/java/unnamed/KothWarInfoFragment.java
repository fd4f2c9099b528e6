/*
 * Shows the player's, their guild's and two opposing guilds' deploy points for the next
 * king-of-the-hill battle, plus the guild's current deploy bonus and its progress toward the
 * threshold that awards it. WarInfoHolder looks up the views and sets flags and tags once in
 * prepare, called from onCreateView, then fills in the numbers from KothEventState in update. The
 * holder is also handed to a RefreshViewBroadcastReceiver that listens for the local
 * battles-updated action. The receiver is registered in onResume and unregistered in onPause, so
 * the two must stay paired.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.ThresholdMultiplier;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

public class KothWarInfoFragment extends Fragment {
    public static final String TAG = "UW";
    /**
     * Created in onCreateView; onResume and the receiver rely on it already existing.
     */
    public WarInfoHolder holder;
    public BroadcastReceiver refreshReceiver;
    /**
     * Local broadcast action that the refresh receiver is registered for.
     */
    public final IntentFilter battlesFilter = new IntentFilter("jp.talveren.kingofthehill.battles_updated");

    public KothWarInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = ResourceIds.getLayout("king_of_the_hill_war_info");
        View view = inflater.inflate(layoutId, container, false);
        this.holder = new WarInfoHolder(view);
        // Prepare it. (Set up all the UI elements.)
        this.holder.prepare();
        // Set up a refresh receiver, but don't register it.
        this.refreshReceiver = new RefreshViewBroadcastReceiver(this.holder);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Update the UI before registering.
        this.holder.update();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, this.battlesFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; LocalBroadcastManager keeps the receiver until
        // this call.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
    }

    /**
     * Caches views and formatted resources so that update only has to set text; prepare must run
     * before update, because update dereferences the cached views.
     */
    private class WarInfoHolder implements ViewUpdater {
        public final View rootView;
        public TextView playerDeploysView;
        public TextView guildDeploysView;
        public TextView bonusView;
        public TextView awardedAtView;
        public ProgressBar bonusBar;
        public TextView opponent1DeploysView;
        public TextView opponent2DeploysView;
        /**
         * Guild ids for the two opponent rows, set in prepare; they stay null without a player
         * guild or war, and then update never matches them.
         */
        public String opponent1GuildId;
        public String opponent2GuildId;
        public int kothYellow;
        /**
         * Format strings into which update places a colored HTML value.
         */
        public String deployBonusFormat;
        public String awardedAtFormat;

        public WarInfoHolder(View rootView) {
            this.rootView = rootView;
        }

        @Override
        public void prepare() {
            this.playerDeploysView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("your_deploys_value"));
            this.guildDeploysView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("guild_deploys_value"));
            this.bonusView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("deploy_bonus"));
            this.awardedAtView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("awarded_at"));
            this.bonusBar = (ProgressBar) this.rootView.findViewById
                    (ResourceIds.getId("bonus_bar"));
            this.opponent1DeploysView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("opponent_1_deploys_value"));
            this.opponent2DeploysView = (TextView) this.rootView.findViewById
                    (ResourceIds.getId("opponent_2_deploys_value"));
            Resources resources = this.rootView.getResources();
            this.kothYellow = resources.getColor(ResourceIds.getColor("koth_yellow"));
            this.deployBonusFormat = resources.getString(ResourceIds.getString
                    ("deploy_bonus_equals_x"));
            this.awardedAtFormat = resources.getString(ResourceIds.getString("awarded_at_x"));
            KothEventState uwState = KothEventState.getInstance();
            ImageView myGuildFlagView = (ImageView)this.rootView.findViewById(ResourceIds.getId
                    ("my_guild_flag"));
            TextView myGuildTagView = (TextView)this.rootView.findViewById(ResourceIds.getId
                    ("my_guild_tag"));
            Guild myGuild = uwState.guild;
            // Without a player guild, the flag and tag views keep their layout defaults and the
            // opponent ids stay null.
            if (myGuild != null) {
                TileColor myGuildSide = uwState.getGuildSide(myGuild.id);
                myGuildFlagView.setImageResource(uwState.getFlagResourceId(myGuildSide));
                myGuildTagView.setTextColor(this.rootView.getResources().getColor(uwState
                        .getFlagColor(myGuildSide)));
                myGuildTagView.setText(uwState.getGuildTag(myGuild.id));
                ImageView opp1FlagView = (ImageView)this.rootView.findViewById(ResourceIds.getId
                        ("opponent_1_flag"));
                TextView opp1TagView = (TextView)this.rootView.findViewById(ResourceIds.getId
                        ("opponent_1_tag"));
                ImageView opp2FlagView = (ImageView)this.rootView.findViewById(ResourceIds.getId
                        ("opponent_2_flag"));
                TextView opp2TagView = (TextView)this.rootView.findViewById(ResourceIds.getId
                        ("opponent_2_tag"));
                War war = uwState.war;
                // -1 marks an opponent slot not yet filled; if the war lists fewer than two other
                // guilds, setImageResource receives -1 for the empty slot.
                int opp1FlagId = -1;
                int opp2FlagId = -1;
                if (war != null) {
                    for (Guild guild : war.guilds) {
                        // Every guild other than the player's is an opponent; the first fills slot
                        // 1 and each later one is written to slot 2, so with more than two the
                        // last one listed ends up there.
                        if (!guild.id.equals(myGuild.id)) {
                            TileColor opponentSide = uwState.getGuildSide(guild.id);
                            int opponentTagColor = this.rootView.getResources().getColor
                                    (uwState.getFlagColor(opponentSide));
                            if (opp1FlagId == -1) {
                                opp1FlagId = uwState.getFlagResourceId(opponentSide);
                                opp1TagView.setTextColor(opponentTagColor);
                                opp1TagView.setText(uwState.getGuildTag(guild.id));
                                this.opponent1GuildId = guild.id;
                            } else {
                                opp2FlagId = uwState.getFlagResourceId(opponentSide);
                                opp2TagView.setTextColor(opponentTagColor);
                                opp2TagView.setText(uwState.getGuildTag(guild.id));
                                this.opponent2GuildId = guild.id;
                            }
                        }
                    }
                }
                opp1FlagView.setImageResource(opp1FlagId);
                opp2FlagView.setImageResource(opp2FlagId);
            }
        }

        @Override
        public void update() {
            if (!KothWarInfoFragment.this.isAdded()) {
                // Don't update if this is not in a valid state.
                return;
            }
            KothEventState eventState = KothEventState.getInstance();
            // Nothing is shown until there is a next battle; each early return below leaves the
            // values already on screen.
            Battle battle = eventState.getNextBattle();
            if (battle == null) {
                return;
            }
            this.playerDeploysView.setText(KothEventState.DECIMAL_FORMAT.format(battle
                    .playerDeployPoints));
            Map<String, Long> guildDeployPointsMap = battle.guildDeployPointsMap;
            if (guildDeployPointsMap == null) {
                return;
            }
            Guild playerGuild = eventState.guild;
            if (playerGuild == null) {
                return;
            }
            // Each guild's points go to the row whose id matches; null point values and guilds
            // that match no row are skipped.
            for (Map.Entry<String, Long> entry : guildDeployPointsMap.entrySet()) {
                String guildId = entry.getKey();
                Long guildPoints = entry.getValue();
                if (guildPoints == null) {
                    continue;
                }
                String formattedPoints = KothEventState.DECIMAL_FORMAT.format(guildPoints);
                if (guildId.equals(playerGuild.id)) {
                    this.guildDeploysView.setText(formattedPoints);
                    // This is the player's guild.
                    // Update the bonus UI components.
                    long myGuildPoints = guildPoints;
                    KothEventState uwState = KothEventState.getInstance();
                    Battle nextBattle = uwState.getNextBattle();
                    ThresholdMultiplier adjustedClosest = null;
                    // Takes the guild's entry in the next battle, defaulting to 0 when absent, and
                    // finds the smallest lowerLimit still above it. With limits 1000 (x1.5) and
                    // 5000 (x2.0) and 3000 points, it picks 5000; at exactly 5000 no limit is
                    // above, so the fallback below picks 5000 again.
                    if (nextBattle != null && uwState.guild != null) {
                        // Determine the closest threshold for the player's guild.
                        Long val = nextBattle.guildDeployPointsMap.get(uwState.guild.id);
                        if (val == null) {
                            val = 0L;
                        }
                        ThresholdMultiplier closestPoints = null;
                        for (ThresholdMultiplier thresh : uwState.thresholdMultipliers) {
                            if (thresh.lowerLimit != null && val < thresh.lowerLimit) {
                                if ((closestPoints == null) ||
                                        (thresh.lowerLimit < closestPoints.lowerLimit)) {
                                    closestPoints = thresh;
                                }
                            }
                        }
                        adjustedClosest = closestPoints;
                    }
                    if (adjustedClosest == null) {
                        // The thresholds for the player's guild are maxed out;
                        // Let's show the max values.
                        ThresholdMultiplier maxPoints = null;
                        // Picks the largest non-null lowerLimit; with 6000 points in the example,
                        // this is 5000.
                        for (ThresholdMultiplier thresh : uwState.thresholdMultipliers) {
                            if (thresh.lowerLimit == null) {
                                continue;
                            }
                            if ((maxPoints == null) || (maxPoints.lowerLimit < thresh.lowerLimit)) {
                                maxPoints = thresh;
                            }
                        }
                        adjustedClosest = maxPoints;
                    }
                    // No threshold has a lowerLimit, so the bonus views are left untouched; the
                    // guild's points were already shown above.
                    if (adjustedClosest == null) {
                        continue;
                    }
                    Float multiplier = adjustedClosest.multiplier;
                    // Concatenating the Float gives text such as x2.0, which is colored with
                    // kothYellow before it goes into the HTML format.
                    String formattedBonus = TextStyler.colorize(this.kothYellow, "x" +
                            multiplier);
                    String bonusString = String.format(this.deployBonusFormat, formattedBonus);
                    this.bonusView.setText(Html.fromHtml(bonusString));
                    Long awardedAt = adjustedClosest.lowerLimit;
                    String awardedAtStr = NumberFormatter.formatNumber(awardedAt);
                    String formattedThreshold = TextStyler.colorize(this.kothYellow, awardedAtStr);
                    String awardedString = String.format(this.awardedAtFormat, formattedThreshold);
                    this.awardedAtView.setText(Html.fromHtml(awardedString));
                    // Progress is out of 100000: 3000 points toward 5000 gives a ratio of 0.6 and
                    // progress 60000. Past the top threshold the ratio exceeds 1; for example,
                    // 6000 / 5000 gives 120000, above the max.
                    float ratio = myGuildPoints / (float)awardedAt;
                    this.bonusBar.setMax(100000);
                    this.bonusBar.setProgress((int)(ratio * 100000));
                } else if (guildId.equals(this.opponent1GuildId)) {
                    this.opponent1DeploysView.setText(formattedPoints);
                } else if (guildId.equals(this.opponent2GuildId)) {
                    this.opponent2DeploysView.setText(formattedPoints);
                }
            }
        }
    }
}
