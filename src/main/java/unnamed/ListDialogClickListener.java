/*
 * Throttled click listener that opens a LimitedItemSetDialog for its stored item list, using the
 * clicked view's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ListDialogClickListener extends ThrottleOnClickListener {
    public final List items;

    public ListDialogClickListener(LimitedItemsDialog limitedItemsDialog, List items) {
        this.items = items;
    }

    @Override
    public void doOnClick(View v) {
        Context context = v.getContext();
        new LimitedItemSetDialog(context, items).show();
    }
}
