/*
 * Throttled click handler on the avatar chooser. It shows the activity's loading dialog and copies
 * gender, body, hair, top and bottom from the shared outfit into a PlayerOutfit. It then builds
 * the save command, with the activity's outfit protocol as the receiver of the response.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Sends the outfit held in GameDataManager to the server as a save_outfit command.
 */
public class SaveOutfitClickListener extends ThrottleOnClickListener {
    public final AvatarChooserActivity activity;

    public SaveOutfitClickListener(AvatarChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        // The loading dialog is shown before the outfit is read; nothing in this method dismisses
        // it.
        AvatarChooserActivity.loadingDialogOf(activity).show();

        // The outfit is read from GameDataManager's loginCallback field, which must be set before
        // the button is clicked.
        AvatarOutfit avatarOutfit = GameDataManager.INSTANCE.loginCallback;
        Gender gender = avatarOutfit.gender;
        OutfitOption body = avatarOutfit.body;
        OutfitOption hair = avatarOutfit.hair;
        OutfitOption top = avatarOutfit.top;
        OutfitOption bottom = avatarOutfit.bottom;

        PlayerOutfit playerOutfit = new PlayerOutfit(
                gender,
                body,
                hair,
                top,
                bottom);

        // The command holds only a weak reference to the activity. It gets the outfit as its
        // parameters, SYNCHRONOUS mode, null for the next argument, and the activity's outfit
        // protocol.
        new Command(new WeakReference(activity),
                "save_outfit",
                "profile.profile",
                Command.makeParams(playerOutfit),
                Command.SYNCHRONOUS,
                null, AvatarChooserActivity.outfitProtocolOf(activity));
    }
}
