/*
 * Builds a dialog from the about_respect layout on a transparent window background. Its close
 * button gets the listener held in the public closeListener field.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;

public class AboutRespectDialog extends ImmersiveDialog {

    public final View.OnClickListener closeListener = new DismissClickListener3(this);

    public AboutRespectDialog(Context context) {
        super(context);
        setContentView(R.layout.about_respect_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.close_button).setOnClickListener(closeListener);

        // Posting defers the touch-area task to the UI thread's queue, so it runs after this
        // constructor returns and the layout is attached.
        findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander(this));
    }

}
