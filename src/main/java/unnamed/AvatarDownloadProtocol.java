/*
 * Command callbacks for the avatar chooser's save request. On error the loading dialog is
 * dismissed and a server message or a generic error dialog is shown unless the activity is
 * finishing. On success the bundled image for the chosen avatar is copied into the external asset
 * cache under the fixed "profile" name, the map avatar animation is refreshed, tutorial step 1 is
 * reported done, and the activity is closed.
 */
package unnamed;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class AvatarDownloadProtocol implements CommandProtocol {

    public final AvatarChooserActivity activity;

    public AvatarDownloadProtocol(AvatarChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        // Any exception from dismissing or showing the dialog is swallowed, so an error callback
        // never propagates out of this method.
        try {
            AvatarChooserActivity.loadingDialogOf(this.activity).dismiss();
            if (this.activity.isFinishing()) {
                return;
            }
            // An empty message falls back to the generic server error text; any other value, null
            // included, is passed to the dialog as given.
            if (!"".equals(message)) {
                ErrorDialogs.showDialog(message, this.activity, null);
                return;
            }
            ErrorDialogs.showDialog(this.activity.getString(R.string.generic_server_error), this.activity, null);
        } catch (Exception e) {
            String str = AvatarChooserActivity.TAG;
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        String str = AvatarChooserActivity.TAG;
        this.activity.setBackEnabled(true);
        try {
            // The source is the asset for the selected avatar name, while the destination uses the
            // fixed name "profile", so whatever avatar was chosen is always read back from the
            // same cached path.
            InputStream in = this.activity.getAssets().open(ImagePaths.profileImagePath(AvatarChooserActivity.avatarNameOf(this.activity)));
            try {
                File dir = new File(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + "images/profile_full/");
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, so the cache folders above it
                    // must already exist.
                    dir.mkdir();
                }
                FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + ImagePaths.profileImagePath("profile"));
                try {
                    byte[] buf = new byte[1024];
                    // Copies in 1 KB chunks until read returns -1 at end of stream; the nested
                    // finally blocks close the output and then the input even if a write fails.
                    while (true) {
                        int len = in.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The avatar animation is refreshed only when a map is loaded.
        if (GameHolder.instance.map != null) {
            GameHolder.instance.map.mAvatar.setAnimation(GameDataManager.INSTANCE.loginCallback, true, false, false, null);
        }
        TutorialManager.INSTANCE.onStepCompleted(1, this);
        try {
            AvatarChooserActivity.loadingDialogOf(this.activity).dismiss();
        } catch (Exception e2) {
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            e2.printStackTrace(new PrintStream(ba));
            String str2 = AvatarChooserActivity.TAG;
            String str3 = "AvatarChooserActivity Exception: " + ba.toString();
        } finally {
            // finish runs in finally so the chooser closes even when dismissing the loading dialog
            // throws.
            this.activity.finish();
        }
    }
}
