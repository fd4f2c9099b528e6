/*
 * Confirmation dialog for a temporary boost. The constructor inflates the layout, gathers the
 * header views and four rows of material views, and hands them with the count to a
 * TemporaryBoostTask run against the owning TemporaryBoostBuildingActivity. Command replies go to
 * commandCallback. On success it closes the dialog and the activity and requests alliance city
 * info, which AllianceCityInfoHandler stores in GameDataManager. On error it turns the response's
 * "reason" into the matching message dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

public class TemporaryBoostConfirmDialog extends BaseDialog {

    public final TemporaryBoostBuildingActivity activity;
    public final int buildingLevel;
    public final int count;
    public final boolean enabled;

    /**
     * This is an inner class so it can reach the dialog through TemporaryBoostConfirmDialog.this,
     * to dismiss it and to find its activity.
     */
    class BoostCommandHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public BoostCommandHandler(WeakReference<Context> contextRef) {

            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
            // The wait dialog is closed first, so it is gone before any follow-up dialog opens.
            WaitDialog.close();
            // This listener dismisses the confirm dialog and is passed to the error dialogs for
            // the four known reasons.
            View.OnClickListener dismissListener = v -> TemporaryBoostConfirmDialog.this.dismiss();

            // The error payload must be a map of strings here. A missing "reason" gives null,
            // which matches no constant and falls through to the generic error.
            Map<String, String> responseMap = (Map<String, String>) response.mReturnValue;
            String reason = responseMap.get("reason");

            // An already active boost opens TemporaryBoostDialog instead of an error, and this
            // branch does not dismiss the confirm dialog.
            if (ERROR_REASON_BOOST_ALREADY_EXIST.equals(reason)) {
                TemporaryBoostDialog boostDlg = new TemporaryBoostDialog(getActivity(TemporaryBoostConfirmDialog.this));
                boostDlg.show();
            } else if (ERROR_REASON_NOT_EXIST_ALLIANCE_CITY.equals(reason)) {
                String text = getActivity(TemporaryBoostConfirmDialog.this).getResources().getString(ResourceIds.getString("ac_material_no_city"));
                ErrorDialogs.showDialog(text, getActivity(TemporaryBoostConfirmDialog.this), dismissListener);
            } else if (ERROR_REASON_PERMISSION.equals(reason)) {
                String text = getActivity(TemporaryBoostConfirmDialog.this).getResources().getString(ResourceIds.getString("ac_temporary_boost_error_rank_not_sufficient"));
                ErrorDialogs.showDialog(text, getActivity(TemporaryBoostConfirmDialog.this), dismissListener);
            } else if (ERROR_REASON_NOT_IN_GUILD.equals(reason)) {
                String text = getActivity(TemporaryBoostConfirmDialog.this).getResources().getString(ResourceIds.getString("profile_not_in_faction"));
                ErrorDialogs.showDialog(text, getActivity(TemporaryBoostConfirmDialog.this), dismissListener);
            } else if (ERROR_REASON_NOT_SATISFY_REQUIREMENT.equals(reason)) {
                String text = getActivity(TemporaryBoostConfirmDialog.this).getResources().getString(ResourceIds.getString("ac_temporary_boost_not_satisfy"));
                ErrorDialogs.showDialog(text, getActivity(TemporaryBoostConfirmDialog.this), dismissListener);
            } else {
                // Unknown reasons show the server's message and code, using the context held by
                // the weak reference.
                ErrorDialogs.showError(errorMessage, errorCode, this.contextRef.get());
            }

        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // The dialog is dismissed before its activity is finished.
            TemporaryBoostConfirmDialog.this.dismiss();
            getActivity(TemporaryBoostConfirmDialog.this).finish();
            // The refresh command is given the weak context reference, not the finishing activity,
            // with AllianceCityInfoHandler as its callback.
            new Command(this.contextRef, "get_alliance_city_info", "alliancecity.alliancecity", null, true, null, new TemporaryBoostConfirmDialog.AllianceCityInfoHandler(this.contextRef));
        }
    }

    private class AllianceCityInfoHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public AllianceCityInfoHandler(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
            ErrorDialogs.showError(errorMessage, errorCode, this.contextRef.get());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // A successful reply must carry an AcInfoResult. Its allianceCityInfo replaces the
            // city info held by GameDataManager.
            AcInfoResult acInfo = (AcInfoResult) response.mReturnValue;
            GameDataManager.INSTANCE.setAllianceCityInfo(acInfo.allianceCityInfo);
        }
    }

    public static final String ERROR_REASON_BOOST_ALREADY_EXIST = "ACTIVE_TEMPORARY_BOOST_EXIST";
    public static final String ERROR_REASON_NOT_EXIST_ALLIANCE_CITY = "NOT_EXIST_ALLIANCE_CITY";
    public static final String ERROR_REASON_PERMISSION = "DOES_NOT_HAVE_PERMISSION";
    public static final String ERROR_REASON_NOT_IN_GUILD = "NOT_IN_GUILD";
    public static final String ERROR_REASON_NOT_SATISFY_REQUIREMENT = "NOT_SATISFY_AC_MATERIAL_REQUIREMENT";
    /**
     * Four is also the number of material rows the constructor's arrays and loop handle.
     */
    public static final int REQUIRED_MAX_ITEM = 4;
    /**
     * This field initializer runs after the superclass constructor and before the constructor
     * body, so getContext() already returns the dialog's context.
     */
    public BoostCommandHandler commandCallback = new TemporaryBoostConfirmDialog.BoostCommandHandler(new WeakReference<>(this.getContext()));

    public TemporaryBoostConfirmDialog(Activity activity, int count, boolean enabled) {
        super(activity, ResourceIds.getStyle("Theme_Translucent_Dim"));
        this.setContentView(ResourceIds.getLayout("ac_temporary_boost_confirm"));
        CommonUtils.setDialogClickListener(this, this.findViewById(ResourceIds.getId("close_button")));
        // The activity passed in must be a TemporaryBoostBuildingActivity, otherwise this cast
        // throws.
        this.activity = (TemporaryBoostBuildingActivity) activity;
        // buildingLevel is taken from the activity's mapId.
        this.buildingLevel = this.activity.mapId;
        this.count = count;
        this.enabled = enabled;
        CustomTextView tempBoostName = (CustomTextView) this.findViewById(ResourceIds.getId("temporary_boost_name"));
        RPGPlusAsyncImageView tempBoostImg = (RPGPlusAsyncImageView) this.findViewById(ResourceIds.getId("temporary_boost_image"));
        CustomTextView tempBoostDesc = (CustomTextView) this.findViewById(ResourceIds.getId("temporary_boost_bonus_description"));
        CustomTextView tempBoostBonus = (CustomTextView) this.findViewById(ResourceIds.getId("temporary_boost_bonus_amount"));
        CustomTextView tempBoostTimer = (CustomTextView) this.findViewById(ResourceIds.getId("temporary_boost_bonus_time"));
        CustomTextView[] materialNames = new CustomTextView[4];
        RPGPlusAsyncImageView[] materialImgs = new RPGPlusAsyncImageView[4];
        CustomTextView[] materialCounts = new CustomTextView[4];
        ImageView[] materialMarks = new ImageView[4];

        // View ids are built by appending the row index, for example "required_material_image0" to
        // "required_material_image3" and "mark0" to "mark3".
        for (int task = 0; task < 4; ++task) {
            materialNames[task] = (CustomTextView) this.findViewById(ResourceIds.getId("required_material_name_label" + task));
            materialImgs[task] = (RPGPlusAsyncImageView) this.findViewById(ResourceIds.getId("required_material_image" + task));
            materialCounts[task] = (CustomTextView) this.findViewById(ResourceIds.getId("required_material_amount" + task));
            materialMarks[task] = (ImageView) this.findViewById(ResourceIds.getId("mark" + task));
        }

        // If getDatabaseAgent returns null, requireNonNull throws here before any task is created.
        TemporaryBoostTask boostTask = new TemporaryBoostTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), count, tempBoostName, tempBoostImg, tempBoostDesc, tempBoostBonus, tempBoostTimer, materialMarks, materialCounts, materialNames, materialImgs);
        // The task runs with the owning activity as its argument, after every view reference has
        // been gathered.
        boostTask.execute(this.activity);
    }

    /**
     * Static accessor the inner handlers use to reach the dialog's activity.
     */
    public static TemporaryBoostBuildingActivity getActivity(TemporaryBoostConfirmDialog activity) {
        return activity.activity;
    }
}
