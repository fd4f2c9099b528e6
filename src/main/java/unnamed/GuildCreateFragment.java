/*
 * Fragment for creating a guild. It inflates a form with tag and name fields, filters what can be
 * typed into them and wires the join and submit buttons to one onClick. The join button switches
 * the host activity to the faction list tab. Submit either shows an alert for an invalid field or
 * shows a wait dialog and sends a create_guild command that carries both values. The inner
 * GuildCreateProtocol gets the result: on error it closes the wait dialog, and on success it runs
 * a SubscribeCommand and reloads the host when that host is a GuildFragmentActivity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.chat.command.SubscribeCommand;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildCreateParam;

public class GuildCreateFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read on submit, so onClick depends on the view having been created.
     */
    public EditText tagInput;
    public EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(ResourceIds.getLayout("faction_create"), container, false);

        // The name filters are a UTF-8 length cap taken from the shared game properties, followed
        // by a CharacterFilter that holds the activity weakly. The same CharacterFilter instance
        // is reused for the tag field.
        InputFilter[] filters = {new Utf8LengthFilter(GameDataManager.INSTANCE.sharedGameProperty.mGuildNameMaxLength),
                new CharacterFilter(new WeakReference<Context>(getActivity()))};

        tagInput = (EditText) v.findViewById(ResourceIds.getId("edit_tag"));
        nameInput = (EditText) v.findViewById(ResourceIds.getId("edit_name"));
        nameInput.setFilters(filters);
        //Add Length filter to tagInput once filters have been initialised
        InputFilter[] tagFilters1 = {new InputFilter.LengthFilter(3), filters[1]};
        // The tag gets a 3-character LengthFilter plus the shared CharacterFilter. The UTF-8 cap
        // applies only to the name.
        tagInput.setFilters(tagFilters1);

        // Both buttons use this fragment as their listener, and onClick tells them apart by id.
        v.findViewById(ResourceIds.getId("create_join_button")).setOnClickListener(this);

        v.findViewById(ResourceIds.getId("create_submit_button")).setOnClickListener(this);

        return v;
    }



    @Override
    public void onClick(final View v) {
        // These ids come from name lookups at runtime, so they are compared with if/else instead
        // of a switch on constants.
        if (v.getId() == ResourceIds.getId("create_join_button")) {
            ((GuildFragmentActivity)getActivity()).setCurrentTab("faction_list");
        } else if (v.getId() == ResourceIds.getId("create_submit_button")) {
            // The tag must be non-empty and have no leading or trailing whitespace, and the name
            // must be non-empty and not made only of whitespace. A tag of " AB" fails, because
            // trimming gives length 2 against 3. A name of " Bob " passes, because only a blank
            // result after trimming is rejected.
            if (tagInput.getText().length() == 0 || (tagInput.getText().toString().trim().length() != tagInput.getText().toString().length())
                    || nameInput.getText().length() == 0 || (nameInput.getText().toString().trim().equals(""))) {

                // The alert is themed by wrapping the activity in a ContextThemeWrapper with a
                // style looked up by name.
                SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(new ContextThemeWrapper(getActivity(), ResourceIds.getStyle("Theme_Translucent_Alert")));
                // Only an empty name picks the name message. Every other failure, including a name
                // made only of spaces, shows the tag message.
                if (nameInput.getText().length() == 0){
                    builder.setTitle(getResources().getString(ResourceIds.getString("faction_invalid_name")))
                            .setMessage(getResources().getString(ResourceIds.getString("faction_invalid_name_desc")))
                            .setPositiveButton(getResources().getString(ResourceIds.getString("faction_ok")), new DismissClickListener(null));
                } else {
                    builder.setTitle(getResources().getString(ResourceIds.getString("faction_invalid_tag")))
                            .setMessage(getResources().getString(ResourceIds.getString("faction_invalid_tag_desc")))
                            .setPositiveButton(getResources().getString(ResourceIds.getString("faction_ok")), new DismissClickListener(null));
                }
                // Nothing is sent after the alert is shown; the user has to fix the field and
                // submit again.
                builder.show();

            } else {
                // The wait dialog stays up until the protocol responds; the error callback closes
                // it.
                WaitDialog.show(getActivity());
                //Command API call
                // The guild name and tag are sent together as a single GuildCreateParam.
                ArrayList<Object> args = new ArrayList<>();
                // Concatenating with "" turns each Editable into a String.
                GuildCreateParam param = new GuildCreateParam(nameInput.getText() + "", tagInput.getText() + "");
                args.add(param);

                GuildCreateProtocol protocol = new GuildCreateProtocol(getActivity());
                // The Command object is created and not kept; no method is called on it here. It
                // is built with the SYNCHRONOUS flag, and param.toString() is passed as a further
                // argument.
                new Command(new WeakReference<Context>(getActivity()), "create_guild", "guilds.guilds",
                        args, Command.SYNCHRONOUS, param.toString(), protocol);

            }
        }
    }


    /**
     * Handles the create_guild result. Because it is a non-static inner class, it can call the
     * fragment's getActivity().
     */
    private class GuildCreateProtocol extends GuildCommandProtocol {


        public GuildCreateProtocol(Context activityContext) {
            // Passes null as the second argument to the base protocol.
            super(activityContext, null);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            // Closes the wait dialog before the base class handles the error.
            WaitDialog.close();
            super.onCommandError(response, errorType, errorMessage);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // This uses the fragment's current activity, which is not necessarily the same object
            // as the context held in contextRef.
            SubscribeCommand sc = new SubscribeCommand(new WeakReference<Context>(getActivity()), true);
            sc.execute();

            // reload runs only when contextRef still returns a GuildFragmentActivity.
            if (contextRef.get() != null && contextRef.get() instanceof GuildFragmentActivity) {
                ((GuildFragmentActivity)contextRef.get()).reload();
            }
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // ALREADY_IN_GUILD is the only error type this protocol reports as retryable.
            return Arrays.asList(FactionErrorType.ALREADY_IN_GUILD);

        }

    }

    /**
     * Dialog button listener that only dismisses the dialog. Its constructor argument is ignored.
     */
    private static class DismissClickListener implements DialogInterface.OnClickListener {
        public DismissClickListener(Object ignored) {}

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }
}
