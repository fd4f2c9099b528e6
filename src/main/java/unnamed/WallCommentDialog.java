/*
 * Dialog that shows one wall post: the poster's name, avatar, flag and message, plus how long ago
 * it was posted. The constructor does all the work. It inflates the layout, finds and styles the
 * views and starts a PortraitLoadTask for the poster's outfit. It also wires the close and cancel
 * buttons to one shared CloseButtonListener. A static getter exposes the avatar view outside the
 * class.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerWall;

public class WallCommentDialog extends PurchaseDialogBase {
    public final TextView posterNameView;
    public final RPGPlusAsyncImageView posterAvatarView;
    public final ImageView posterFlagView;
    public final TextView postedMessageView;
    public final TextView postedTimeView;

    public WallCommentDialog(Context context, final PlayerWall playerWall, Player localPlayer) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));

        // The layout must be set before the lookups below, since findViewById searches the content
        // view.
        setContentView(ResourceIds.getLayout("profile_comment_dialog"));
        posterNameView = (TextView) findViewById(ResourceIds.getId("poster_name_textview"));
        posterAvatarView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("poster_avatar_imageview"));
        postedMessageView = (TextView) findViewById(ResourceIds.getId("posted_message_textview"));
        postedTimeView = (TextView) findViewById(ResourceIds.getId("posted_time_textview"));
        posterFlagView = (ImageView) findViewById(ResourceIds.getId("poster_flag_iv"));

        posterNameView.setTypeface(FontLibrary.vonnesFont);
        postedMessageView.setTypeface(FontLibrary.vonnesFont);
        postedTimeView.setTypeface(FontLibrary.vonnesFont);

        posterNameView.setText(playerWall.mPosterUsername);
        PlayerOutfit poster = new PlayerOutfit(playerWall.mPosterOutfitBaseCacheKey);

        // requireNonNull makes construction fail with NullPointerException when the application
        // has no database agent.
        new PortraitLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), poster, playerWall).execute(this);

        PlaybackStateCompatApi21.showWallPostMessage(postedMessageView, playerWall.mMessage);

        // Runs before the elapsed time is computed from mFormattedDate.
        playerWall.setTimeFromRaw();
        // Elapsed time is measured from the message center's current time back to the post date.
        postedTimeView.setText(ItemUtils.formatElapsedTime(context, GameServices.messageCenter.nowMillis(), playerWall.mFormattedDate.getTime()));

        // For userType 0, the flag comes from the local player's character class, not the
        // poster's. Any other type hides the flag and shows the admin icon as the avatar.
        if (playerWall.userType == 0) {
            posterFlagView.setImageResource(GameDataManager.getFlagResource(localPlayer.mCharacterClassId));
        } else {
            posterFlagView.setVisibility(View.GONE);
            posterAvatarView.setImageResource(R.drawable.admin_icon);
        }

        // One listener instance serves both the close and cancel buttons.
        CloseButtonListener listener = new CloseButtonListener(this);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(listener);
        findViewById(ResourceIds.getId("cancel_button")).setOnClickListener(listener);
    }

    public static RPGPlusAsyncImageView getPosterAvatarView(WallCommentDialog wallCommentDialog) {
        return wallCommentDialog.posterAvatarView;
    }
}
