/*
 * Switches the guild description between viewing and editing, using the edit button's own label as
 * the mode flag. The first click hides the text view, shows the edit field and relabels the button
 * as done. The next click stores the edited text in the fragment, shows it again and relabels the
 * button as edit. It then shows a wait dialog and sends the text to the server through a Command
 * whose reply goes to the fragment's UpdateDescriptionProtocol.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GuildDescriptionParam;

/**
 * Change guild description message
 */
public class GuildDescriptionClickListener implements View.OnClickListener {
    private final GuildInfoFragment fragment;

    public GuildDescriptionClickListener(GuildInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TextView descriptionTextview = (TextView) fragment.getActivity().findViewById(ResourceIds.getId("desc_textview"));
        EditText descriptionEditText = (EditText) fragment.getActivity().findViewById(ResourceIds.getId("edit_desc"));
        TextView editDescriptionButton = (TextView) fragment.getActivity().findViewById(ResourceIds.getId("edit_desc_button"));

        // The current label picks the step: the edit label enters editing and the done label
        // saves. A label matching neither does nothing.
        if (editDescriptionButton.getText().equals(fragment.getText(ResourceIds.getString("faction_edit_button")))) {
            descriptionTextview.setVisibility(View.GONE);
            descriptionEditText.setVisibility(View.VISIBLE);
            editDescriptionButton.setText(fragment.getText(ResourceIds.getString("faction_done_button")));
        } else if (editDescriptionButton.getText().equals(fragment.getText(ResourceIds.getString("faction_done_button")))) {
            fragment.guildDescription = descriptionEditText.getText().toString();
            descriptionTextview.setText(fragment.guildDescription);
            descriptionEditText.setVisibility(View.GONE);
            descriptionTextview.setVisibility(View.VISIBLE);
            editDescriptionButton.setText(fragment.getText(ResourceIds.getString("faction_edit_button")));

            // The parameter list holds a single GuildDescriptionParam, and its string form is also
            // passed to Command as a separate argument.
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(new GuildDescriptionParam(fragment.guildDescription));

            WaitDialog.show(fragment.getActivity());

            GuildInfoFragment.UpdateDescriptionProtocol protocol = fragment.new UpdateDescriptionProtocol((GuildFragmentActivity) fragment.getActivity());
            // Initiate a request to the server to say what the guild
            // message has been changed to...
            new Command(
                    new WeakReference<Context>(fragment.getActivity()),
                    "update_guild_description",
                    "guilds.guilds",
                    list,
                    Command.SYNCHRONOUS,
                    list.get(0).toString(),
                    protocol);
        }
    }
}
