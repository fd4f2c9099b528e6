/*
 * Builds the guild information screen: inflates the layout, caps the description field, wires the
 * description, leave, invite and rank info buttons, and sets up a pair of enrollment toggles. The
 * toggles mirror the guild summary held by GameDataManager; a click sends an
 * update_guild_properties command that flips the open-enrollment flag, and a successful reply
 * writes the new flag back into that shared summary and redraws the toggles.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class FactionInformationFragment extends GuildInfoFragment {
    public static final String TAG = "Rz";

    /**
     * Drives the two enrollment buttons as one control: a click on either sends the opposite of
     * the current open-enrollment state, and this object receives the command's reply.
     */
    private class EnrollmentToggle implements View.OnClickListener, CommandProtocol {
        public final View openToggle;
        public final View requestToggle;

        public boolean openEnrollment = false;

        public EnrollmentToggle(View openToggle, View requestToggle) {
            this.openToggle = openToggle;
            this.requestToggle = requestToggle;
            this.openToggle.setOnClickListener(this);
            this.requestToggle.setOnClickListener(this);
        }

        /**
         * Enables only the button that would switch away from the current mode: with open
         * enrollment true the open toggle is disabled and the request toggle enabled, and the
         * reverse when false.
         */
        public void setOpenEnrollment(boolean openEnrollment) {
            this.openEnrollment = openEnrollment;
            this.openToggle.setEnabled(!this.openEnrollment);
            this.requestToggle.setEnabled(this.openEnrollment);
        }

        /**
         * Both buttons are set disabled before the command goes out; onCommandError or
         * onCommandSuccess re-enables them.
         */
        public void onClick(View v) {
            ItemUtils.setEnabledState(this.openToggle, false);
            ItemUtils.setEnabledState(this.requestToggle, false);

            Map<String, Object> params = new HashMap<>();
            // Sends the inverse of the stored state: with openEnrollment true the server gets 0,
            // otherwise 1.
            params.put("allow_open_enrollment", this.openEnrollment ? 0 : 1);
            // The command gets a weak reference to the hosting activity and this object as its
            // CommandProtocol, so the reply arrives in the two methods below.
            new Command(new WeakReference(FactionInformationFragment.this.getActivity()), "update_guild_properties", "guilds.guilds", Command.makeParams(params), Command.SYNCHRONOUS, null, this);
        }

        /**
         * The stored flag is unchanged on failure, so re-applying it restores the per-button
         * enabled state from before the click.
         */
        public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            ItemUtils.setEnabledState(this.openToggle, true);
            ItemUtils.setEnabledState(this.requestToggle, true);
            setOpenEnrollment(this.openEnrollment);
        }

        /**
         * The reply's guild field is converted to a GuildSummary; its flag is copied into the
         * shared guild details and values above 0 mean open enrollment.
         */
        public void onCommandSuccess(CommandResponse response) {
            ItemUtils.setEnabledState(this.openToggle, true);
            ItemUtils.setEnabledState(this.requestToggle, true);

            Object guildObject = response.getField("guild");
            if (guildObject != null) {
                try {
                    GuildSummary summary = RPGPlusApplication.getObjectMapper().convertValue(guildObject, GuildSummary.class);
                    GameDataManager.INSTANCE.getGuildDetails().mSummary.mAllowOpenEnrollment = summary.mAllowOpenEnrollment;
                    setOpenEnrollment(summary.mAllowOpenEnrollment > 0);
                } catch (Exception e) {
                    // A conversion failure is only logged; the shared summary and the toggle mode
                    // stay as they were.
                    String str = FactionInformationFragment.TAG;
                    e.printStackTrace();
                }
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(ResourceIds.getLayout("faction_information"), container, false);

        EditText descText = (EditText) this.rootView.findViewById(ResourceIds.getId("edit_desc"));
        if (descText != null) {
            // Input is capped with a Utf8LengthFilter sized from the shared guild description
            // maximum.
            descText.setFilters(new InputFilter[]{new Utf8LengthFilter(GameDataManager.INSTANCE.sharedGameProperty.mGuildDescriptionMaxLength)});
        }
        this.rootView.findViewById(ResourceIds.getId("edit_desc_button")).setOnClickListener(new GuildDescriptionClickListener(this));
        this.rootView.findViewById(ResourceIds.getId("leave_button")).setOnClickListener(new CancelClickListener(this));
        this.rootView.findViewById(ResourceIds.getId("invite_button")).setOnClickListener(new OwnerClickListener3(this));
        // Only this button's wiring is guarded: an IllegalArgumentException here is swallowed so
        // the rest of the screen still gets built.
        try {
            this.rootView.findViewById(ResourceIds.getId("rank_info_button")).setOnClickListener(new ActionClickListener(this));
        } catch (IllegalArgumentException e) {
            FactionInformationFragment.class.getSimpleName();
        }
        View permissionSection = this.rootView;
        GuildMember guildMember = GuildFragmentActivity.GuildState.getInstance().member;
        GuildSummary guildSummary = GameDataManager.INSTANCE.getGuildDetails().mSummary;
        // Members and officers cannot change enrollment. The toggles are INVISIBLE, so they keep
        // their space and are still wired below.
        if (guildMember.mRankId == GuildMember.GuildRank.RANK_MEMBER.getRankId() || guildMember.mRankId == GuildMember.GuildRank.RANK_OFFICER.getRankId()) {
            permissionSection.findViewById(R.id.toggle_open_button).setVisibility(View.INVISIBLE);
            permissionSection.findViewById(R.id.toggle_request_button).setVisibility(View.INVISIBLE);
        }
        if (permissionSection != null) {
            // Initial mode comes from the cached summary: mAllowOpenEnrollment of 1 selects open
            // mode (open toggle disabled, request toggle enabled), 0 the reverse.
            new EnrollmentToggle(permissionSection.findViewById(R.id.toggle_open_button), permissionSection.findViewById(R.id.toggle_request_button)).setOpenEnrollment(guildSummary.mAllowOpenEnrollment > 0);
        }
        return permissionSection;
    }
}
