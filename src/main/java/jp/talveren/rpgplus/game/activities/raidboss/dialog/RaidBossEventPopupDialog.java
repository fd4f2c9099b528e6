/*
 * Modal intro popup for the current raid boss event. Construction binds the event's icon,
 * upper-cased name and a description built from a template, then wires the close and enter-event
 * buttons. If the manager has no event, it logs an error to the server with the login result and
 * leaves the layout's own content in place.
 */
package jp.talveren.rpgplus.game.activities.raidboss.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.nx;

public class RaidBossEventPopupDialog extends DialogView {
    private static final String logTag = RaidBossEventPopupDialog.class.getSimpleName();

    public RaidBossEventPopupDialog(Context context) {
        super(R.layout.custom_raidboss_popup_dialog, R.style.CCDialog, context, Flag.MODAL);
        bindEventInfo(context);
        setupClickListeners();
    }

    private void bindEventInfo(Context context) {
        RaidBossManager manager = RaidBossManager.getInstance();
        RaidBossEvent raidBossEvent = manager.getRaidBossEvent();

        // Construction goes on after this branch, so even with no event the dialog still gets both
        // click listeners.
        if (raidBossEvent == null) {
            String logString = "null RaidBossEvent. Login result: " + RPGPlusApplication.mLoginResult;
            ServerLog.error(logTag, logString);
        } else {
            // The event's icon name is resolved through RaidBossAssetUtils to a path that the
            // image view loads asynchronously.
            String iconPath = RaidBossAssetUtils.getRaidBossImagePath(raidBossEvent.mEventIcon);
            String eventName = raidBossEvent.mName.toUpperCase();
            // The template's format specifier receives the event name as written, while the title
            // view shows the upper-cased form.
            String eventDescription = String.format(
                    context.getResources().getString(R.string.raidboss_intro_dialog_event_information_template),
                    raidBossEvent.mName);

            AsyncImageView imageView = (AsyncImageView) findViewById(R.id.raidBossIntroDialogEventImage);
            TextView nameView = (TextView) findViewById(R.id.raidBossIntroDialogEventName);
            TextView descriptionView = (TextView) findViewById(R.id.raidBossIntroDialogEventDescription);
            imageView.setUrl(iconPath);
            nameView.setText(eventName);
            descriptionView.setText(eventDescription);

        }
    }

    private void setupClickListeners() {
        View closeButton = findViewById(R.id.ccHeaderCloseButton);
        Button enterEventButton = (Button) findViewById(R.id.raidBossIntroDialogEnterEventButton);

        closeButton.setOnClickListener(new CloseButtonOnClickListener(this));
        // The enter-event listener is built with this dialog and null.
        enterEventButton.setOnClickListener(new nx(this, null));
    }


}
