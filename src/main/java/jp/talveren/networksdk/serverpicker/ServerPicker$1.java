/*
 * No-op row click listener; the checked row is read on confirm.
 */
package jp.talveren.networksdk.serverpicker;

import android.content.DialogInterface;

final class ServerPicker$1 implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }
}
