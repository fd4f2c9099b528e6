/*
 * Dialog that fills a poster-name, avatar, message and time view from one GuildWall entry and sets
 * FontLibrary.vonnesFont on the three text views. The avatar image is loaded later by a
 * PosterPortraitTask, which receives this dialog, the database agent, an outfit built from the
 * poster's outfit cache key, and the wall entry. The close and cancel buttons both route to
 * onClick, which only dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.PlayerOutfit;

/**
 * Shows the details of a chat message from the Faction Chat Board.
 */
public class FactionChatDialog extends BaseDialog implements View.OnClickListener {
    public final TextView posterNameView;
    public final RPGPlusAsyncImageView posterAvatarView;
    public final TextView postedMessageView;
    public final TextView postedTimeView;

    public FactionChatDialog(Context context, final GuildWall guildWall) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));

        setContentView(ResourceIds.getLayout("faction_chat_dialog"));
        posterNameView = (TextView) findViewById(ResourceIds.getId("poster_name_textview"));
        posterAvatarView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("poster_avatar_imageview"));
        postedMessageView = (TextView) findViewById(ResourceIds.getId("posted_message_textview"));
        postedTimeView = (TextView) findViewById(ResourceIds.getId("posted_time_textview"));

        posterNameView.setTypeface(FontLibrary.vonnesFont);
        postedMessageView.setTypeface(FontLibrary.vonnesFont);
        postedTimeView.setTypeface(FontLibrary.vonnesFont);

        posterNameView.setText(guildWall.mPosterUsername);
        PlayerOutfit outfit = new PlayerOutfit(guildWall.mPosterOutfitBaseCacheKey);
        // requireNonNull throws a NullPointerException here if the application has no database
        // agent, so the dialog cannot be built without one.
        new PosterPortraitTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfit, guildWall).execute(getContext());
        postedMessageView.setText(guildWall.mMessage);
        // This call precedes the read of mTimeCreated on the next line, which shows the time in
        // its toString form.
        guildWall.setTimeFromRaw();
        postedTimeView.setText(guildWall.mTimeCreated.toString());

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("cancel_button")).setOnClickListener(this);
    }

    /**
     * Static accessor for the avatar view, for code that holds only the dialog reference.
     */
    public static RPGPlusAsyncImageView getPosterAvatarView(FactionChatDialog dialog) {
        return dialog.posterAvatarView;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

}
