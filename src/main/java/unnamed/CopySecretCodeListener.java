package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

/**
 * Copies the player's raw secret code to the clipboard, where the paste menus of the code entry
 * screens read it.
 */
public class CopySecretCodeListener implements View.OnClickListener {
    public final SecretCodeDialog dialog;
    public final String secretCode;

    public CopySecretCodeListener(SecretCodeDialog dialog, String secretCode) {
        this.dialog = dialog;
        this.secretCode = secretCode;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(secretCode);
    }
}
