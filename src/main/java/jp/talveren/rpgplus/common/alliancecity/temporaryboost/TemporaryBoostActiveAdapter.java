/*
 * Lists a building's active temporary boosts, and each row shows a title, an icon, a bonus
 * percentage, a countdown and a cancel button. At construction the adapter takes its context,
 * time-up listener, map id and officer check from one TemporaryBoostBuildingActivity. Tapping
 * cancel goes through TemporaryBoostClickListener to cancelBoost, which sends
 * cancel_temporary_boost. On success ActiveBoostCallback makes the activity reload its building
 * info, and on error it shows the error dialog.
 */
package jp.talveren.rpgplus.common.alliancecity.temporaryboost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.ErrorDialogs;
import unnamed.ProductionSettings;
import unnamed.ResourceIds;
import unnamed.TemporaryBoostClickListener;
import unnamed.TemporaryBoostTimeUpListener;
import unnamed.WaitDialog;

public class TemporaryBoostActiveAdapter extends BaseAdapter {
    /**
     * Holds the activity's mapId, which is sent as the first parameter of the cancel command.
     */
    public final int buildingId;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    public final List<ProductionSettings> boosts;
    /**
     * Read once at construction, so a rank change only takes effect in a new adapter.
     */
    public final boolean canCancel;
    public final Context context;
    /**
     * The activity itself, returned by getTimeupListener.
     */
    public final ActiveBoostTimeupListener timeupListener;
    public ActiveBoostCallback callback;

    public TemporaryBoostActiveAdapter(TemporaryBoostBuildingActivity activity, List<ProductionSettings> boosts) {
        context = activity;
        timeupListener = activity;
        this.boosts = boosts;
        buildingId = activity.mapId;
        callback = new ActiveBoostCallback(new WeakReference<TemporaryBoostBuildingActivity>(activity));
        canCancel = activity.isOfficerOrHigher();
    }

    public static ActiveBoostTimeupListener getTimeupListener(TemporaryBoostActiveAdapter adapter) {
        return adapter.timeupListener;
    }

    @Override
    public int getCount() {
        return boosts == null ? 0 : boosts.size();
    }

    @Override
    public Object getItem(int position) {
        return boosts == null ? null : boosts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        final ItemViewHolder holder;
        final ProductionSettings boost = boosts.get(i);

        // A fresh row wires the time-up listener and starts the timer with an argument of 1000; a
        // recycled row keeps its running timer and only gets a new format and end time.
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    ResourceIds.getLayout("ac_temporary_boost_building_active_item"), viewGroup, false);
            holder.titleView = (CustomTextView) view.findViewById(ResourceIds.getId("temporary_boost_title"));
            holder.iconView = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_resource0"));
            holder.bonusView = (CustomTextView) view.findViewById(ResourceIds.getId("temporary_boost_bonus_label"));
            holder.timeView = (FormattingTimerTextView) view.findViewById(ResourceIds.getId("temporary_boost_time"));
            holder.cancelButton = (StyleableButton) view.findViewById(ResourceIds.getId("temporary_boost_cancel"));

            // The format uses positional arguments 2, 3 and 4 as two-digit hours, minutes and
            // seconds.
            holder.timeView.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            // The end time is cost plus time times 1000; time 90, for example, adds 90000 to cost.
            holder.timeView.setEndTime(boost.cost + (boost.time * 1000L));
            holder.timeView.setOnTimeUpListener(new TemporaryBoostTimeUpListener(this));
            holder.timeView.startTimer(1000);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
            holder.timeView.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            holder.timeView.setEndTime(boost.cost + (boost.time * 1000L));
        }

        holder.titleView.setText(String.valueOf(boost.name));
        holder.iconView.loadImage(boost.description);
        // The level is shown as the percentage, so level 15 reads Bonus: 15%.
        holder.bonusView.setText(String.format("Bonus: %d%%", boost.level));

        // A new listener on every bind keeps a recycled button tied to the boost now shown in this
        // row.
        holder.cancelButton.setOnClickListener(new TemporaryBoostClickListener(this, boost));

        // INVISIBLE rather than GONE keeps the button's space in the row.
        holder.cancelButton.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    /**
     * Sends the adapter's buildingId and the boost id; ActiveBoostCallback closes the wait dialog
     * on both success and error.
     */
    public static void cancelBoost(TemporaryBoostActiveAdapter adapter, int id) {
        WaitDialog.show(adapter.context);

        new Command(new WeakReference<Context>(adapter.context), "cancel_temporary_boost", "alliancecity.alliancecity", Command.makeParams(adapter.buildingId, id), adapter.callback);
    }

    public interface ActiveBoostTimeupListener {
        void onTimeup();
    }

    private static class ItemViewHolder {
        public CustomTextView bonusView;
        public RPGPlusAsyncImageView iconView;
        public StyleableButton cancelButton;
        public CustomTextView titleView;
        public FormattingTimerTextView timeView;
    }

    /**
     * Holds the activity weakly, so a pending cancel does not keep it alive.
     */
    private class ActiveBoostCallback implements CommandProtocol {
        public final WeakReference<TemporaryBoostBuildingActivity> activityRef;

        public ActiveBoostCallback(WeakReference<TemporaryBoostBuildingActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            TemporaryBoostBuildingActivity activity = activityRef.get();
            if (activity != null) {
                // Asks the activity to reload the building info for the same map id with reload
                // set to true.
                activity.loadBuildingInfo(activity.mapId, true);
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
            WaitDialog.close();
            ErrorDialogs.showError(errorMessage, errorCode, activityRef.get());
        }
    }
}
