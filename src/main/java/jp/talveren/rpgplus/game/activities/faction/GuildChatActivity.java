/*
 * Shows a guild's wall posts in a list. onCreate requests "get_guild_wall_posts" for the parent
 * GuildActivity's guild, and the shared protocol fills the adapter and caches the result in
 * CCGameInformation. onResume reloads the adapter from that cache. A post's expand control opens a
 * dialog, and its delete control sends "delete_guild_wall_post" through the same protocol. The
 * protocol's error handler chooses an alert by method name and reason.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildPostIdParam;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.GuildWallList;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;

public class GuildChatActivity extends CCActivity implements View.OnClickListener {
    /**
     * The adapter is fed either from the cached wall list or from each successful response.
     */
    protected GuildWallAdapter mAdapter = new GuildWallAdapter(this);
    public ListView mPostListView;

    /**
     * Created when the activity is constructed, and used to post adapter updates from the success
     * callback.
     */
    final Handler handler = new Handler();
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

        }
    };

    private final CommandProtocol protocol = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse cr, String requestClass, String requestId) {
            WaitDialog.close();
            HashMap<String, String> returnValue;
            String method;
            // A missing response is treated as a generic delete error, so it reaches the delete
            // branch's default case and its finish listener.
            if (cr != null) {
                returnValue = (HashMap<String, String>) cr.mReturnValue;
                method = cr.mMethod;
            } else {
                returnValue = new HashMap<>();
                returnValue.put("reason", "GENERIC_ERROR");
                method = "delete_guild_wall_post";
            }
            String reason = returnValue.get("reason");

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GuildChatActivity.this, R.style.RPGPlusTheme_DialogBase_NoTitle));
            // By default OK only dismisses the alert; the branches below may replace it with the
            // parent's restart or finish listener.
            builder.setPositiveButton(R.string.OK, dismissListener);

            GuildActivity pGuildActivity = (GuildActivity) getParent();
            if (method.equals("delete_guild_wall_post")) {
                switch (GuildErrorCode.fromString(reason)) {
                case INSUFFICIENT_RANK:
                    builder.setTitle(R.string.guild_NOT_ENOUGH_TITLE);
                    builder.setMessage(R.string.guild_NOT_AUTHORIZED);
                    builder.setPositiveButton(R.string.OK, pGuildActivity.restartClickListener);
                    break;
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.guild_ERROR_NOT_IN_GUILD);
                    builder.setMessage(R.string.shared_string_048f);
                    builder.setPositiveButton(R.string.OK, pGuildActivity.restartClickListener);
                    break;
                default:
                    builder.setTitle(R.string.guild_ERROR_GENERIC);
                    builder.setMessage(R.string.guild_ERROR_CONTACT_GSE);
                    builder.setPositiveButton(R.string.OK, pGuildActivity.finishClickListener);
                    break;
                }

            } else if (method.equals("get_guild_wall_posts")) {
                switch (GuildErrorCode.fromString(reason)) {
                // Both not-in-guild reasons keep the plain dismiss button rather than restarting
                // or finishing.
                case NO_PLAYER_GUILD:
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.guild_ERROR_NOT_IN_GUILD);
                    builder.setMessage(R.string.shared_string_048f);
                    break;
                default:
                    builder.setTitle(R.string.guild_ERROR_GENERIC);
                    builder.setMessage(R.string.guild_ERROR_CONTACT_GSE);
                    builder.setPositiveButton(R.string.OK, pGuildActivity.finishClickListener);
                    break;
                }
            } else {
                builder.setTitle(R.string.guild_ERROR_GENERIC);
                builder.setMessage(R.string.guild_ERROR_CONTACT_GSE);
                builder.setPositiveButton(R.string.OK, pGuildActivity.finishClickListener);
            }
            builder.show();
        }

        @Override
        public void onCommandSuccess(CommandResponse cr) {
            // Any success, including a delete, is read as a GuildWallList, so the list is replaced
            // with whatever the server returns.
            GuildWallList readList = (GuildWallList) cr.mReturnValue;
            final List<GuildWall> list = readList.toGuildList();
            // toGuildList is called separately for the cache and for the adapter.
            CCGameInformation.getInstance().mGuildWall = readList.toGuildList();
            // The adapter update is posted to the handler rather than applied directly in the
            // callback.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // The wait dialog may close before the posted update has run.
            WaitDialog.close();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_wall_activity);
        // Closed by either protocol callback.
        WaitDialog.show(getParent());
        String requestId;
        ArrayList<Object> argList = new ArrayList<>();

        mPostListView = (ListView) findViewById(R.id.guild_post_chat_wall_listView);

        // onCreate requires the parent to be a GuildActivity whose guild details are already
        // loaded.
        argList.add(new GuildIdParam(((GuildActivity) getParent()).guildDetails.mSummary.mGuildId));
        requestId = argList.get(0).toString();

        new Command("get_guild_wall_posts", "guilds.guilds", argList, true, requestId, protocol);

        // setup list
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the cached list is shown until the request
        // returns and replaces it.
        mAdapter.setList(CCGameInformation.getInstance().mGuildWall);
        // setup list
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void onClickPost(View view) {
        // Opens the posting screen; when this activity resumes, onResume reloads the list from the
        // cache.
        startActivity(new Intent(this, GuildPostingActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.guild_post_chat_expand: {
            // Expects the clicked view's tag to hold the GuildWall for that row.
            GuildChatExpandDialog d = new GuildChatExpandDialog(this, (GuildWall) view.getTag());
            d.show();
            break;
        }
        case R.id.guild_post_chat_delete: {
            String requestId;
            ArrayList<Object> argList = new ArrayList<>();
            // The post id comes from the same row tag; the wait dialog then covers the request
            // until a callback closes it.
            argList.add(new GuildPostIdParam(((GuildWall) view.getTag()).mId));
            WaitDialog.show(getParent());
            requestId = argList.get(0).toString();
            new Command("delete_guild_wall_post", "guilds.guilds", argList, true, requestId, protocol);
            break;
        }
        }
    }

    /**
     * Rebinds the adapter and refreshes the list without changing its contents.
     */
    protected void addToAdapter() {
        // setup list
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
