/*
 * Builds a modal yes/no dialog from a title and a message. Tapping either button runs its optional
 * callback and then dismisses the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;

public class GenericYesNoDialog extends DialogView {

    public GenericYesNoDialog(Context context, int titleId, int messageId, final View.OnClickListener onPositiveClick, final View.OnClickListener onNegitiveClick) {
        // Resolves both string resource ids and delegates to the String constructor.
        this(context, context.getResources().getString(titleId), context.getResources().getString(messageId), onPositiveClick, onNegitiveClick);
    }

    public GenericYesNoDialog(Context context, String title, String message, final View.OnClickListener onPositiveClick, final View.OnClickListener onNegtiveClick) {
        super(R.layout.dialog_yes_no, context, DialogView.Flag.MODAL);

        TextView titleView = (TextView) findViewById(R.id.DialogTitleId);
        TextView messageView = (TextView) findViewById(R.id.GenericYesNoDialog_Message);
        View yesButton = findViewById(R.id.GenericYesNoDialog_OkButton);
        View noButton = findViewById(R.id.GenericYesNoDialog_CancelButton);

        titleView.setText(title);
        messageView.setText(message);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed, and the tap then only dismisses. When a callback is
                // given, it always runs before dismiss().
                if (onPositiveClick != null) {
                    onPositiveClick.onClick(v);
                }
                dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as the yes button: the callback runs first when present, then the
                // dialog is dismissed.
                if (onNegtiveClick != null) {
                    onNegtiveClick.onClick(v);
                }
                dismiss();
            }

        });
    }
}
