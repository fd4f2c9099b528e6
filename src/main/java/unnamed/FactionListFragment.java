/*
 * Fragment that lists guilds and looks one up by a nine-digit code typed across three edit fields.
 * The first onActivityCreated after onCreate shows a wait dialog and starts a GuildListLoader on
 * the shared adapter; a valid search starts another loader with the code. onClick dispatches by
 * view id to search, sort, guild panel and join actions, and sorting reorders the adapter's guild
 * list in place. A "Paste" context menu on the fields spreads clipboard text across them. The
 * fields are shown in onResume and hidden in onStop.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Collections;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildSummary;

public class FactionListFragment extends Fragment implements View.OnClickListener{

    public EditText  part1Edit;
    public EditText  part2Edit;
    public EditText  part3Edit;
    public TextView nameSortButton;
    public TextView membersSortButton;
    public ListView guildListView;
    /**
     * Set in onCreate and cleared after the first load, so the full list loads once after each
     * onCreate and not each time the view is recreated.
     */
    public boolean pendingLoad;
    /**
     * Bound to the looper of the thread that builds the fragment, and handed to each
     * GuildListLoader.
     */
    public final Handler handler = new Handler();
    /**
     * One adapter lives for the whole fragment and is passed to every loader and sort.
     */
    public final GuildListAdapter adapter = new GuildListAdapter(this);
    
    /**
     * Only index 0 changes here: it counts sort presses, its parity picks the arrow, and
     * getSortState exposes the array to the comparators.
     */
    public final int[] sortState = {0,0,0,0};

    /** Gives the sort comparators access to the current sort state. */
    public static int[] getSortState(FactionListFragment fragment) {
        return fragment.sortState;
    }

    public void searchFaction() {
        // Valid means the three fields join into exactly nine characters that parse wholly as an
        // integer; "123", "456", "789" gives "123456789" and starts a search. Anything else shows
        // the invalid-alliance alert.
        if (getFactionCode().length() == 9 && isNumeric(getFactionCode())) {
            new GuildListLoader(handler, getActivity(), adapter, getFactionCode());
            guildListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            AlertDialogBuilder alert = new AlertDialogBuilder(new ContextThemeWrapper(getActivity(), ResourceIds.getStyle("Theme_Translucent_Alert")));
            alert.setTitle(getResources().getString(ResourceIds.getString("faction_invalid_alliance"))).setMessage(getResources().getString(ResourceIds.getString("faction_invalid_alliance_desc")))
                    .setPositiveButton(getResources().getString(ResourceIds.getString("faction_ok")), new DismissDialogListener2(this));
            alert.show();
            WaitDialog.close();
        }
    }

    /**
     * Each press bumps the shared counter: an odd count shows the down arrow and an even count the
     * up arrow, and the members arrow is cleared. The first press makes the count 1 and shows
     * arrow_down_white.
     */
    public void sortByName() {
		sortState[0]++;
        Drawable drawable = null;
		if(sortState[0]%2 == 0) {
			drawable = getResources().getDrawable(ResourceIds.getDrawable("arrow_up_white"));
		} else {
			drawable = getResources().getDrawable(ResourceIds.getDrawable("arrow_down_white"));
		}
		nameSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		Collections.sort(adapter.guilds, new GuildNameComparator(this));
		guildListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
    }


    public void sortByMembers() {
		// Shares its counter with sortByName, so switching columns carries the parity on: name
		// then members makes the count 2 and shows the up arrow.
		sortState[0]++;
        Drawable drawable = null;
		if(sortState[0]%2 == 0) {
			drawable = getResources().getDrawable(ResourceIds.getDrawable("arrow_up_white"));
		} else {
			drawable = getResources().getDrawable(ResourceIds.getDrawable("arrow_down_white"));
		}
		nameSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		
		// The sort works in place; setting the adapter again and notifying redraws the list in its
		// new order.
		Collections.sort(adapter.guilds, new MembersComparator(this));
		guildListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final TextWatcher textWatcherF1 = new Field1TextWatcher(this);
        final TextWatcher textWatcherF2 = new Field2TextWatcher(this);
        final TextWatcher textWatcherF3 = new Field3TextWatcher(this);

        part1Edit.addTextChangedListener(textWatcherF1);
        part2Edit.addTextChangedListener(textWatcherF2);
        part3Edit.addTextChangedListener(textWatcherF3);

        super.registerForContextMenu(part1Edit);
        super.registerForContextMenu(part2Edit);
        super.registerForContextMenu(part3Edit);
        
        // Only the first run after onCreate loads the full list; later view recreations reuse the
        // adapter's data.
        if (this.pendingLoad) {
            WaitDialog.show(getActivity());
            new GuildListLoader(handler, getActivity(), adapter);
            guildListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            pendingLoad = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.getId("search_button")) {
            searchFaction();
        } else if (id == ResourceIds.getId("name_button")) {
            sortByName();
        } else if (id == ResourceIds.getId("members_button")) {
            sortByMembers();
        } else if (id == ResourceIds.getId("panel_layout")) {
        	GuildDetails currentGuild = GameDataManager.INSTANCE.getGuildDetails();
        	// Tapping the player's own guild switches to the faction information tab instead of
        	// opening the info dialog; the panel's tag must be a GuildSummary.
        	if (currentGuild != null && ((GuildSummary)view.getTag()).mGuildId.equals(currentGuild.mSummary.mGuildId)) {	
        		((GuildFragmentActivity) getActivity()).setCurrentTab("faction_information");
        	} else {
	        	GuildInfoDialog dialog = new GuildInfoDialog(getActivity(), (GuildSummary)view.getTag());
	        	dialog.show();
        	}
        } else if (id == ResourceIds.getId("request_button") || id == ResourceIds.getId("join_button")) {
    		GuildSummary guild = (GuildSummary) view.getTag();
    		
    		// A runnable for after the join is passed only for open-enrollment guilds
    		// (mAllowOpenEnrollment above 0) shown in a GuildFragmentActivity; otherwise null is
    		// passed.
    		GuildActivityRunnable onSuccess = guild.mAllowOpenEnrollment > 0 
    				&& this.getActivity() instanceof GuildFragmentActivity 
    				? new GuildActivityRunnable(this) : null;
    		
    		GuildJoinClickListener.showConfirmDialog(view.getContext(), guild, onSuccess);
        } 
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        // Item id 0 is the "Paste" entry added in onCreateContextMenu.
        case 0:
            android.text.ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService("clipboard");
            if(clipboard.hasText()) {
                // Splits on spaces and hyphens. One nine-digit piece is cut into three groups of
                // three; three pieces of three digits each go straight into the fields, so
                // "123-456-789" fills 123, 456 and 789. Any other shape leaves the fields as they
                // were.
                String[] split = String.valueOf(clipboard.getText()).split("[ -]");
                // The clipboard is emptied before the check, so it is cleared even when the text
                // is not a code.
                clipboard.setText("");
                if (split.length == 1) {
                    if (split[0].length() == 9 && isNumeric(split[0])) {
                        part1Edit.setText(split[0].subSequence(0, 3));
                        part2Edit.setText(split[0].subSequence(3, 6));
                        part3Edit.setText(split[0].subSequence(6, 9));
                    }
                } else if (split.length == 3) {
                   boolean valid = true;
                   for(String part: split) {
                       if(part.length()!=3 || !isNumeric(part)) {
                          valid = false;
                          break;
                       }
                   }
                   if(valid) {
                       part1Edit.setText(split[0]);
                       part2Edit.setText(split[1]);
                       part3Edit.setText(split[2]);
                   }
                }
            }
            // Every item counts as handled, including ids other than 0.
            return true;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingLoad = true;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Drops any entries already added so Paste is the only one.
        menu.clear();
        menu.add(0, 0, 0, "Paste");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(ResourceIds.getLayout("faction_list"), container, false);
        guildListView = (ListView)mainView.findViewById(ResourceIds.getId("guild_listview"));
        part1Edit = (EditText)mainView.findViewById(ResourceIds.getId("faction_1_edit"));
        part2Edit = (EditText)mainView.findViewById(ResourceIds.getId("faction_2_edit"));
        part3Edit = (EditText)mainView.findViewById(ResourceIds.getId("faction_3_edit"));
        nameSortButton = (TextView)mainView.findViewById(ResourceIds.getId("name_button"));
        membersSortButton = (TextView)mainView.findViewById(ResourceIds.getId("members_button"));
        
        mainView.findViewById(ResourceIds.getId("search_button")).setOnClickListener(this);
        nameSortButton.setOnClickListener(this);
        membersSortButton.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the adapter again and brings back the fields that onStop hid.
        guildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        part1Edit.setVisibility(View.VISIBLE);
        part2Edit.setVisibility(View.VISIBLE);
        part3Edit.setVisibility(View.VISIBLE);

        return;
    }

    @Override
    public void onStop() {
        // The fields are null if no view was ever created, hence the checks.
        if(part1Edit!=null) {
            part1Edit.setVisibility(View.GONE);
        }
        if(part2Edit!=null) {
            part2Edit.setVisibility(View.GONE);
        }
        if(part3Edit!=null) {
            part3Edit.setVisibility(View.GONE);
        }
        super.onStop();
        return;
    }

    /**
     * True when NumberFormat consumes the whole string as one integer: "123abc" stops at index 3
     * and fails. An empty string also passes, since index 0 equals length 0, so callers check the
     * length first.
     */
    public final boolean isNumeric(String factionCode) {
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(factionCode, pos);
        return factionCode.length() == pos.getIndex();
    }

    /**
     * Joins the fields in screen order with no separator, read fresh on each call.
     */
    public final String getFactionCode() {
        return part1Edit.getText().toString()
                + part2Edit.getText().toString()
                + part3Edit.getText().toString();
    }
}
