/*
 * Asks the player to confirm something in a dialog showing the given title and info text. The
 * close and negative buttons only dismiss it; the positive button passes the constructor's
 * callbackData to the callback and then dismisses.
 */
package jp.talveren.rpgplus.common.faction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseDialog;
import unnamed.ResourceIds;

public class GuildDialog extends BaseDialog implements View.OnClickListener {

    public interface GuildDialogCallback {
        void onClickOkay(ArrayList<Object> data);
    }

    public final GuildDialogCallback callback;
    public final ArrayList<Object> callbackData;

    public GuildDialog(Context context, GuildDialogCallback callback, String title, String info, ArrayList<Object> callbackData) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        this.callback = callback;
        this.callbackData = callbackData;
        setContentView(ResourceIds.getLayout("faction_dialog"));
        ((TextView) findViewById(ResourceIds.getId("title_textview"))).setText(title);
        ((TextView) findViewById(ResourceIds.getId("info_textview"))).setText(info);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("neg_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("pos_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.getId("close_button")) {
            dismiss();

        } else if (id == ResourceIds.getId("neg_button")) {
            dismiss();

        } else if (id == ResourceIds.getId("pos_button")) {
            // The callback runs while the dialog is still showing; it must be non-null, since the
            // constructor does not check it.
            this.callback.onClickOkay(this.callbackData);
            dismiss();
        }
    }
}
