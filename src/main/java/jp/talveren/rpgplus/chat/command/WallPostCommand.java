/*
 * Handles the server's reply to a wall post. On success with a RivalInfo it stores that rival in
 * the session and opens the person profile screen; otherwise it shows a reply-error alert. Both
 * callbacks close the wait dialog first and then stop if the activity is gone or finishing.
 */
package jp.talveren.rpgplus.chat.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AreaSessionManager;
import unnamed.ErrorDialogs;
import unnamed.WaitDialog;

public class WallPostCommand implements CommandProtocol {
    public final WeakReference<Activity> activityRef;

    public WallPostCommand(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onCommandError(CommandResponse cr, String message, String title) {
        WaitDialog.close();

        Activity activity = activityRef.get();

        // Returning here avoids showing dialogs or starting activities from an activity that is
        // being torn down; the wait dialog is already closed above.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Any message other than the empty string, including null, is passed to showDialog; only
        // an empty message falls through to the generic alert.
        if (!"".equals(message)) {
            ErrorDialogs.showDialog(message, activity, null);
            return;
        }

        AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
        ad.setTitle(activity.getString(R.string.news_reply_error_title))
          .setMessage(activity.getString(R.string.news_reply_error_body))
          .setPositiveButton(activity.getResources().getString(android.R.string.ok), null);

        ad.show();
    }

    @Override
    public void onCommandSuccess(CommandResponse cr) {
        WaitDialog.close();

        Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only a RivalInfo return value leads to the profile; anything else, including a null
        // response or value, gets the same alert as the error path.
        if (cr != null && cr.mReturnValue != null && cr.mReturnValue instanceof RivalInfo) {
            AreaSessionManager.instance.rival = (RivalInfo) cr.mReturnValue;

            // The Intent carries only flags and a title; the rival itself travels through
            // AreaSessionManager.instance.rival, set just above.
            Intent intent = new Intent(activity, PersonProfileActivity.class);
            intent.putExtra("jp.talveren.rpgplus.extras.addComment", true);
            intent.putExtra("jp.talveren.rpgplus.extras.title", activity.getString(R.string.rivals_rival_profile));
            intent.putExtra("jp.talveren.rpgplus.extras.type", "rival");
            activity.startActivity(intent);
        } else {
            AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
            ad.setTitle(activity.getString(R.string.news_reply_error_title))
              .setMessage(activity.getString(R.string.news_reply_error_body))
              .setPositiveButton(activity.getResources().getString(android.R.string.ok), null);

            ad.show();
        }
    }
}
