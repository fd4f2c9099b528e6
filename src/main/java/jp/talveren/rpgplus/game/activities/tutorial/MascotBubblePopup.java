/*
 * Shows a mascot speech bubble as a full-width PopupWindow that never receives touches. The
 * constructor turns the style into a layout and a screen gravity, and loads the mascot icon from
 * the assets, mirroring it for the two right-aligned top styles. show() waits for the anchor view
 * to be attached to a window: it reposts itself every 100 ms until then, and only then shows the
 * bubble and sets the text.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class MascotBubblePopup extends PopupWindow {
    public static final int STYLE_TOP_SHORT = 0;
    public static final int STYLE_TOP_TALL = 1;
    public static final int STYLE_TOP_SHORT_LEFT = 2;
    public static final int STYLE_TOP_TALL_LEFT = 3;
    public static final int STYLE_BOTTOM = 4;
    private final TextView   messageView;       // The message TextView
    private       int        gravity;           ///< View's gravity
    /**
     * Handler() binds to the Looper of the thread that builds the popup, so the popup must be
     * created on a thread with a Looper, normally the UI thread.
     */
    private final Handler  handler = new Handler();   // Handler for posting run commands

    /**
     * Creates a new MascotBubblePopup.
     * 
     * @param activity The Activity
     * @param style The style
     */

    public MascotBubblePopup(Activity activity, int style) {
        super(activity);

        // Inflate the view
        int layoutId;
        // Any style other than 0 to 3, including STYLE_BOTTOM and unknown values, falls through to
        // the bottom-left layout.
        if (style == STYLE_TOP_SHORT) {
            layoutId = R.layout.mascot_bubble_popup_shared_4;
            gravity = Gravity.TOP|Gravity.RIGHT;
        } else if (style == STYLE_TOP_TALL) {
            layoutId = R.layout.mascot_bubble_popup_shared_5;
            gravity = Gravity.TOP|Gravity.RIGHT;
        } else if (style == STYLE_TOP_SHORT_LEFT) {
            layoutId = R.layout.mascot_bubble_popup_shared_2;
            gravity = Gravity.TOP|Gravity.LEFT;
        } else if (style == STYLE_TOP_TALL_LEFT) {
            layoutId = R.layout.mascot_bubble_popup_shared_3;
            gravity = Gravity.TOP|Gravity.LEFT;
        } else {
            layoutId = R.layout.mascot_bubble_popup_shared;
            gravity = Gravity.BOTTOM|Gravity.LEFT;
        }

        View v = LayoutInflater.from(activity).inflate(layoutId, null, false);
        setContentView(v);
        // Full width lets the LEFT or RIGHT gravity chosen above, with show()'s 10 px offset, pick
        // the screen edge.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(false);
        setBackgroundDrawable(null);

        messageView = (TextView) v.findViewById(R.id.message_view);

        // Set the mascot icon
        TutorialImageHelper tutorialImageHelper = new TutorialImageHelper();
        String mascotIcon = AssetUtils.getGoalCharacterIconImagePath("general_${character_class}");
        Bitmap bitmapImage = tutorialImageHelper.getUrlRoundCorner(activity.getAssets(), mascotIcon);
        if (bitmapImage != null) {
            ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
            // Only the right-aligned top styles mirror the icon. If the bitmap fails to load, the
            // image view keeps whatever its layout defines.
            if (style == STYLE_TOP_SHORT || style == STYLE_TOP_TALL) {
                imageView.setImageBitmap(tutorialImageHelper.flipImageHorizontal(bitmapImage));
            } else {
                imageView.setImageBitmap(bitmapImage);
            }
        }

        // Remove animation
        setAnimationStyle(-1);

    }

    /**
     * Shows the bubble with the given text, retrying until the anchor View is attached to a window.
     * 
     * @param rootView The anchor View at which the bubble should be shown.
     * @param     title       The message text
     */

    public void show(final View rootView, final String title) {
        // A null view or one without a window token cannot host a popup yet, so the call retries
        // every 100 ms until the view is attached.
        if (rootView == null || rootView.getWindowToken() == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(rootView, title);
                }
            }, 100);
        } else {
            // The 10, 10 offsets are measured inward from the edges chosen by gravity.
            showAtLocation(rootView, gravity, 10, 10);
            messageView.setText(title);
        }
    }

}
