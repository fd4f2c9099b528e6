/*
 * Sends a "block_player" command to the "wall.wall" service for the poster of the comment that is
 * pending deletion on the profile wall. A click disables the view and shows a wait dialog before
 * the synchronous command is sent. ProfileCommentCallback is built with this listener and receives
 * the response.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class BlockPlayerClickListener implements View.OnClickListener{

    public final ProfileCommentDeleteHandler wallHolder;
    public final CommandProtocol protocol;
    /**
     * The last clicked view, kept on the listener so it is still reachable after onClick returns.
     */
    public View view;

    public BlockPlayerClickListener(ProfileCommentDeleteHandler handler)
    {
        this.wallHolder = handler;
        this.protocol = new ProfileCommentCallback(this);
    }

    @Override
    public void onClick(View view)
    {
        this.view = view;
        // Stops further taps from being delivered while the command is outstanding.
        this.view.setClickable(false);
        WaitDialog.show(this.wallHolder.activity);
        ArrayList<Object> parameters = new ArrayList<Object>();
        parameters.add(ProfileCommentActivity.getPendingDeletePost(this.wallHolder.activity).mPosterID);
        new Command(new WeakReference<Context>(view.getContext()), "block_player", "wall.wall", parameters, Command.SYNCHRONOUS, null, this.protocol);
    }
}
