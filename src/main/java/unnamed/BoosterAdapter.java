/*
 * A RecyclerView adapter that lists boosters whose zone and description match two filter strings.
 * Each row is drawn in one of four states (available, active, cooldown or idle), with a progress
 * bar, a countdown, the count left to activate, a percentage and an icon. Active and cooldown rows
 * start one-second timers whose listeners hold this adapter, the item and the holder. Rows are
 * marked non-recyclable, so each holder keeps its own timer.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

public class BoosterAdapter extends RecyclerView.Adapter<BoosterAdapter.BoosterViewHolder> {

    /**
     * Compared with each item's zone field in loadItems, not with its owner field.
     */
    public String filterOwner;
    public String filterType;
    public List<BoosterResponseItem> items;
    public Context context;

    public BoosterAdapter(final List<BoosterResponseItem> initialItems, final Context context, final String owner, final String filterType) {
        this.context = context;
        this.filterOwner = owner;
        this.filterType = filterType;
        loadItems(initialItems);
    }

    /**
     * Replaces the list with a new one that keeps only the items matching both filters; it does
     * not notify the adapter itself. Every item must have a non-null zone and description, because
     * equals is called on them.
     */
    public void loadItems(final List<BoosterResponseItem> boosterResponseItems) {
        items = new ArrayList();
        for(final BoosterResponseItem item : boosterResponseItems) {
            if(item.zone.equals(filterOwner) && item.description.equals(filterType))
                items.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BoosterViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayout("booster_main_item"), parent, false);
        return new BoosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BoosterViewHolder holder, final int position) {
        // With recycling off, RecyclerView never rebinds this holder to another position while its
        // timer and listeners are running.
        holder.setIsRecyclable(false);
        final BoosterResponseItem item = items.get(position);
        // Null and disabled items return before any view is set, so the row keeps the inflated
        // layout's defaults.
        if(item == null) return;
        if(item.disabled) return;
        long endTime;
        // The flags are checked in this order: available, then active, then cooldown. An item with
        // several flags set is drawn only in the first matching state.
        if (item.available) {
            endTime = item.activeDurationSeconds;
            holder.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            // activeDurationSeconds is a length of time, so the end is now plus that many
            // milliseconds. For example, 3600 s gives now + 3,600,000 ms. The timer is ticked once
            // but never started, so the shown value stays fixed.
            holder.timerText.setEndTime((endTime * 1000 + GameServices.messageCenter.nowMillis()));
            holder.timerText.tick();
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_enabled")));
        } else if(item.active){
            // this is the active item
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_2")));
            // check if any other booster is available to be activated
            if(item.activateItemNumber == 0) holder.backgroundProgressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_disabled")));
            else holder.backgroundProgressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_enabled")));
            // The active end time is already in milliseconds, and the percentage is cast to int
            // for the progress bar.
            endTime = item.getActiveEndMillis();
            long percentage = item.getActiveRemainingPercent();
            holder.progressBar.setProgress((int)percentage);
            // set timer on holder here
            holder.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            holder.timerText.setEndTime(endTime);
            // These listeners receive the timer's updates while the row is on screen; the 1000
            // passed to startTimer sets how often it runs.
            holder.timerText.setOnTimeChangedListener(new BoosterTimeListener(this, item, holder));
            holder.timerText.setOnTimeUpListener(new BoosterTimeUpListener(this));
            holder.timerText.startTimer(1000);
            holder.timerText.tick();
        }else if(item.cooldown) {
            // this is the cooldown item, we can use cooldown end data to calculate whats left
            if (item.activateItemNumber > 0) {
                // at least one booster is left to activate
                holder.backgroundProgressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_enabled")));
            }else{
                holder.backgroundProgressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_disabled")));
            }
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_4")));
            // The end date is read as "yyyy-MM-dd HH:mm:ss" in the America/Los_Angeles zone. A
            // string that fails to parse leaves date null, which gives 0 ms remaining and an end
            // time of now.
            String dateString = item.cooldownEndDate;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            Date date = null;
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currentDate = new Date(GameServices.messageCenter.nowMillis());
            // cooldown end date - now = remaining millis
            long timeElapsedMillis = date == null ? 0 : date.getTime()-currentDate.getTime();
            // Adding back the current time makes the end time equal to the parsed date. For
            // example, a date 90 s ahead gives now + 90,000 ms.
            endTime = currentDate.getTime()+timeElapsedMillis;
            long percentage = item.getCooldownRemainingPercent();
            holder.progressBar.setProgress((int)percentage);
            // set timer on holder here
            holder.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            holder.timerText.setEndTime(endTime);
            holder.timerText.setOnTimeChangedListener(new BoosterTimeListener2(this, item, holder));
            holder.timerText.setOnTimeUpListener(new BoosterTimeUpListener2(this));
            holder.timerText.startTimer(1000);
            holder.timerText.tick();
        }else{
            // nothing active or on cooldown
            if(item.activateItemNumber == 0) holder.backgroundProgressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_disabled")));
            // The idle state is drawn like the available one but with the disabled bar. The
            // background bar is only changed when no boosters are left to activate.
            endTime = item.activeDurationSeconds;;
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("progress_bar_disabled")));
            holder.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            holder.timerText.setEndTime((endTime * 1000 + GameServices.messageCenter.nowMillis()));
            holder.timerText.tick();
        }
        // set description
        String description = item.typeName;
        // Keeps the text after the last '%'; "a%b%Speed" becomes "Speed". If there is no '%',
        // lastIndexOf returns -1 and substring(0) keeps the whole string.
        description = description.substring(description.lastIndexOf("%")+1);
        holder.descriptionText.setText(description);
        // set count
        holder.countText.setText("x"+item.activateItemNumber);
        // set percentage
        holder.percentageText.setText(item.count+"%");
        // get image drawable and set it
        Resources res = context.getResources();
        // The icon is found by using item.owner as a drawable name in the app package. A missing
        // name gives id 0, and getDrawable then throws Resources.NotFoundException.
        Drawable drawable = res.getDrawable(res.getIdentifier(item.owner, "drawable", context.getPackageName()));
        holder.icon.setImageDrawable(drawable);
        holder.cellParent.setOnClickListener(new BoosterItemClickListener(this, item));
    }


    /**
     * Looks up the row's views once, by resource name, when the holder is created.
     */
    public static class BoosterViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView percentageText;
            public TextView countText;
            public TextView descriptionText;
            public FormattingTimerTextView timerText;
            public ProgressBar progressBar;
            public ProgressBar backgroundProgressBar;
            public View cellParent;
        public BoosterViewHolder(final View v) {
            super(v);
            cellParent = v.findViewById(ResourceIds.getId("cellParent"));
            icon = (ImageView)v.findViewById(ResourceIds.getId("booster_icon"));
            percentageText = (TextView)v.findViewById(ResourceIds.getId("booster_percentage_value"));
            countText = (TextView)v.findViewById(ResourceIds.getId("booster_count"));
            descriptionText = (TextView)v.findViewById(ResourceIds.getId("booster_description"));
            timerText = (FormattingTimerTextView)v.findViewById(ResourceIds.getId("booster_timer"));
            progressBar = (ProgressBar)v.findViewById(ResourceIds.getId("booster_progress_bar"));
            v.findViewById(ResourceIds.getId("gold_price_layout"));
            TextView price = (TextView)v.findViewById(ResourceIds.getId("booster_gold_amount"));
            backgroundProgressBar = (ProgressBar)v.findViewById(ResourceIds.getId("booster_background_progress_bar"));
        }
    }
}
