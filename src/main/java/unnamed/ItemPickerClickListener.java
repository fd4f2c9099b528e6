/*
 * Dialog click listener for a single-choice server picker: it reads the checked row, passes the
 * name of that ServerInfo to PickerConfig.select and then clicks the dialog's positive button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.List;

public final class ItemPickerClickListener implements DialogInterface.OnClickListener {

    public final List items;
    public final PickerConfig callback;
    public final Context context;

    public ItemPickerClickListener(List items, PickerConfig callback, Context context) {
        this.items = items;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        ListView listView = dialog.getListView();
        // The checked position is used as an index into items, so the list given to the
        // constructor must hold ServerInfo objects in the same order as the dialog's rows.
        int selectedIndex = listView.getCheckedItemPosition();
        ServerInfo server = (ServerInfo) items.get(selectedIndex);
        callback.select(this.context, server.name);
        // Confirming runs the positive button's handler after the callback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
