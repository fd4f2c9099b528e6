/*
 * Backs a list of hate-and-revenge attack targets. setData stores the player's hate points and the
 * entries and builds an avatar loader for them, and getView binds one recycled row per entry. Each
 * row's attack button carries its entry as a tag and routes clicks through this adapter to the
 * listener given at construction, so that handler can read the target from the clicked view. Rows
 * themselves are disabled, so only the button reacts.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

public class HateRevengeAdapter extends BaseAdapter implements View.OnClickListener {

    public final LayoutInflater inflater;
    public final Resources resources;
    public final View.OnClickListener clickListener;
    /**
     * Rebuilt by every setData call so that its outfit list stays index-aligned with entries;
     * getView passes the row position to it.
     */
    public OutfitImageLoader outfitAdapter;

    public long playerHatePoints;
    public List<HateRevengeEntry> entries;

    public HateRevengeAdapter(long hatePoints, List<HateRevengeEntry> attackEntries, View.OnClickListener listener) {
        // setData runs first and uses only the application context, not the fields assigned below.
        setData(hatePoints, attackEntries);

        Context app = RPGPlusApplication.appContext;
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = app.getResources();
        clickListener = listener;
    }

    /**
     * Replaces the shown data but does not call notifyDataSetChanged, so a visible list redraws
     * only when the caller notifies it. attackEntries must not be null, because its size is read
     * at once.
     */
    public void setData(long hatePoints, List<HateRevengeEntry> attackEntries) {
        playerHatePoints = hatePoints;
        entries = attackEntries;
        Context app = RPGPlusApplication.appContext;

        List<PlayerOutfit> outfits = new ArrayList<PlayerOutfit>(attackEntries.size());
        for (HateRevengeEntry entry : attackEntries) {
            outfits.add(new PlayerOutfit(entry.baseCacheKey));
        }
        outfitAdapter = new OutfitImageLoader(app, outfits);
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Only fresh rows inflate the layout and cache child views in a ViewHolder tag. Recycled
        // rows reuse the holder and keep the visibilities of their previous entry, so each branch
        // below must set every visibility it depends on.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_attack_item"), parent, false);

            holder.avatar = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("avatar"));
            holder.level = (CustomTextView) view.findViewById(ResourceIds.getId("level"));
            holder.hatePoint = (CustomTextView) view.findViewById(ResourceIds.getId("hate_point"));
            holder.stamina = (CustomTextView) view.findViewById(ResourceIds.getId("stamina"));
            holder.attackButton = (StyleableButton) view.findViewById(ResourceIds.getId("attack_button"));
            holder.name = (CustomTextView) view.findViewById(ResourceIds.getId("name"));
            holder.title = (AutoResizeTextView) view.findViewById(ResourceIds.getId("title"));
            holder.date = (CustomTextView) view.findViewById(ResourceIds.getId("date"));
            holder.chainIcon = view.findViewById(ResourceIds.getId("chain_icon"));
            holder.hateChain = (CustomTextView) view.findViewById(ResourceIds.getId("hate_chain"));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final HateRevengeEntry entry = entries.get(position);
        outfitAdapter.loadImage(holder.avatar, entry.baseCacheKey, entry.cacheKey, position);
        holder.level.setText(NumberFormatter.format(entry.level));
        holder.name.setText(entry.name);

        // Example: an entry with 1,200 hate points against a player with 1,000 gets hr_negative;
        // equal points count as hr_positive.
        String color = entry.hatePoints > playerHatePoints ? "hr_negative" : "hr_positive";
        holder.hatePoint.setText(NumberFormatter.format(entry.hatePoints) + "pt");
        CommonUtils.setTextColorByName(color, resources, holder.hatePoint);

        // Shown as a cost, so a staminaCost of 5 is displayed as -5.
        holder.stamina.setText(CommonUtils.newStringBuilder("-").append(entry.staminaCost).toString());

        // Format the title and other information prettily, based on the tab id
        if (entry.tabId == HateAndRevengeFragment2.HateAndRevengeTab.FIRST_ATTACK.tabId) {
            // First-attack rows show only the plain name and hide the title, date and chain views
            // that the other tabs use.
            holder.name.setText(entry.name);
            holder.name.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.chainIcon.setVisibility(View.GONE);
            holder.hateChain.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.hateChain.setVisibility(View.VISIBLE);

            String text;
            // Revenge rows are titled with the rival's name; any other tab formats the alternative
            // player's name together with the rival's.
            if(entry.tabId == HateAndRevengeFragment2.HateAndRevengeTab.REVENGE.tabId) {
                text = entry.name;
            } else {
                // Formats the guild mate's name and the rival's name with the localized rival string.
                text = resources.getString(ResourceIds.getString("hate_and_revenge_alternative_revenge_rival_format"), entry.alternativePlayerName, entry.name);
            }
            holder.title.setText(text);

            // Produces text such as "Killed " followed by the time-ago string derived from
            // elapsedSeconds.
            String dateText = CommonUtils.newStringBuilder("Killed ").append(ItemUtils.formatTimeAgo(RPGPlusApplication.appContext, entry.elapsedSeconds, true)).toString();
            holder.date.setText(dateText);
            holder.chainIcon.setVisibility(View.VISIBLE);
            holder.hateChain.setText(NumberFormatter.format(entry.chain));
        }

        // Runs after the branch above, so alternative-revenge rows keep their title and date but
        // hide the chain views that were just made visible; INVISIBLE keeps their space in the
        // row.
        if (entry.tabId == HateAndRevengeFragment2.HateAndRevengeTab.ALTERNATIVE_REVENGE.tabId) {
            holder.chainIcon.setVisibility(View.INVISIBLE);
            holder.hateChain.setVisibility(View.INVISIBLE);
        }

        // The tag lets the shared click handler find which entry's attack was pressed. The
        // listener is set on every bind because the button may belong to a recycled row.
        holder.attackButton.setTag(entry);
        holder.attackButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v);
    }

    @Override
    public HateRevengeEntry getItem(int position) {
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row is disabled, so taps on the row do nothing and only the attack button handles
     * clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Cached child views of one row, stored as that row view's tag.
     */
    private static class ViewHolder {
        public RPGPlusAsyncImageView avatar;
        public CustomTextView level;
        public CustomTextView hatePoint;
        public CustomTextView stamina;
        public StyleableButton attackButton;
        public CustomTextView name;
        public AutoResizeTextView title;
        public CustomTextView date;
        public View chainIcon;
        public CustomTextView hateChain;
    }
}
