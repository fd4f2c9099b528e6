/*
 * Lists past world domination winners in a ListView, one row per WorldDominationGuild passed in.
 * WinnersAdapter inflates a row only when none is recycled and caches its views in a
 * WinnersViewHolder stored as the row tag. On every bind it sets the flag, country name and guild
 * name directly. The guild portrait goes through a database task: onPreExecute parses the outfit
 * string, doInBackground looks up the body and hair options with the adapter it is given, and
 * onPostExecute hands both to CCPortraitImage to draw into the row's portrait view. The close
 * button only dismisses.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import unnamed.WinnersViewHolder;

// TODO: This class seems pretty simple?
// This class displays the list of winners of each world domination game.
public class WinnersListDialog extends CCBasicDialog {
    public WinnersListDialog(final Context context, ArrayList<WorldDominationGuild> list) {
        super(context, R.style.CCBasicDialogStyle);
        setContentView(R.layout.dialog_wd_winners_list);

        ListView winners = (ListView) findViewById(R.id.clan_world_domination_winners_list);
        // The list becomes the adapter's backing data. getView inflates the row layout itself
        // instead of relying on ArrayAdapter's default view.
        WinnersAdapter adapter = new WinnersAdapter(context, R.layout.world_domination_winners_item, list);
        winners.setAdapter(adapter);

        final Button closeButton = (Button) findViewById(R.id.popup_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Android ListView adapter;
     */
    public static class WinnersAdapter extends ArrayAdapter<WorldDominationGuild> {
        // do i need to make this synchronized?
        private final LayoutInflater inflater;

        public WinnersAdapter(Context context, int textViewResourceId, List<WorldDominationGuild> list) {
            super(context, textViewResourceId, list);
            // The inflater is fetched once per adapter and reused for every new row.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WinnersViewHolder holder;
            View v = convertView;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // holder attached as the tag. Otherwise the holder is read back from the tag, which
            // avoids repeated findViewById calls.
            if (v == null) {
                v = inflater.inflate(R.layout.world_domination_winners_item, null);
                holder = new WinnersViewHolder(this, null);
                holder.flag = (AsyncImageView) v.findViewById(R.id.clan_world_domination_flag);
                holder.country = (TextView) v.findViewById(R.id.clan_world_domination_country_name);
                holder.portrait = (AsyncImageView) v.findViewById(R.id.clan_world_domination_player_portrait);
                holder.guildName = (TextView) v.findViewById(R.id.event_schedule_item_event_name);
                v.setTag(holder);
            } else {
                holder = (WinnersViewHolder) v.getTag();
            }

            // Every field is set again on each call, because a recycled row still shows the
            // previous item's values.
            WorldDominationGuild item = getItem(position);
            holder.flag.setUrl(AssetUtils.getWorldDominationFlagImagePath(item.mCountryName));
            holder.country.setText(item.mCountryName);
            holder.guildName.setText(item.mGuildName);
            // A new portrait task starts on each bind, recycled rows included.
            loadFlagPortrait(item.mImageBaseCacheKey, holder.portrait);
            return v;
        }

        /**
         * Loads the portrait for the given outfit string into the portrait view.
         *
         * @param outfitArg     the portrait outfit string, or null for a default outfit
         * @param portraitView  view to set after loading task
         */
        private void loadFlagPortrait(final String outfitArg, final AsyncImageView portraitView) { // try to get rid of this somehow
            // DatabaseTask is an inner class of the agent, hence the agent.new form. The task's
            // fields carry data between its phases, so outfit must be parsed before doInBackground
            // reads mBody and mHair, and both options must be set before onPostExecute uses them.
            final DatabaseAgent.DatabaseTask task = RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                private String outfitString; // what gets passed to the portrait loader
                private PlayerOutfit outfit;
                private OutfitOption bodyOption;
                private OutfitOption hairOption;

                @Override
                protected void onPreExecute() {
                    // determine whether we have custom outfit string or a default one
                    if (outfitArg == null) {
                        // use a default outfit
                        outfitString = "Male," + "Caucasian," + "ArmoredGreenCamo,"
                                + "Top_GreenCamo," + "Bottom_GreenCamo";
                    } else { outfitString = outfitArg; }

                    // parse the outfit string
                    outfit = new PlayerOutfit(outfitString);
                }

                @Override
                public void doInBackground(DatabaseAdapter databaseAdapter) {
                    // query for body and hair options
                    bodyOption = RPGPlusApplication.database().getOutfitOption(
                            databaseAdapter, outfit.mBody);
                    hairOption = RPGPlusApplication.database().getOutfitOption(databaseAdapter,
                            outfit.mHair);
                }

                @Override
                public void onPostExecute() {
                    CCPortraitImage portraitData = new CCPortraitImage();
                    portraitData.loadPortraitFromOutfit(outfitString, outfit, bodyOption,
                            hairOption, "", portraitView);
                }
            };
            // execute starts the task's phases, and this method returns without waiting for the
            // portrait.
            task.execute();
        }
    }
}
