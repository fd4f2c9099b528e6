package unnamed;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.modernwar.R;

public class TutorialBubbleWindow extends PopupWindow {
    /**
     * Created with the constructing thread's Looper, so the window must be built on a thread that
     * has one, normally the UI thread.
     */
    public final Handler handler = new Handler();
    public final TextView messageView;
    public int gravity;

    public TutorialBubbleWindow(final Activity activity, int bubbleType) {
        super(activity);
        int layoutId;
        // Types 0 and 1 anchor top-right, and 2 and 3 anchor top-left. Any other value, negative
        // included, uses the bottom layout at bottom-left.
        if (bubbleType == 0) {
            layoutId = R.layout.tutorial_bubble_topright_short;
            gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (bubbleType == 1) {
            layoutId = R.layout.tutorial_bubble_topright_tall;
            gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (bubbleType == 2) {
            gravity = Gravity.TOP | Gravity.LEFT;
            layoutId = R.layout.tutorial_bubble_topleft_short;
        } else if (bubbleType == 3) {
            gravity = Gravity.TOP | Gravity.LEFT;
            layoutId = R.layout.tutorial_bubble_topleft_tall;
        } else {
            layoutId = R.layout.tutorial_bubble_bottom;
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(layoutId, null, false);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not touchable, so touches go to the window beneath.
        setTouchable(false);
        setBackgroundDrawable(null);
        this.messageView = (TextView) layout.findViewById(R.id.tv_frankie_bubble);
        BitmapScaler loader = new BitmapScaler();
        String imagePath = "general_${character_class}";
        // ImagePaths resolves the image name to an asset path. A null path skips loading and
        // leaves the mascot view as the layout defines it.
        String path = ImagePaths.goalCharacterIconPath(imagePath);
        AssetManager assetManager = activity.getAssets();
        Bitmap bitmap = null;
        if (path != null) {
            // try-with-resources closes the stream. A missing asset raises IOException and leaves
            // bitmap null, so the image view is left untouched.
            try (InputStream inputStream = assetManager.open(path)) {
                // Decoded with the scaler's options, then scaled by the scaler before use.
                bitmap = BitmapFactory.decodeStream(inputStream, null, loader.options);
                bitmap = loader.scale(bitmap);
            } catch (IOException e) {
                String tag = BitmapScaler.TAG;
                String message = "Cannot find image in the Assets : " + path;
            }
        }
        if (bitmap != null) {
            ImageView image = (ImageView) layout.findViewById(R.id.tutorial_mascot_imageview);
            if (bubbleType == 0 || bubbleType == 1) {
                // Mirror the mascot so it faces the bubble on right-anchored layouts
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                Bitmap flippedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(flippedImage);
            } else {
                image.setImageBitmap(bitmap);
            }
        }
        // -1 selects the platform's default popup animation.
        setAnimationStyle(-1);
    }

    public void showWithMessage(View parent, String message) {
        // A window token exists only once the parent is attached. Until then, a ViewTextUpdater
        // holding the same parent and message is posted to run 100 ms later.
        if (parent == null || parent.getWindowToken() == null) {
            handler.postDelayed(new ViewTextUpdater(this, parent, message), 100);
            return;
        }
        // Places the window 10 pixels in from the gravity edges.
        showAtLocation(parent, gravity, 10, 10);
        messageView.setText(message);
    }
}
