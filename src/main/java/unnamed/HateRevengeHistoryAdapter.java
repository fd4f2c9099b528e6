/*
 * Feeds a list of battle results into list rows. The constructor derives one outfit model per
 * result, in list order, for an image loader. getView recycles rows through a tag-held ViewHolder
 * and fills avatar, level, a title chosen by win or loss, a color from Outcome, an elapsed-time
 * label and a detail button. Rows themselves are disabled, so the detail button, tagged with its
 * result, is the click target.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.HrBattleResult;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Adapter of hate & revenge history list.
 */
public class HateRevengeHistoryAdapter extends BaseAdapter {

    /**
     * Set on every row's detail button, whose tag holds that row's result.
     */
    public final View.OnClickListener            clickListener;
    public final LayoutInflater                  inflater;
    public final Resources                       resources;

    public List<HrBattleResult>                  battleResults;
    public OutfitImageLoader                     imageLoader;

    public HateRevengeHistoryAdapter(List<HrBattleResult> battleResults,
                                     View.OnClickListener clickListener) {
        Context context = RPGPlusApplication.context;

        this.battleResults = battleResults;
        // Outfits are added in the same order as the results, so index n of the loader's list
        // matches row position n, which getView passes to loadImage.
        List<PlayerOutfit> outfitModels = new ArrayList<PlayerOutfit>(battleResults.size());
        for (HrBattleResult battleResult : battleResults) {
            outfitModels.add(new PlayerOutfit(battleResult.defenderImageBaseCacheKey));
        }
        this.imageLoader = new OutfitImageLoader(context, outfitModels);
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // Null results count as an empty list.
        return (battleResults == null) ? 0 : battleResults.size();
    }

    @Override
    public Object getItem(int position) {
        return (battleResults == null) ? null : battleResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable as a whole.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row gets the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_history_item"), parent, false);
            holder.avatar = (RPGPlusAsyncImageView) convertView.findViewById(ResourceIds.getId("avatar"));
            holder.level = (AutoResizeTextView) convertView.findViewById(ResourceIds.getId("level"));
            holder.title = (AutoResizeTextView) convertView.findViewById(ResourceIds.getId("title"));
            holder.date = (CustomTextView) convertView.findViewById(ResourceIds.getId("date"));
            holder.detailButton = (StyleableButton) convertView.findViewById(ResourceIds.getId("detail_button"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HrBattleResult model = battleResults.get(position);
        imageLoader.loadImage(holder.avatar, model.defenderImageBaseCacheKey, model.defenderImageBaseCacheKey, position);
        holder.level.setText(String.valueOf(model.defenderLevel));

        // Set the title text.
        Outcome outcome = Outcome.outcomeOf(model);
        TextView titleView = holder.title;
        String won = resources.getString(ResourceIds.getString("hate_and_revenge_history_won"));
        String lose = resources.getString(ResourceIds.getString("hate_and_revenge_history_lose"));
        String defenderUsername;
        // When the player state's id equals the defender id, the title shows "YOU" instead of the
        // defender's username.
        if (GameDataManager.INSTANCE.playerState.player.mPlayerID.equals(model.defenderId)) {
            defenderUsername = "YOU";
        } else {
            defenderUsername = model.defenderUsername;
        }

        String title;
        // A loss uses the lose wording; a win with roleType 3 uses the alternative-revenge format,
        // which names only the attacker; any other win uses the won wording.
        if (!model.isPlayerWin) {
            title = resources.getString(ResourceIds.getString("hate_and_revenge_history_title_format"), defenderUsername,
                    lose, model.attackerUsername);
        } else if (model.roleType == 3) {
            title = resources.getString(ResourceIds.getString("hate_and_revenge_history_alternative_revenge"), model.attackerUsername);
        } else {
            title = resources.getString(ResourceIds.getString("hate_and_revenge_history_title_format"), defenderUsername,
                    won, model.attackerUsername);
        }
        titleView.setText(title);
        // The color name comes from Outcome: red for a loss, green otherwise.
        CommonUtils.setTextColorByName(outcome.color, resources, holder.title);

        holder.date.setText(ItemUtils.formatTimeAgo(RPGPlusApplication.context, model.elapsedSeconds, true));
        // A recycled button gets the new row's result as its tag.
        holder.detailButton.setTag(model);
        holder.detailButton.setOnClickListener(clickListener);
        return convertView;
    }

    private static class ViewHolder {
        public RPGPlusAsyncImageView avatar;
        public AutoResizeTextView    level;
        public AutoResizeTextView    title;
        public CustomTextView        date;
        public StyleableButton       detailButton;
    }

    /**
     * Maps a result to the color name passed to setTextColorByName.
     */
    enum Outcome {
        WON("green"),
        LOSE("red"),
        ALTERNATIVE_REVENGE("green");

        public final String color;

        Outcome(String color) {
            this.color = color;
        }

        /**
         * A loss decides first; a win with a non-null, non-empty alternativePlayerId is
         * ALTERNATIVE_REVENGE, and any other win is WON.
         */
        public static Outcome outcomeOf(HrBattleResult battleResult) {
            if (!battleResult.isPlayerWin) {
                return LOSE;
            }

            String alternativePlayerId = battleResult.alternativePlayerId;
            if (alternativePlayerId != null && !alternativePlayerId.isEmpty()) {
                return ALTERNATIVE_REVENGE;
            }
            return WON;
        }
    }
}
