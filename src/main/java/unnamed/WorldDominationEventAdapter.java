/*
 * Builds, once in the constructor, the entries of the current world domination event's schedule of
 * the chosen category, each joined with its goal item, store package, package detail and bonus
 * group from the database, with running entries moved ahead of the rest. getView inflates or
 * reuses a cell through CellViewHolder and styles it as upcoming, ended or running. It then hands
 * off to bindCell, which draws the bonus state, goal tokens or buy button from the player's
 * current item counts. EventButtonListener serves a cell's info and buy buttons, and a confirmed
 * buy goes through BuyPackageListener, which checks gold, issues the buy_package command and
 * rebinds the cell on success.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Adapter listing the scheduled entries of the current world domination event,
 * with currently running entries first.
 */
public class WorldDominationEventAdapter extends BaseAdapter {
    public final String className = WorldDominationEventAdapter.class.getSimpleName();

    /**
     * Taken from the context's system service; inflates cells in getView and token cells in
     * bindCell.
     */
    public final LayoutInflater inflater;

    /**
     * Set once by the constructor; an empty list when the event details, the event or its schedule
     * are absent.
     */
    public final List<EventEntry> events;

    /**
     * Source of resources and dialogs, also handed to the inner listeners through getContext.
     */
    public final Context context;

    /**
     * @param context the context in which this is called
     * @param db the database used to look up bonus groups, items and store packages
     * @param getPvEs true to list faction entries, false to list individual entries
     */
    public WorldDominationEventAdapter(Context context, DatabaseAdapter db, boolean getPvEs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // Loaded once and scanned linearly for each schedule entry below.
        List<BonusGroup> bonusGroups = RPGPlusApplication.databaseTable.getBonusGroups(db);
        List<EventEntry> evs = new ArrayList<>();

        if (GameDataManager.INSTANCE.worldDominationDetails != null && GameDataManager.INSTANCE.worldDominationDetails.mEvent != null
            && GameDataManager.INSTANCE.worldDominationDetails.mEventSchedule != null) {

            for (EventSchedule s : GameDataManager.INSTANCE.worldDominationDetails.mEventSchedule) {
                boolean appropriateType = false;

                // Only entries of the current event qualify, and the category test is a substring
                // match: FACTION when getPvEs is true, INDIVIDUAL otherwise; a null category never
                // qualifies.
                if (s.mEventId == GameDataManager.INSTANCE.worldDominationDetails.mEvent.mEventId) {
                    if (s.mEventCategory != null && s.mEventCategory.contains(getPvEs ? "FACTION" : "INDIVIDUAL")) {
                        appropriateType = true;
                    }
                }

                if (!appropriateType) {
                    continue;
                } else {
                    EventEntry ee = new EventEntry();
                    ee.schedule = s;

                    // Any of these lookups may come back null or with id 0; bindCell then shows
                    // the entry as classified or without a buy option.
                    ee.goalItem = RPGPlusApplication.databaseTable.getItem(db, s.mGoalItemId);
                    ee.storePackage = RPGPlusApplication.databaseTable.getStorePackageByPackageId(db, s.mPackageId);
                    ee.packageDetail = RPGPlusApplication.databaseTable.getStorePackageDetail(db, s.mPackageId);
                    // The first bonus group with a matching id wins; with none the entry's
                    // bonusGroup stays null, which bindCell shows as classified.
                    for (BonusGroup b : bonusGroups) {
                        if (b.mId == s.mBonusGroupId) {
                            ee.bonusGroup = b;
                            break;
                        }
                    }

                    evs.add(ee);
                }
            }

            // sort running entries to the top
            if (!evs.isEmpty()) {
                List<EventEntry> activities;
                List<EventEntry> leWorks;
                leWorks = new ArrayList<>();
                activities = new ArrayList<>();

                // Stable split: entries whose window messageCenter.isWithin accepts keep their
                // schedule order at the front, then all others in schedule order; schedule A
                // ended, B running, C upcoming becomes B, A, C.
                for (EventEntry li : evs) {
                    if (GameServices.messageCenter.isWithin(li.schedule.mStartDate, li.schedule.mEndDate)) {
                        activities.add(li);
                    } else {
                        leWorks.add(li);
                    }
                }
                activities.addAll(leWorks);
                evs = activities;
            }
        }

        events = evs;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end clamp to the last entry; with three entries, position 5 returns
        // index 2.
        return position >= events.size() ? events.get(events.size() - 1) : events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellViewHolder cvh;
        // A recycled view without a tag is treated like a new one and re-inflated, since no holder
        // can be read back from it.
        if (convertView == null || convertView.getTag() == null) {

            cvh = new CellViewHolder();
            convertView = inflater.inflate(R.layout.world_domination_event_cell, parent, false);
            cvh.title = (TextView) convertView.findViewById(R.id.event_title_textview);
            cvh.description = (TextView) convertView.findViewById(R.id.event_description_textview);
            cvh.liveBanner = (ImageView) convertView.findViewById(R.id.live_banner);
            cvh.icon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.event_icon);
            cvh.timer = (FormattingTimerTextView) convertView.findViewById(R.id.event_timer);
            cvh.dateText = (TextView) convertView.findViewById(R.id.event_date_textview);
            cvh.buyButtonLayout = convertView.findViewById(R.id.buy_button_layout);
            cvh.infoButton = convertView.findViewById(R.id.info_button);
            cvh.bonusDescription = (TextView) convertView.findViewById(R.id.bonus_description_textview);
            cvh.bonusLockedText = (TextView) convertView.findViewById(R.id.bonus_locked_textview);
            cvh.bonusLockedBackground = (ImageView) convertView.findViewById(R.id.bonus_locked_background);
            cvh.bonusBackground = (ImageView) convertView.findViewById(R.id.bonus_background);
            cvh.background = (ImageView) convertView.findViewById(R.id.background);
            cvh.tokenList = (LinearLayout) convertView.findViewById(R.id.token_list);
            cvh.rightmostBar = (ImageView) convertView.findViewById(R.id.rightmost_bar);
            cvh.buyButton = convertView.findViewById(R.id.buy_button);
            cvh.activateButtonCost = (TextView) convertView.findViewById(R.id.activate_button_cost);
            cvh.classifiedImage = convertView.findViewById(R.id.classified_image);
            cvh.rightBit = convertView.findViewById(R.id.right_bit);
            cvh.topBit = convertView.findViewById(R.id.top_bit);
            convertView.setTag(cvh);
        } else {
            cvh = (CellViewHolder) convertView.getTag();
        }
        // Styling is skipped for positions past the list, leaving the view as inflated or as last
        // bound.
        if (position < events.size()) {
            EventEntry entry = events.get(position);
            EventSchedule s = entry.schedule;
            cvh.title.setText(s.mName);
            cvh.description.setText(s.mDescription);

            Date nowTime = new Date(GameServices.messageCenter.nowMillis());

            // Date.getDate gives the day of month and getMonth counts from 0, hence the +1; each
            // part is zero-padded to two digits, so 5 March gives day 05 and month 03.
            int sdd = s.mStartDate.getDate();
            String startDate =
                    (sdd < 10) ? CommonUtils.newStringBuilder("0").append(Integer.toString(sdd)).toString() : Integer.toString(sdd);

            sdd = s.mEndDate.getDate();
            String endDate =
                    (sdd < 10) ? CommonUtils.newStringBuilder("0").append(Integer.toString(sdd)).toString() : Integer.toString(sdd);
            sdd = s.mStartDate.getMonth() + 1;
            String startMonth =
                    (sdd < 10) ? CommonUtils.newStringBuilder("0").append(Integer.toString(sdd)).toString() : Integer.toString(sdd);
            sdd = s.mEndDate.getMonth() + 1;
            String endMonth =
                    (sdd < 10) ? CommonUtils.newStringBuilder("0").append(Integer.toString(sdd)).toString() : Integer.toString(sdd);
            // Upcoming: the date line is the runs text and a space, then start month, '.', start
            // day, ' - ', end month, '.', end day; 3 July to 12 August supplies 07, 03, 08 and 12.
            if (nowTime.before(s.mStartDate)) {
                StringBuilder b = new StringBuilder();
                b.append(context.getResources().getString(R.string.wd_plan_event_runs));
                b.append(" ");
                b.append(startMonth);
                CommonUtils.appendFourStrings(b, ".", startDate, " - ", endMonth);

                cvh.dateText.setText(b.append(".").append(endDate).toString());
                // All three branches set timer visibility, date text and colour, title and
                // description colours, live banner, background and bonus description state,
                // because a recycled cell keeps whatever the previous entry left.
                cvh.timer.setVisibility(View.GONE);
                cvh.dateText.setTextColor(context.getResources().getColor(R.color.very_dark_green));
                cvh.description.setTextColor(context.getResources().getColor(R.color.light_grey));
                cvh.title.setTextColor(context.getResources().getColor(R.color.light_grey));
                cvh.liveBanner.setVisibility(View.INVISIBLE);
                cvh.background.setImageResource(R.drawable.command_center_panel_inactive);
                cvh.bonusDescription.setEnabled(false);
            } else if (nowTime.after(s.mEndDate)) {
                cvh.timer.setVisibility(View.GONE);
                cvh.dateText.setTextColor(context.getResources().getColor(R.color.red));
                cvh.dateText.setText(context.getResources().getString(R.string.wd_event_over));
                cvh.description.setTextColor(context.getResources().getColor(R.color.light_grey));
                cvh.title.setTextColor(context.getResources().getColor(R.color.light_grey));
                cvh.liveBanner.setVisibility(View.INVISIBLE);
                cvh.background.setImageResource(R.drawable.command_center_panel_expired);
                cvh.bonusDescription.setEnabled(true);
            } else {
                cvh.timer.setVisibility(View.VISIBLE);
                // give it a formatter
                TimeFormatter2 f = new TimeFormatter2();
                f.mode = 3;
                cvh.timer.setTimeFormatter(f);
                cvh.timer.setEndTime(s.mEndDate.getTime());
                cvh.timer.formatTime(500);

                cvh.description.setTextColor(context.getResources().getColor(R.color.green));
                cvh.title.setTextColor(context.getResources().getColor(R.color.green));
                cvh.dateText.setText(context.getResources().getString(R.string.wd_plan_event_ends));
                cvh.dateText.setTextColor(context.getResources().getColor(R.color.yellow));
                cvh.liveBanner.setVisibility(View.VISIBLE);
                cvh.background.setImageResource(R.drawable.command_center_panel_active);
                cvh.bonusDescription.setEnabled(true);
            }

            // The bonus, token and buy parts are drawn after the time styling, for new and
            // recycled cells alike.
            bindCell(cvh, entry);
        }

        return convertView;
    }

    /**
     * Buys the entry's store package, or asks for more gold when the player
     * cannot afford it.
     */
    private class BuyPackageListener implements View.OnClickListener, CommandProtocol {
        /**
         * Captured at bind time; onCommandSuccess rebinds this holder with this entry.
         */
        public final AllianceArmyModel playerInventory;
        public final EventEntry entry;
        public final CellViewHolder holder;

        public BuyPackageListener(AllianceArmyModel playerInventory, EventEntry entry, CellViewHolder holder) {
            this.playerInventory = playerInventory;
            this.entry = entry;
            this.holder = holder;
        }

        /**
         * @param view the view someone clicked on
         */
        @Override
        public void onClick(View view) {
            // Buying needs gold at least equal to the package cost: with 40 gold and a cost of 50
            // the need-more-gold dialog opens, and with 50 the purchase proceeds.
            if (playerInventory.getGold() < entry.packageDetail.mGoldCost) {
                new NeedMoreGoldDialog(getContext(), entry.packageDetail.mGoldCost, playerInventory.getGold()).show();
            } else {
                // The wait dialog opens before the command and is closed by both onCommandSuccess
                // and onCommandError.
                WaitDialog.show(getContext());
                // The command is built with a weak reference to the clicked view's context, the
                // package id as parameters and this listener as its protocol, so the reply arrives
                // in the callbacks below.
                new Command(new WeakReference<Context>(view.getContext()), "buy_package",
                        "items.items", Command.makeParams(entry.storePackage.mId), this);
            }

        }

        @Override
        public void onCommandError(CommandResponse resp, String raw_resp, String exc) {
            // Only a return value map whose reason is INVALID_ITEM_AMOUNT gets the resource-based
            // dialog; a null response, a null map or any other reason falls back to the generic
            // error built from exc and the raw response.
            boolean processedError = false;
            if (resp != null) {
                // The return value is cast unchecked to a map of strings.
                Map<String, String> rv = (Map<String, String>) resp.mReturnValue;

                if (rv != null) {
                    String reason = rv.get("reason");
                    if ("INVALID_ITEM_AMOUNT".equals(reason)) {
                        ErrorDialogs.showErrorFromResources(R.string.invalid_item_error_title, R.string.invalid_item_error_message, getContext());
                        processedError = true;
                    }
                }
            }
            if (!processedError)
                ErrorDialogs.showError(exc, raw_resp, getContext());
            WaitDialog.close();
        }

        /**
         * bindCell re-reads playerState, so the item counts after the purchase decide the bonus
         * state and whether the buy button stays.
         */
        @Override
        public void onCommandSuccess(CommandResponse resp) {
            // refresh the cell after the purchase
            bindCell(holder, entry);
            WaitDialog.close();
        }
    }

    /**
     * Handles the info button, which explains the event bonus, and the buy button,
     * which asks the player to confirm buying the bonus.
     */
    private class EventButtonListener implements View.OnClickListener {
        public final AllianceArmyModel playerInventory;
        public final EventEntry entry;
        public final CellViewHolder holder;

        public EventButtonListener(AllianceArmyModel playerInventory, EventEntry entry, CellViewHolder holder) {
            this.playerInventory = playerInventory;
            this.entry = entry;
            this.holder = holder;
        }

        /**
         * @param view the view someone clicked on
         */
        @Override
        public void onClick(View view) {
            // The clicked view's id picks the action; one instance serves both buttons of a cell,
            // and any other id does nothing.
            switch (view.getId()) {
            case R.id.info_button:
                ConditionalDialogBuilder b = new ConditionalDialogBuilder(getContext());
                b.setOkayTextResId(R.string.okay);
                b.setTitleResId(R.string.event_bonus);
                // The info message is formatted with the current event's mName.
                b.setMessage(String.format(getContext().getResources().getString(R.string.event_bonus_message),
                        GameDataManager.INSTANCE.worldDominationDetails.mEvent.mName));

                b.showDialog();
                break;
            case R.id.buy_button:
                // The confirmation text uses the event's mDisplayName; the confirm button gets a
                // new BuyPackageListener for this entry and holder, and cancel gets no listener.
                GenericYesNoDialog dialog =
                        new GenericYesNoDialog(getContext(), getContext().getString(R.string.wd_plan_cell_buy_bonus_title),
                                String.format(getContext().getResources().getString(R.string.wd_plan_cell_buy_bonus_message),
                                        GameDataManager.INSTANCE.worldDominationDetails.mEvent.mDisplayName),
                                getContext().getString(R.string.store_equipment_b_buy),
                                getContext().getString(R.string.CANCEL), 0.0F, 0.0F,
                                new BuyPackageListener(playerInventory, entry, holder), null, false, null);
                dialog.show();
                break;
            }
        }
    }

    /**
     * Binds an entry to a cell: its icon, bonus state, unlock tokens and,
     * for expired entries without the bonus, the buy button.
     *
     * @param holder the cell's views
     * @param entry entry you're binding
     */
    public final void bindCell(CellViewHolder holder, EventEntry entry) {
        EventSchedule s = entry.schedule;
        // Player state is read on every bind, so rebinding after a purchase picks up the new
        // counts.
        AllianceArmyModel playerInventory = GameDataManager.INSTANCE.playerState;
        Date nowTime = new Date(GameServices.messageCenter.nowMillis());
        String badBonusString = "Setting event " + entry.schedule.mName + " to classified.  ";

        // The icon loads for every entry, classified or not.
        holder.icon.loadImage(ImagePaths.goalIconPath(entry.schedule.mIconCacheKey));

        boolean classified = false;

        // entries without a bonus group or goal item are shown as classified
        if (entry.bonusGroup == null || entry.goalItem == null || entry.goalItem.mId == 0) {
            badBonusString += (entry.bonusGroup == null) ? (" bonusGroup ") : "";
            badBonusString += (entry.goalItem == null || entry.goalItem.mId == 0) ? (" goalItem ") : "";
            badBonusString += "are null.";
            classified = true;
        }
        if (classified) {
            holder.classifiedImage.setVisibility(View.VISIBLE);
            holder.rightBit.setVisibility(View.INVISIBLE);
        } else {
            holder.classifiedImage.setVisibility(View.INVISIBLE);
            holder.rightBit.setVisibility(View.VISIBLE);
            boolean unlocked;
            boolean bonusUnlocked;

            EventButtonListener l = new EventButtonListener(playerInventory, entry, holder);

            // number of goal tokens the player owns
            int unlockToken = playerInventory.getItemQuantity(s.mGoalItemId);
            // Unlocked when the player owns at least mUnlockQuantity goal tokens; needing 3 and
            // owning 2 leaves it locked.
            unlocked = unlockToken >= s.mUnlockQuantity;

            // The bonus counts as owned when the reward item quantity is above zero.
            bonusUnlocked = playerInventory.getItemQuantity(s.mRewardItemId) > 0;
            // highlight the bonus depending on whether the player owns it
            if (bonusUnlocked) {
                holder.bonusLockedText.setText(context.getResources().getString(R.string.wd_plan_cell_bonus_unlocked));
                holder.bonusLockedText.setTextColor(context.getResources().getColor(R.color.green));
                holder.bonusLockedBackground.setImageResource(R.drawable.command_center_btn_bonus_active);
                holder.bonusBackground.setImageResource(R.drawable.command_center_container_active);
                // The corner bar turns active only when the bonus is owned and the goal is also
                // unlocked.
                if (unlocked) {
                    holder.rightmostBar.setImageResource(R.drawable.command_center_corner_active);
                } else {
                    holder.rightmostBar.setImageResource(R.drawable.command_center_corner_inactive);
                }
            } else {
                holder.bonusLockedText.setText(context.getResources().getString(R.string.wd_plan_cell_bonus_locked));
                holder.bonusLockedText.setTextColor(context.getResources().getColor(R.color.very_dark_green));
                holder.bonusLockedBackground.setImageResource(R.drawable.command_center_btn_bonus_inactive);
                holder.bonusBackground.setImageResource(R.drawable.command_center_container_inactive);
                holder.rightmostBar.setImageResource(R.drawable.command_center_corner_inactive);
            }
            // bonusGroup is non-null here, as the classified check already excluded null.
            holder.bonusDescription.setText(entry.bonusGroup.mDisplayText);
            boolean hasBonus = bonusUnlocked;
            boolean canPackage = false;
            // A package is offered only when both the store package and its detail exist with
            // non-zero ids.
            if (entry.storePackage == null || entry.packageDetail == null || entry.storePackage.mId == 0
                    || entry.packageDetail.mId == 0) {
                canPackage = false;
            } else {
                canPackage = true;
            }
            // The buy button replaces the token row only for ended entries whose bonus isn't owned
            // and whose package exists; a running or upcoming entry always shows tokens.
            if (nowTime.after(s.mEndDate) && !hasBonus && canPackage) {
                holder.topBit.setVisibility(View.INVISIBLE);
                holder.buyButtonLayout.setVisibility(View.VISIBLE);
                holder.activateButtonCost.setText(String.valueOf(entry.packageDetail.mGoldCost));
                holder.buyButton.setOnClickListener(l);
            } else {
                holder.topBit.setVisibility(View.VISIBLE);
                holder.buyButtonLayout.setVisibility(View.INVISIBLE);
                // Clearing first matters because a recycled cell keeps the previous entry's
                // tokens, which would otherwise pile up.
                holder.tokenList.removeAllViews();
                // One token cell per required unit; a quantity of 0 or less draws none.
                final int numVisibleTokens = entry.schedule.mUnlockQuantity;
                for (int q = 0; q < numVisibleTokens; q++) {
                    View tokenCell = inflater.inflate(R.layout.world_domination_event_cell_token, holder.tokenList, false);
                    RPGPlusAsyncImageView img = (RPGPlusAsyncImageView) tokenCell.findViewById(R.id.token_image);
                    img.loadImage(ImagePaths.storeItemRetinaPath(entry.goalItem.mBaseCacheKey));

                    // The first token has no connecting line before it.
                    if (q == 0) {
                        tokenCell.findViewById(R.id.token_line).setVisibility(View.GONE);
                    }
                    // The first unlockToken tokens are drawn active at full alpha and the rest
                    // faded; needing 4 and owning 2 lights tokens 0 and 1, and owning more than
                    // needed lights them all.
                    if (q < unlockToken) {
                        img.setAlpha(255);
                        ((ImageView) tokenCell.findViewById(R.id.token_square)).setImageResource(R.drawable.command_center_square_active);
                        ((ImageView) tokenCell.findViewById(R.id.token_line)).setImageResource(R.drawable.command_center_line_active);
                    } else {
                        img.setAlpha(75);
                        ((ImageView) tokenCell.findViewById(R.id.token_square)).setImageResource(R.drawable.command_center_square_inactive);
                        ((ImageView) tokenCell.findViewById(R.id.token_line)).setImageResource(R.drawable.command_center_line_inactive);
                    }
                    holder.tokenList.addView(tokenCell);
                }

            }
            // The info button is wired in both branches; in the buy branch the same listener also
            // serves the buy button.
            holder.infoButton.setVisibility(View.VISIBLE);
            holder.infoButton.setOnClickListener(l);
        }
    }

    /**
     * Lets the inner listeners reach the adapter's context.
     */
    private Context getContext() {
        return context;
    }

    /**
     * One schedule row joined with its database lookups; any field but schedule may be null.
     */
    private class EventEntry {
        public EventSchedule schedule;
        public Item goalItem;
        public BonusGroup bonusGroup;
        public StorePackage storePackage;
        public StorePackageDetail packageDetail;
    }

    /**
     * Views looked up once per inflated cell and kept as its tag, so recycled cells skip
     * findViewById.
     */
    private class CellViewHolder {
        public TextView title;
        public TextView description;
        public ImageView liveBanner;
        public RPGPlusAsyncImageView icon;
        public FormattingTimerTextView timer;
        public TextView dateText;
        public View buyButton;
        public View buyButtonLayout;
        public TextView activateButtonCost;
        public TextView bonusDescription;
        public TextView bonusLockedText;
        public ImageView bonusLockedBackground;
        public ImageView bonusBackground;
        public View topBit;
        public ImageView rightmostBar;
        public LinearLayout tokenList;
        public View infoButton;
        public View rightBit;
        public View classifiedImage;
        public ImageView background;
    }
}
