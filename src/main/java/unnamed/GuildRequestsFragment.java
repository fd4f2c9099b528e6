/*
 * Shows the guild's pending join requests in a list and handles accepting or rejecting them, one
 * at a time or all at once, plus opening a requester's profile. onCreateView inflates the layout
 * and keeps it in runningView. onResume relies on that view: it finds the list, sets button
 * visibility from the viewing member's accept_join_request permission, and feeds the requests
 * stored in GameDataManager to the shared RequestAdapter. Button clicks show a wait dialog and
 * open a JoinRequestDialog that carries a server command name and parameters. runCommand sends
 * guilds.guilds commands, and on success RequestCommandCallback updates the shared GuildState and
 * GameDataManager and redraws the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildRequestParam;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class GuildRequestsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view set in onCreateView. onResume looks up the list and the bulk buttons inside it, so
     * onCreateView must run first.
     */
    public View runningView;
    /**
     * Set in onResume. Each RequestCommandCallback built by runCommand keeps the value it had at
     * that moment.
     */
    public ListView requestList;

    /**
     * Dispatches on the clicked view's id. Row buttons and the row background carry their
     * GuildJoinRequests as the view tag, set in getView. The accept-all and reject-all branches
     * pass a null request and an empty parameter list.
     */
    @Override
    public void onClick(View view) {

        // A new list per click. The per-request branches add one GuildRequestParam wrapping the
        // requester's player id.
        ArrayList<Object> params = new ArrayList<Object>();
        String modalString = null;
        if (view.getId() == ResourceIds.getId("accept_button")) {
            WaitDialog.show(getActivity());
            GuildJoinRequests joinRequest = ((GuildJoinRequests) view.getTag());
            params.add(new GuildRequestParam(joinRequest.mPlayerId));
            modalString = this.getText(ResourceIds.getString("faction_request_accept")).toString();
            JoinRequestDialog dialog = new JoinRequestDialog(this, modalString, joinRequest, "accept_join_request", params);
            dialog.show();
        }

        else if (view.getId() == ResourceIds.getId("remove_button")) {
            WaitDialog.show(getActivity());
            GuildJoinRequests joinRequest = ((GuildJoinRequests) view.getTag());
            params.add(new GuildRequestParam(joinRequest.mPlayerId));
            modalString = this.getText(ResourceIds.getString("faction_request_reject")).toString();
            JoinRequestDialog dialog = new JoinRequestDialog(this, modalString, joinRequest, "reject_join_request", params);
            dialog.show();
        }

        else if (view.getId() == ResourceIds.getId("accept_all_button")) {
            WaitDialog.show(getActivity());
            modalString = this.getText(ResourceIds.getString("faction_accept_all")).toString();
            JoinRequestDialog dialog = new JoinRequestDialog(this, modalString, null, "accept_all_join_requests", params);
            dialog.show();
        }

        else if (view.getId() == ResourceIds.getId("reject_all_button")) {
            WaitDialog.show(getActivity());
            modalString = this.getText(ResourceIds.getString("faction_reject_all")).toString();
            JoinRequestDialog dialog = new JoinRequestDialog(this, modalString, null, "reject_all_join_requests", params);
            dialog.show();
        }

        else if (view.getId() == ResourceIds.getId("faction_request_background")) {
            // This branch opens no confirmation dialog and sends load_rival straight away, in the
            // battle.battle scope.
            GuildJoinRequests joinRequest = ((GuildJoinRequests) view.getTag());
            // The raw player id is passed here, not a GuildRequestParam.
            params.add(joinRequest.mPlayerId);
            WaitDialog.show(getActivity());
            // Load the requester as a rival to show their profile.
            new Command(new WeakReference<Activity>(getActivity()), "load_rival", "battle.battle", params, Command.SYNCHRONOUS, null, this.callback);
        }

    }
    
    /**
     * Shared handler for load_rival responses, built with a reference to this fragment.
     */
    public final CommandProtocol callback = new LoadRivalCommandProtocol(this);

    /**
     * Shows a wait dialog and sends the command in the guilds.guilds scope. The first parameter's
     * string form is passed as the user id, or null for the bulk actions whose list is empty. The
     * hosting activity must be a GuildFragmentActivity or the cast throws. requestList should
     * already be set by onResume, because the callback keeps it.
     */
    public void runCommand(String command, ArrayList<Object> params) {
        WaitDialog.show(getActivity());
        String scope = "guilds.guilds";
        String userId = params.size() > 0 ? params.get(0).toString() : null;
        GuildFragmentActivity activity = ((GuildFragmentActivity) getActivity());
        RequestCommandCallback callback = new RequestCommandCallback(activity, this.requestList, adapter);
        new Command(new WeakReference<Activity>(getActivity()), command, scope, params, Command.SYNCHRONOUS, userId, callback);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to the container.
        View v = layoutInflater.inflate(ResourceIds.getLayout("faction_requests"), viewGroup, false);

        // Only the bulk buttons are wired here; each row's buttons and background get the listener
        // in RequestAdapter.getView.
        View acceptAllButton = v.findViewById(ResourceIds.getId("accept_all_button"));
        acceptAllButton.setOnClickListener(this);

        View rejectAllButton = v.findViewById(ResourceIds.getId("reject_all_button"));
        rejectAllButton.setOnClickListener(this);

        runningView = v;
        return v;
    }

    

    /**
     * One adapter shared by onResume and every command callback, so fresh data always lands in the
     * same list.
     */
    public final RequestAdapter adapter = new RequestAdapter();
    
    /**
     * Adapter over the current join requests. Each row shows the requester's avatar, level and
     * name, with accept and remove buttons.
     */
    public class RequestAdapter extends BaseAdapter {

        /**
         * Avatar loader rebuilt by each setRequests call with a non-null list. getView uses it, so
         * such a call must come before any row is drawn.
         */
        public OutfitImageLoader bonusView;
        /**
         * Null until setRequests gives it a list, and getCount reports 0 rows while it is null.
         */
        public List<GuildJoinRequests> requests = null;

        // Defines the view caching pattern.
        private class ViewHolder {
            public RPGPlusAsyncImageView avatarView;
            public TextView levelView;
            public CustomTextView nameView;
            public StyleableButton acceptButton, removeButton;
            public ImageView backgroundView;
        }

        /**
         * Builds one PlayerOutfit per request from its outfit cache key, in list order, for a new
         * image loader. Passing null keeps the previous loader.
         */
        public void setRequests(List<GuildJoinRequests> requests) {
            this.requests = requests;

            // Build the outfit image loader for the requesters' avatars
            if (this.requests != null) {
                List<PlayerOutfit> outfits = new ArrayList<PlayerOutfit>(this.requests.size());
                for (GuildJoinRequests request : this.requests) {
                    outfits.add(new PlayerOutfit(request.mOutfitBaseCacheKey));
                }
                this.bonusView = new OutfitImageLoader(GuildRequestsFragment.this.getActivity(), outfits);
            }
        }

        @Override
        public int getCount() {
            return requests == null ? 0 : requests.size();
        }

        @Override
        public Object getItem(int position) {
            // Only valid after setRequests and for positions below getCount.
            return requests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change when the list is replaced.
            return position;
        }

        /**
         * When a convertView is given, its ViewHolder is read back from the tag. Otherwise the row
         * is inflated, its child views are cached in a new holder, and the buttons and background
         * are wired to the fragment's onClick. Every call then re-tags those three views with this
         * position's request, which is how onClick knows which request was clicked.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) GuildRequestsFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(ResourceIds.getLayout("faction_request_list_item"), parent, false);

                holder.avatarView = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("requester_avatar_imageview"));
                ImageView imageView = (ImageView) view.findViewById(ResourceIds.getId("member_level_imageview"));
                holder.levelView = (TextView) view.findViewById(ResourceIds.getId("member_level_textview"));
                holder.nameView = (CustomTextView) view.findViewById(ResourceIds.getId("requester_name_textview"));
                holder.acceptButton = (StyleableButton) view.findViewById(ResourceIds.getId("accept_button"));
                holder.removeButton = (StyleableButton) view.findViewById(ResourceIds.getId("remove_button"));
                holder.acceptButton.setOnClickListener(GuildRequestsFragment.this);
                holder.removeButton.setOnClickListener(GuildRequestsFragment.this);
                holder.backgroundView = (ImageView) view.findViewById(ResourceIds.getId("faction_request_background"));
                holder.backgroundView.setOnClickListener(GuildRequestsFragment.this);
                view.setTag(holder);
            }
            else {
                view = v;
                holder = (ViewHolder) view.getTag();
            }

            // If Allowed to accept
            if (GuildFragmentActivity.GuildState.getInstance().member.mPermissions.contains("accept_join_request")) {
                // Accept and remove appear only for members whose permissions include
                // accept_join_request. INVISIBLE keeps the row layout unchanged.
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.acceptButton.setVisibility(View.INVISIBLE);
                holder.removeButton.setVisibility(View.INVISIBLE);
            }

            // Runs on every bind, recycled or not, so a reused row never keeps the previous
            // request's text or tags.
            GuildJoinRequests invitation = requests.get(position);
            holder.levelView.setText(String.valueOf(invitation.mLevel));
            holder.nameView.setText(String.valueOf(invitation.mUserName));
            holder.acceptButton.setTag(invitation);
            holder.removeButton.setTag(invitation);
            holder.backgroundView.setTag(invitation);
            // The position passed here equals the index of this request's PlayerOutfit in the list
            // built by setRequests.
            this.bonusView.loadImage(holder.avatarView, invitation.mOutfitBaseCacheKey, invitation.mImageBaseCacheKey, position);
            return view;
        }
    }

    /**
     * Re-reads the join requests from GameDataManager on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Looked up here rather than in onCreateView, so requestList stays null until the first
        // resume.
        this.requestList = (ListView) runningView.findViewById(ResourceIds.getId("guild_request_list"));

        // Must be non-null, since size() is called on it below.
        ArrayList<GuildJoinRequests> requests = GameDataManager.INSTANCE.getGuildDetails().mJoinRequests;

        // If Allowed to accept
        if (GuildFragmentActivity.GuildState.getInstance().member.mPermissions.contains("accept_join_request")) {
            CommonUtils.setVisibilityByName("accept_all_button", runningView, View.VISIBLE);
            CommonUtils.setVisibilityByName("reject_all_button", runningView, View.VISIBLE);
        }
        else {
            CommonUtils.setVisibilityByName("accept_all_button", runningView, View.INVISIBLE);
            CommonUtils.setVisibilityByName("reject_all_button", runningView, View.INVISIBLE);
        }

        // With no pending requests, the empty text is shown and the bulk buttons are set to GONE.
        // This overrides the permission-based visibility set just above.
        if (requests.size() > 0) {
            CommonUtils.setVisibilityByName("request_no_pending_textview", runningView, View.INVISIBLE);
        }
        else {
            CommonUtils.setVisibilityByName("request_no_pending_textview", runningView, View.VISIBLE);
            CommonUtils.setVisibilityByName("accept_all_button", runningView, View.GONE);
            CommonUtils.setVisibilityByName("reject_all_button", runningView, View.GONE);
        }

        // The adapter is attached before it has data. The notify call below makes the list pick up
        // the rows.
        this.requestList.setAdapter(adapter);
        adapter.setRequests(requests);
        // setRequests(...) does not notify the list, so refresh it here.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the results of runCommand. It keeps the list and adapter it was built with, rather
     * than reading the fragment's fields when the response arrives.
     */
    private class RequestCommandCallback extends GuildCommandProtocol {
        public final ListView requestList;
        public final RequestAdapter requestAdapter;

        public RequestCommandCallback(Context context, ListView requestList, RequestAdapter requestAdapter) {
            super(context, null);
            this.requestList = requestList;
            this.requestAdapter = requestAdapter;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // Reports insufficient rank, not in guild and member capacity reached as the retryable
            // errors for these commands.
            return Arrays.asList(FactionErrorType.INSUFFICIENT_RANK, FactionErrorType.NOT_IN_GUILD, FactionErrorType.MEMBER_CAPACITY_REACHED);
        }

        @Override
        public void onCommandError(final CommandResponse response, String errorType,
                                   String errorMsg) {
            // Closes the wait dialog opened by onClick and runCommand before the base class
            // handles the error.
            WaitDialog.close();

            super.onCommandError(response, errorType, errorMsg);
        }

        @Override
        public void onCommandSuccess(final CommandResponse response) {

            // Closes the wait dialog before the response is processed.
            WaitDialog.close();

            // The return value is read as a map whose guild_details entry the application's object
            // mapper converts into GuildDetails.
            Map rv = (Map) response.mReturnValue;

            GuildDetails guild = RPGPlusApplication.getObjectMapper().convertValue(
                    rv.get("guild_details"), GuildDetails.class);

            // do GuildRank hookups
            guild.updateMemberRanks();

            // Find the viewing player's membership and the guild leader
            for (Object thisObject : guild.mGuildMembers.toArray()) {
                // Walks a copy made by toArray. The member whose id matches the viewing player
                // becomes GuildState's member, which the permission checks read. The leader-ranked
                // member's name becomes the summary's owner name.
                GuildMember member = (GuildMember) thisObject;
                String playerId = member.mPlayerID;

                if (playerId.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    GuildFragmentActivity.GuildState.getInstance().member = member;
                }
                if (member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
                    guild.mSummary.mOwnerName = member.mUsername;
                }

            }

            // Index the guild inventory by item id and total its quantity
            Map inventoryByItem = new HashMap<>();
            // Reset before summing, so the total reflects only this response and stays 0 for an
            // empty inventory. Entries sharing an item id keep only the last one in the map, but
            // all their quantities still count. For example, two entries for item 7 with
            // quantities 2 and 3 leave the second in the map and add 5 to the total.
            GuildFragmentActivity.GuildState.getInstance().totalInventory = 0;
            for (int i = 0; i < guild.mInventoryList.size(); i++) {
                inventoryByItem.put(guild.mInventoryList.get(i).mItemId, guild.mInventoryList.get(i));
                GuildFragmentActivity.GuildState.getInstance().totalInventory += guild.mInventoryList.get(i).mQuantity;
            }
            GuildFragmentActivity.GuildState.getInstance().inventoryByItem = inventoryByItem;

            if (GuildRequestsFragment.this.getParentFragment() != null) {
                ((GuildTabsFragment) GuildRequestsFragment.this.getParentFragment()).updateRequestsBadge();
            }
            
        	
            ArrayList<GuildJoinRequests> requests = guild.mJoinRequests;

            // Replaces the adapter's data, reattaches it and notifies, so the list redraws with
            // the new rows.
            this.requestAdapter.setRequests(requests);
            this.requestList.setAdapter(this.requestAdapter);
            this.requestAdapter.notifyDataSetChanged();

            // Stored so the next onResume reads these refreshed requests.
            GameDataManager.INSTANCE.setGuildDetails(guild);

            // Views are found through the activity instead of runningView. The empty-state rules
            // mirror onResume.
            if (requests.size() > 0) {
                GuildRequestsFragment.this.getActivity().findViewById(ResourceIds.getId("request_no_pending_textview")).setVisibility(View.INVISIBLE);
            }
            else {
                GuildRequestsFragment.this.getActivity().findViewById(ResourceIds.getId("request_no_pending_textview")).setVisibility(View.VISIBLE);
                GuildRequestsFragment.this.getActivity().findViewById(ResourceIds.getId("accept_all_button")).setVisibility(View.GONE);
                GuildRequestsFragment.this.getActivity().findViewById(ResourceIds.getId("reject_all_button")).setVisibility(View.GONE);
            }
            
            if(GuildRequestsFragment.this.getParentFragment() instanceof GuildTabsFragment) {
                ((GuildTabsFragment)GuildRequestsFragment.this.getParentFragment()).updateRequestsBadge();
            }

        }
    }
}
