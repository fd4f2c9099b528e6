/*
 * Offers to refill the player's world domination battle health for gold and shows a time-remaining
 * countdown. The constructor builds a description with two colored segments and shows the refill
 * cost from the current event. It also wires the refill button: with too little gold it opens
 * CCNeedMoreGoldDialog, otherwise it shows a wait dialog and sends the "refill_battle_health"
 * command. On a non-null success the owning activity refreshes and the dialog closes.
 * RefreshHandler is started with message 334 in onStart and cleared in onStop, and it reaches
 * updateTimeRemaining through the static refresh method. The context must be a
 * WorldDominationBattleListActivity for the success path's cast.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.world.WorldDominationBattleListActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

import unnamed.RefreshHandler;

public class WorldDominationAddHealthDialog extends Dialog {
    final private static String TAG = WorldDominationAddHealthDialog.class.getSimpleName();

    final Context context;

    final private RefreshHandler refreshHandler;
    /**
     * Static entry point that lets RefreshHandler reach the private updateTimeRemaining. The
     * dialog passed in must be non-null.
     */
    public static void refresh(WorldDominationAddHealthDialog dialog) {
        dialog.updateTimeRemaining();
    }

    public WorldDominationAddHealthDialog(Context context) {
        super(context, R.style.CCDialogStyle);
        this.setContentView(R.layout.wd_add_health_popup_v3);
        this.context = context;

        ImageButton closeButton = (ImageButton) findViewById(R.id.popup_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); /* just close the dialog */
            }
        });
        // Created in the constructor, so onStart and onStop always have a handler to post to and
        // clear.
        refreshHandler = new RefreshHandler(this);

        Resources res = this.context.getResources();

        // Set description.
        TextView description = (TextView) findViewById(R.id.worlddomination_add_health_description);

        String replace = res.getString(R.string.worlddomination_add_health_healthup);
        String data = res.getString(R.string.worlddomination_add_health_percentage);
        String replace2 = res.getString(R.string.worlddomination_add_health_untill);
        String time = res.getString(R.string.worlddomination_add_health_time);
        String replace3 = res.getString(R.string.worlddomination_add_health_refilled);

        // The five parts are joined by single spaces, and the span offsets below depend on exactly
        // one space between each part.
        String desc = replace + " " + data + " " + replace2 + " " + time + " " + replace3;

        SpannableString descSpannable = new SpannableString(desc);
        ForegroundColorSpan dataspans = new ForegroundColorSpan(res.getColor(R.color.Respect));
        ForegroundColorSpan timespans = new ForegroundColorSpan(res.getColor(R.color.Respect));
        // With replace 10 chars and data 3, data starts at 11. The end is 10 + 3 + 2 = 15,
        // exclusive, so the colored range is 11 to 14: the data plus the space after it.
        descSpannable.setSpan(dataspans, replace.length() + 1, replace.length() + data.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With lengths 10, 3, 5 and 4, time starts at 10 + 3 + 5 + 3 = 21 and the span ends at 26,
        // exclusive, again taking in the trailing space.
        descSpannable.setSpan(timespans, replace.length() + data.length() + replace2.length() + 3, replace.length() + data.length() + replace2.length() + time.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(descSpannable);

        TextView requiredAmountText = (TextView) findViewById(R.id.worlddomination_add_health_required_amount);
        // The cost is read from the shared game state, so mWDEventDetails and its mEvent must be
        // non-null when the dialog is built.
        requiredAmountText.setText(
                "" + CCGameInformation.getInstance().mWDEventDetails.mEvent.mBattleHealthRefillCost);

        Button addHealthButton = (Button) findViewById(R.id.popup_positive_button);

        addHealthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gold and cost are both read again on each click, so a change while the dialog is
                // open is taken into account.
                int userGold = CCGameInformation.getInstance().mActivePlayer.getGold();
                final int requiredGold = CCGameInformation.getInstance().mWDEventDetails.mEvent.mBattleHealthRefillCost;
                // Equal amounts pass: 50 gold with a cost of 50 sends the command.
                if (userGold < requiredGold) {
                    CCNeedMoreGoldDialog needMoreGoldPopup = new CCNeedMoreGoldDialog(context, requiredGold, userGold);
                    needMoreGoldPopup.show();
                    return;
                }

                // Both command callbacks close this wait dialog before doing anything else.
                WaitDialog.show(context);

                new Command("refill_battle_health", "worlddomination.worlddomination", null, true, null, new CommandProtocol() {
                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WaitDialog.close();
                        // A null response closes the wait dialog but leaves this dialog open.
                        // Otherwise the context is cast to WorldDominationBattleListActivity,
                        // which throws for any other context type.
                        if (response != null) {
                            ((WorldDominationBattleListActivity) context).refreshData();
                            dismiss();
                        }
                    }

                    @Override
                    public void onCommandError(CommandResponse response, String errorMessage, String errorMessageTitle) {
                        WaitDialog.close();

                        // On error the message is shown and this dialog closes, so the player has
                        // to reopen it to try again.
                        ErrorAlert.displayError(errorMessageTitle, errorMessage, context);
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first refresh comes 100 ms after start. onStop removes messages with the same what
        // value, so 334 must match in both places.
        refreshHandler.sendEmptyMessageDelayed(334, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshHandler.removeMessages(334);
    }

    private void updateTimeRemaining() {
        TextView text = (TextView) findViewById(R.id.worlddomination_add_health_time_remaining);

        // mWDEventDetails and mRecentBattle must be non-null. Only the guild list is checked, and
        // when it is null or empty the text keeps its previous content.
        ArrayList<WorldDominationGVGWarGuildDetails> warList = CCGameInformation.getInstance().mWDEventDetails.mRecentBattle.mGuilds;

        if (warList == null || warList.isEmpty()) {
            return;
        }

        // The remaining time comes from the first guild entry's war.
        WorldDominationGVGWarGuildDetails warInfo = warList.get(0);
        text.setText(formatTime(warInfo.mWar.warTimeRemaining()));
    }

    private String formatTime(long time) {
        // time is in seconds and minutes are shown in total, so hours are kept: 3725 gives mins 62,
        // minsCount 62, secsCount 5 and "62m:05s".
        int mins = (int) time / 60;

        int minsCount = mins;
        // For non-negative times this equals time % 60.
        int secsCount = (int) time - mins * 60;

        // Each field is zero-padded to two digits, and longer minute counts just widen: 6000
        // seconds gives "100m:00s".
        String formattedTime = String.format(Locale.getDefault(), "%1$02dm:%2$02ds", minsCount, secsCount);

        return formattedTime;
    }
}
