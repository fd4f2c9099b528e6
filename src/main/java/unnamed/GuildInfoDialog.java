/*
 * Dialog that shows a guild summary. It first fills name, tag, metascore, founder, member count
 * and limit, description and invite code from the summary passed in. It then builds a
 * load_guild_by_guild_id command for the guild id. On success, GuildSummaryLoader fills the same
 * fields again from the guild the server returns and closes the wait dialog. The close button
 * dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.uilib.text.CustomTextView;

public class GuildInfoDialog extends BaseDialog implements View.OnClickListener {
    public GuildInfoDialog(Context context, GuildSummary guild) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("faction_information_dialog"));

        // The dialog itself handles the close click; onClick dismisses whichever view was clicked.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);

        ((CustomTextView) findViewById(ResourceIds.getId("name_textview"))).setText(guild.mName + "");
        ((CustomTextView) findViewById(ResourceIds.getId("tag_textview"))).setText(guild.mTag + "");
        ((CustomTextView) findViewById(ResourceIds.getId("metascore_textview"))).setText(guild.metascore + "");
        ((CustomTextView) findViewById(ResourceIds.getId("founder_textview"))).setText(guild.mOwnerName + "");
        ((CustomTextView) findViewById(ResourceIds.getId("member_textview"))).setText(guild.mMemberCount + "/" + guild.mMemberLimit);
        ((CustomTextView) findViewById(ResourceIds.getId("desc_textview"))).setText(guild.mGuildDesc + "");

        ((CustomTextView) findViewById(ResourceIds.getId("invite_textview"))).setText(guild.mInviteCode + "");

        // The argument list holds a single GuildIdParam; its toString is also passed to the
        // Command as a separate string argument.
        ArrayList<Object> args = new ArrayList<>();
        GuildIdParam params = new GuildIdParam(guild.mGuildId);
        args.add(params);

        // The Command instance is not kept; the reply reaches the dialog only through
        // GuildSummaryLoader.
        new Command(new WeakReference<>(getContext()), "load_guild_by_guild_id", "guilds.guilds", args, Command.SYNCHRONOUS, args.get(0).toString(), new GuildSummaryLoader(context));
    }


    /**
     * Inner and non-static, so its findViewById calls resolve against this dialog's views.
     */
    private class GuildSummaryLoader extends GuildCommandProtocol {
        public GuildSummaryLoader(Context context) {
            super(context, null);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildSummary found = null;
            // The return value is treated as a map whose "guild" entry the application's object
            // mapper converts into a GuildSummary.
            found = RPGPlusApplication.getObjectMapper().convertValue(((HashMap<String, Object>) response.mReturnValue).get("guild"), GuildSummary.class);

            ((CustomTextView) findViewById(ResourceIds.getId("name_textview"))).setText(found.mName + "");
            ((CustomTextView) findViewById(ResourceIds.getId("tag_textview"))).setText(found.mTag + "");
            ((CustomTextView) findViewById(ResourceIds.getId("metascore_textview"))).setText(found.metascore + "");
            ((CustomTextView) findViewById(ResourceIds.getId("founder_textview"))).setText(found.mOwnerName + "");
            ((CustomTextView) findViewById(ResourceIds.getId("member_textview"))).setText(found.mMemberCount + "/" + found.mMemberLimit);
            ((CustomTextView) findViewById(ResourceIds.getId("desc_textview"))).setText(found.mGuildDesc + "");
            ((CustomTextView) findViewById(ResourceIds.getId("invite_textview"))).setText(found.mInviteCode + "");

            // The wait dialog is closed here, on the success path.
            WaitDialog.close();
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
