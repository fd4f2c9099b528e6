/*
 * Modal dialog showing a chat user's name and, during a king-of-the-hill war, the points of that
 * user's guild. Report and mute actions appear when the user is someone other than the local
 * player. The guild is found by matching the ID in the user's chat metadata against the current
 * war's guild list. Mute runs a chat command behind a wait dialog and answers through an inner
 * protocol. That protocol dismisses the wait dialog, closes any linked block-player popup, and
 * either toasts or shows an error dialog. Report hands the user and the dialog's guild ID to the
 * chat manager.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.command.MuteChatUserCommand;
import jp.talveren.rpgplus.chat.data.ChatUser;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class KingOfTheHillPlayerInfoDialog extends CenteredDialog {
    public final ChatUser user;
    public final String guildId;
    public BlockPlayerPopup playerInfo;
    public ProgressErrorPresenter progressIndicator = null;

    public KingOfTheHillPlayerInfoDialog(Context context, ChatUser user, String guildId) {
        super(ResourceIds.getLayout("king_of_the_hill_player_info"), ResourceIds.getStyle("Theme_Translucent_Dim"), context, CenteredDialog.DialogFlag.MODAL);

        this.user = user;
        this.guildId = guildId;
        TextView name = (TextView) this.findViewById(ResourceIds.getId("name"));
        name.setText(user.name);
        // The view with the points ID receives the guild's point total, formatted with the event's
        // decimal format.
        TextView guildName = (TextView) this.findViewById(ResourceIds.getId("points"));
        String chatGuildId = user.metadata.guildId;
        War war = KothEventState.getInstance().war;
        Guild playerGuild = null;

        // With no war or no guild list, the search is skipped and the points view keeps its layout
        // text.
        if (war != null && war.guilds != null) {
            for (Guild guild : war.guilds) {
                // The first guild whose ID matches wins; each guild.id must be non-null here
                // because equals is called on it.
                if (guild.id.equals(chatGuildId)) {
                    playerGuild = guild;
                    break;
                }
            }
        }

        if (playerGuild == null) {
            KingOfTheHillPlayerInfoDialog.class.getSimpleName();
            String message = "No guild found with ID: " + chatGuildId;
        } else {
            long pts = playerGuild.points;
            guildName.setText(KothEventState.DECIMAL_FORMAT.format(pts));
        }

        View report = this.findViewById(ResourceIds.getId("report"));
        View mute = this.findViewById(ResourceIds.getId("mute"));

        // Report and mute are hidden for the local player's own entry; INVISIBLE keeps their
        // layout space.
        if (!GameDataManager.INSTANCE.playerState.player.mPlayerID.equals(user.id)) {
            ReportClickListener reportClickListener = new ReportClickListener(user, guildId);
            MuteClickListener muteClickListener = new MuteClickListener(this.progressIndicator, user);
            report.setOnClickListener(reportClickListener);
            mute.setOnClickListener(new ShowDialogClickListener2(this, muteClickListener));
        } else {
            report.setVisibility(View.INVISIBLE);
            mute.setVisibility(View.INVISIBLE);
        }

        View progressBar = this.findViewById(ResourceIds.getId("progress_bar"));
        Context c = this.getContext();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(c, ResourceIds.getStyle("AppCompatProgressDialog"));
        this.progressIndicator = new ProgressErrorPresenter(progressBar, null, contextThemeWrapper);
        View closeButton = this.findViewById(ResourceIds.getId("close_button"));
        CommonUtils.setDialogClickListener(this, closeButton);
    }

    /**
     * Shows a wait dialog over the owning activity, then sends the mute command for the user's ID.
     */
    class MuteClickListener extends ThrottleOnClickListener {
        private final ProgressErrorPresenter progressIndicator;
        private final ChatUser user;

        public MuteClickListener(ProgressErrorPresenter progressIndicator, ChatUser user) {
            this.progressIndicator = progressIndicator;
            this.user = user;
        }

        @Override
        public void doOnClick(View v) {
            Context context = v.getContext();
            WaitDialog2.show5(KingOfTheHillPlayerInfoDialog.this.getOwnerActivity());
            // The command and protocol hold the clicked view's context only weakly.
            KingOfTheHillPlayerInfoDialog.MuteClickListener.MuteProtocol muteProtocol = new KingOfTheHillPlayerInfoDialog.MuteClickListener.MuteProtocol(new WeakReference<>(context), this.progressIndicator, this.user);
            String playerGuid = this.user.id;
            (new MuteChatUserCommand(new WeakReference<>(context), muteProtocol, this.progressIndicator, playerGuid)).execute();
        }

        private class MuteProtocol extends MuteChatUserCommand.MuteChatUserCommandProtocol {
            private final ChatUser user;

            public MuteProtocol(WeakReference<Context> contextRef, ProgressErrorPresenter indicator, ChatUser user) {
                super(contextRef, indicator);
                this.user = user;
            }

            /**
             * Dismisses the wait dialog first, then the block-player popup if one was linked
             * through setPlayerInfo, and toasts only while the context is still alive.
             */
            @Override
            public void onSuccess() {
                WaitDialog2.dismiss();
                if (KingOfTheHillPlayerInfoDialog.getPlayerInfo(KingOfTheHillPlayerInfoDialog.this) != null) {
                    KingOfTheHillPlayerInfoDialog.getPlayerInfo(KingOfTheHillPlayerInfoDialog.this).dismiss();
                }

                if (this.contextRef != null && this.contextRef.get() != null) {
                    Context context = (Context) this.contextRef.get();
                    String playerName = this.user.name;
                    String text = context.getString(ResourceIds.getString("player_successfully_muted"), playerName);
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public boolean onError(String errorType) {
                WaitDialog2.dismiss();
                // Only INVALID_PLAYER is handled here, with a sorry dialog and a true return; any
                // other type returns false, so this protocol leaves it unhandled.
                if ("INVALID_PLAYER".equals(errorType)) {
                    ConditionalDialogBuilder dialog = new ConditionalDialogBuilder(KingOfTheHillPlayerInfoDialog.this.getContext());
                    dialog.setTitleResId(ResourceIds.getString("sorry"));
                    dialog.setMessageResId(ResourceIds.getString("we_were_unable_to_mute"));
                    dialog.showDialog();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private class ReportClickListener extends ThrottleOnClickListener {
        private final ChatUser user;
        private final String guildId;

        public ReportClickListener(ChatUser user, String guildId) {
            this.user = user;
            this.guildId = guildId;
        }

        @Override
        public void doOnClick(View v) {
            // Passes the guild ID given to the dialog, which need not be the one read from the
            // user's metadata for the points lookup.
            ChatManager.instance.reportPlayer(KingOfTheHillPlayerInfoDialog.this, this.user, this.guildId);
        }
    }

	public static BlockPlayerPopup getPlayerInfo(KingOfTheHillPlayerInfoDialog t) {
		return t.playerInfo;
	}

	/**
	 * Returns the popup it stores so the call can be used inline.
	 */
	public static BlockPlayerPopup setPlayerInfo(KingOfTheHillPlayerInfoDialog t, BlockPlayerPopup playerInfo) {
		t.playerInfo = playerInfo;
		return playerInfo;
	}

	public static ChatUser getUser(KingOfTheHillPlayerInfoDialog t) {
		return t.user;
	}
}
