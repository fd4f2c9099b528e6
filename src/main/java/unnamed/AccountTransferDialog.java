/*
 * Shows a dialog where the user types an account transfer code split across three text fields and
 * submits it to link this device. onCreateView attaches a text watcher to each field and starts
 * the submit button disabled. updateSubmitButton enables the button only when all three fields
 * hold exactly three characters. submitCode joins the fields into one integer and passes it to
 * LinkDeviceByTransferCodeCommand with the app id from the config read in onCreate and a new
 * TransferCodeProtocol2 holding this dialog. The static accessors let other classes reach the
 * fields and trigger a submit.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceByTransferCodeCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * A dialogue for the Account Transfer code entry
 *
 */
public class AccountTransferDialog extends BaseDialogFragment {
    /**
     * The three fields together hold the nine-character code; they stay null until onCreateView
     * runs, and onDismiss and the static helpers dereference them.
     */
    public EditText mCodeField1;
    public EditText mCodeField2;
    public EditText mCodeField3;
    public View mSubmitButton;
    public AccountTransferConfig mConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be given an arguments bundle with a serializable AccountTransferConfig
        // under "config" before this runs; submitCode later reads its app id.
        mConfig = (AccountTransferConfig) getArguments().getSerializable("config");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Clearing first drops any entries already added, leaving a single item whose group, id
        // and order are all 0.
        menu.clear();
        menu.add(0, 0, 0, "Paste");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("account_transfer_enter_code"), container, false);

        mCodeField1 = (EditText) view.findViewById(ResourceIds.getId("account_transfer_edittext_1"));
        mCodeField2 = (EditText) view.findViewById(ResourceIds.getId("account_transfer_edittext_2"));
        mCodeField3 = (EditText) view.findViewById(ResourceIds.getId("account_transfer_edittext_3"));

        mCodeField1.addTextChangedListener(new CodeField1Watcher(this));
        mCodeField2.addTextChangedListener(new CodeField2Watcher(this));
        mCodeField3.addTextChangedListener(new CodeField3Watcher(this));

        mCodeField1.setOnCreateContextMenuListener(this);
        mCodeField2.setOnCreateContextMenuListener(this);
        mCodeField3.setOnCreateContextMenuListener(this);

        mSubmitButton = view.findViewById(ResourceIds.getId("account_transfer_button_yes"));
        // The button starts disabled and is only enabled through updateSubmitButton once every
        // field is full.
        ItemUtils.setEnabledState(mSubmitButton, false);
        mSubmitButton.setOnClickListener(new ActionClickListener6(this));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mCodeField1.setVisibility(View.GONE);
        mCodeField2.setVisibility(View.GONE);
        mCodeField3.setVisibility(View.GONE);

        // The base runs the dismiss listener, then dismisses internally while the view still
        // exists.
        super.onDismiss(dialog);
    }

    public final void submitCode() {
        // Concatenates the fields in order, e.g. "123", "456" and "789" give 123456789; with three
        // characters per field, nine digits stay below Integer.MAX_VALUE.
        int code = Integer.parseInt(mCodeField1.getText().toString() + mCodeField2.getText().toString() + mCodeField3.getText().toString());

        LinkDeviceByTransferCodeCommand.linkDeviceByTransferCode(this.getActivity(), mConfig.getAppId(), code, new TransferCodeProtocol2(this));
    }

    public static void updateSubmitButton(AccountTransferDialog dialog) {
        // Any field shorter or longer than three characters, including an empty one, keeps the
        // button disabled.
        if (dialog.mCodeField1.getText().length() == 3 && dialog.mCodeField2.getText().length() == 3 && dialog.mCodeField3.getText().length() == 3) {
            ItemUtils.setEnabledState(dialog.mSubmitButton, true);
        } else {
            ItemUtils.setEnabledState(dialog.mSubmitButton, false);
        }
    }

    public static EditText getCodeField1(AccountTransferDialog dialog) {
        return dialog.mCodeField1;
    }

    public static EditText getCodeField2(AccountTransferDialog dialog) {
        return dialog.mCodeField2;
    }

    public static EditText getCodeField3(AccountTransferDialog dialog) {
        return dialog.mCodeField3;
    }

    public static void submitFromButton(AccountTransferDialog dialog) {
        dialog.submitCode();
    }
}
