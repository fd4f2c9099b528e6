package jp.talveren.rpgplus.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the game's plain dialogs (DialogView and the one-off dialogs): a Dialog built with the
 * given theme; the subclasses set their own content.
 */
public class CCBasicDialog extends Dialog {

    public CCBasicDialog(Context context, int theme) {
        super(context, theme);
    }
}
