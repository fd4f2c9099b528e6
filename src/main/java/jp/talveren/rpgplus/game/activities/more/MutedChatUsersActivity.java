/*
 * Lists the chat users the player has muted, backed by ChatManager's shared mutedUsers list.
 * onCreate binds an ArrayAdapter over that list, then runs MutedChatUsersCommand, whose callback
 * refreshes the adapter on success; progress and errors go through a ProgressErrorPresenter on the
 * progress bar. Each row's unmute button opens an UnmuteChatUserDialogView, and dismissing it
 * refreshes the list. Every onResume refreshes the list again.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.command.MutedChatUsersCommand;
import jp.talveren.rpgplus.chat.data.MutedChatUser;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.chat.dialog.UnmuteChatUserDialogView;

import unnamed.ChatCommandCallback;
import unnamed.CloseButtonListener;
import unnamed.ProgressErrorPresenter;

public class MutedChatUsersActivity extends CCActivity {

	/**
	 * Assigned in onCreate, which runs before onResume, so onResume can use it.
	 */
	public MutedChatUserAdapter mutedUsersAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.muted_player_list);

		List<MutedChatUser> mutedUsers = ChatManager.instance.mutedUsers;
		ListView mutedUsersList = (ListView) findViewById(android.R.id.list);
		// ArrayAdapter keeps the given list itself rather than a copy, so changes to ChatManager's
		// list appear after notifyDataSetChanged.
		mutedUsersAdapter = new MutedChatUserAdapter(this, mutedUsers);
		mutedUsersList.setAdapter(mutedUsersAdapter);

        ProgressErrorPresenter presenter = new ProgressErrorPresenter(findViewById(R.id.progress_bar),
                null, new ContextThemeWrapper(this, R.style.AppCompatProgressDialog));
        // The callback and command hold the activity only through weak references, so a pending
        // command does not keep the activity alive.
        MutedChatUsersCallback callback = new MutedChatUsersCallback(new WeakReference<Context>(this), presenter, mutedUsersAdapter);
        MutedChatUsersCommand command = new MutedChatUsersCommand(new WeakReference(this), callback,
                presenter);

        // The list already shows its current contents; a successful command triggers another
        // refresh.
        command.execute();

		findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
	}

	@Override
	public void onResume() {
		super.onResume();
		/* Refresh list */
		mutedUsersAdapter.notifyDataSetChanged();
	}

    /**
     * Only onSuccess is overridden; every other outcome is handled by ChatCommandCallback with the
     * presenter.
     */
    private class MutedChatUsersCallback extends ChatCommandCallback {
        public final MutedChatUserAdapter adapter;

        public MutedChatUsersCallback(WeakReference<Context> context, ProgressErrorPresenter presenter, MutedChatUserAdapter adapter) {
            super(context, presenter);
            this.adapter = adapter;
        }

        @Override
        public void onSuccess() {
            adapter.notifyDataSetChanged();
        }
    }

	private class MutedChatUserAdapter extends ArrayAdapter<MutedChatUser> {
		
		public MutedChatUserAdapter(Context context, List<MutedChatUser> mutedUsers) {
			// Resource id -1 is passed because getView inflates its own row layout and never uses
			// the default one.
			super(context, -1, mutedUsers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, and only a null convertView inflates a new one.
			// attachToRoot is false because ListView adds the row itself.
			if (convertView == null) { // need to inflate
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.muted_player_list_item,
						parent, false);
			}
			
			MutedChatUser mutedUser = getItem(position);

			TextView mutedUserNameTextView = (TextView) convertView
					.findViewById(R.id.name);
			mutedUserNameTextView.setText(mutedUser.name);

            TextView mutedUserGuildNameTextView = (TextView) convertView
                    .findViewById(R.id.guild_name);
            mutedUserGuildNameTextView.setText(mutedUser.guildName);

			View unmuteView = convertView.findViewById(R.id.unmute);
			// A new listener is set on every bind, so a recycled row's button always targets the
			// user now at this position.
			unmuteView.setOnClickListener(new MutedChatUserAdapter.MutedChatUserClickListener(
					mutedUser, this));

			return convertView;
		}
		
		/**
		 * Click listener for the unmute button in the muted users list.  Displays a prompt asking if the muted user should be unmuted.
		 */
		private class MutedChatUserClickListener implements View.OnClickListener {

			public final MutedChatUser mutedUser;
			public final MutedChatUserAdapter adapter;

			public MutedChatUserClickListener(MutedChatUser mutedUser,
					MutedChatUserAdapter adapter) {
				this.mutedUser = mutedUser;
				this.adapter = adapter;
			}

			@Override
			public void onClick(View view) {
                // The dialog uses the clicked view's context. Its dismiss listener refreshes the
                // adapter on every dismissal, whether or not the user confirmed.
                UnmuteChatUserDialogView dialog = new UnmuteChatUserDialogView(view.getContext(), mutedUser);
                dialog.setOnDismissListener(new UnmuteDismissListener(adapter));
                dialog.show();
            }
            /**
             * Dismiss handler for the dialog presented when a user selects to unmute someone.
             * Refreshes the muted users list.
             */
            private class UnmuteDismissListener implements DialogInterface.OnDismissListener {

                public final MutedChatUserAdapter adapter;

                public UnmuteDismissListener(MutedChatUserAdapter adapter) {
                    this.adapter = adapter;
                }

                @Override
                public void onDismiss(DialogInterface d) {
                    /* Refresh list */
                    adapter.notifyDataSetChanged();
                }
            }
		}
	}
}
