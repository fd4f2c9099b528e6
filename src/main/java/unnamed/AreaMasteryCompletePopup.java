/*
 * Shows a modal dialog saying the current session's area is mastered. It fills in the area name
 * and an icon, starts a reward task on the database agent, and gives the close and okay buttons
 * one shared listener. The area is read from AreaSessionManager once, when the field initializer
 * runs during construction.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Area;

public class AreaMasteryCompletePopup extends CenteredDialog {
    public static final String TAG = "sE";

    /**
     * Read from the session manager while the popup is being constructed, before the constructor
     * body runs. Later changes to the session's area do not reach this popup.
     */
    public final Area area = AreaSessionManager.instance.area;

    public AreaMasteryCompletePopup(Context context) {
        super(R.layout.area_mastery_complete_popup, R.style.TransparentDialog, context,
                DialogFlag.MODAL);

        // With no area there is nothing to show, so the dialog dismisses itself and returns before
        // any view lookup, reward task or button wiring.
        if (area == null) {
            final String tag = TAG;
            dismiss();
            return;
        }

        final TextView mAreaName = (TextView) findViewById(R.id.area_mastery_complete_area_name_textview);
        final String areaName = area.mName;
        GameServices.identity(areaName);
        mAreaName.setText(getContext().getString(R.string.area_mastery_complete_area_name_tv, areaName));

        final RPGPlusAsyncImageView mCharacterImage = (RPGPlusAsyncImageView) findViewById(R.id.area_mastery_complete_icon_imageview);
        mCharacterImage.loadImage(ImagePaths.goalCharacterIconPath("general_${character_class}"));

        // requireNonNull makes construction fail with a NullPointerException rather than start the
        // task without a database agent.
        new MasteryRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(getContext());

        // One listener instance serves both the close button and the okay button, so both take the
        // same path.
        CloseButtonListener onClickListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this,
                R.id.close_button, onClickListener,
                R.id.area_mastery_complete_okay_button, onClickListener
        );
    }

    public static Area getArea(AreaMasteryCompletePopup popup) {
        return popup.area;
    }
}
