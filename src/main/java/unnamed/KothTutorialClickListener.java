/*
 * Throttled click handler that opens the visual help activity for the king-of-the-hill tutorial
 * with five fixed image paths. The title, help URL and section are read from resources only while
 * the context still exists. The activity starts only when that context is present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jp.talveren.rpgplus.common.activity.VisualHelpActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class KothTutorialClickListener extends ThrottleOnClickListener {

    public final WeakReference<Context> contextRef;

    public KothTutorialClickListener(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void doOnClick(View v) {
        Context context = contextRef.get();
        // The local context variable holds the object strongly, so this second reference yields
        // the same context at the later check. Both checks therefore pass or fail together.
        WeakReference<Context> contextReference = new WeakReference<>(context);
        ArrayList<String> imagePaths = new ArrayList<>();
        String title = "";
        String helpUrl = "";
        String section = "";
        imagePaths.add("images/koth_ui/kothv2_tutorial_1.png");
        imagePaths.add("images/koth_ui/kothv2_tutorial_2.png");
        imagePaths.add("images/koth_ui/kothv2_tutorial_3.png");
        imagePaths.add("images/koth_ui/kothv3_tutorial_4.png");
        imagePaths.add("images/koth_ui/kothv3_tutorial_5.png");
        if (context != null) {
            // Locale.US makes the uppercasing independent of the device locale.
            title = context.getString(ResourceIds.getString("king_of_the_hill_tutorial")).toUpperCase(Locale.US);
            helpUrl = context.getString(ResourceIds.getString("help_url"));
            section = "koth";
        }
        Context dialogContext = contextReference.get();
        if (dialogContext != null) {
            Intent intent = VisualHelpActivity.createIntent(title, section, imagePaths, helpUrl);
            // setClass targets the intent at VisualHelpActivity, using the context that starts it.
            intent.setClass(dialogContext, VisualHelpActivity.class);
            dialogContext.startActivity(intent);
        }
    }
}
