/*
 * One-shot layout listener: on the first global layout pass it unregisters itself. If the text
 * view wrapped onto more than one line, it then sets the height of the dialog's parent_layout to
 * the pixel_224dp dimension and asks for a new layout.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Enlarges the dialog's parent layout once the text view turns out to take more than one line.
 */
public class MultiLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HoodBuildingDialog parent;
    public final TextView textView;

    public MultiLineLayoutListener(HoodBuildingDialog parent, TextView textView) {
        super();
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that the layout pass triggered by the height change does not call this
        // again.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The line count is only known once layout has run, which is why this waits for the layout
        // callback.
        if (textView.getLineCount() > 1) {
            RelativeLayout parentLayout = (RelativeLayout) parent.findViewById(R.id.parent_layout);
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            params.height = (int) parent.getContext().getResources()
                    .getDimension(net.gree.uilib.R.dimen.pixel_224dp);
            parentLayout.requestLayout();
            parentLayout.invalidate();
        }
    }
}
