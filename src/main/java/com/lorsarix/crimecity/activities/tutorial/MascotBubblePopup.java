/*
 * Full-width, non-touchable popup that shows a tutorial speech bubble with a mascot image. The
 * style picks both the bubble layout and the screen corner the popup is pinned to. The constructor
 * inflates the layout, finds the message and image views, and loads the image through
 * TutorialImageHelper, flipping it for the top-right styles. show waits, retrying every 100 ms,
 * until the activity's decor view has a window token, and only then places the popup and sets its
 * text.
 */
package com.lorsarix.crimecity.activities.tutorial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.util.AssetUtils;

import jp.talveren.modernwar.R;

public class MascotBubblePopup extends PopupWindow {

    /**
     * Passed to showAtLocation as offsets from the corner chosen by mGravity.
     */
    private static final int OFFSET_X = 10;
    private static final int OFFSET_Y = 10;

    /**
     * Styles 0 to 3 each pick their own layout; 4 and any other value use the bottom layout.
     */
    public static final int STYLE_TOP_SHORT = 0;
    public static final int STYLE_TOP_TALL = 1;
	public static final int STYLE_TOP_SHORT_LEFT = 2;
	public static final int STYLE_TOP_TALL_LEFT = 3;
    public static final int STYLE_BOTTOM = 4;

	/**
	 * Created with no Looper argument, so it posts to the thread that built this popup; retries in
	 * show run there.
	 */
	private Handler mHandler = new Handler();


	private int mGravity;
	private TextView mMessage;
	private Activity mActivity;

    public MascotBubblePopup(Activity activity, int style) {
        super(activity);
        mActivity = activity;
        
        int layout;

        if (style == STYLE_TOP_SHORT) {
            layout = R.layout.tutorial_bubble_topright_short;
            mGravity = Gravity.TOP | Gravity.RIGHT;
        } else if(style == STYLE_TOP_TALL) {
            layout = R.layout.tutorial_bubble_topright_tall;
            mGravity = Gravity.TOP | Gravity.RIGHT;
        } else if(style == STYLE_TOP_SHORT_LEFT) {
            layout = R.layout.tutorial_bubble_topleft_short;
            mGravity = Gravity.TOP | Gravity.LEFT;
        } else if(style == STYLE_TOP_TALL_LEFT) {
            layout = R.layout.tutorial_bubble_topleft_tall;
            mGravity = Gravity.TOP | Gravity.LEFT;
       }else {
            layout = R.layout.tutorial_bubble_bottom;
            mGravity = Gravity.BOTTOM | Gravity.LEFT;
        }

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(layout, null, false);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The bubble takes no touch events.
        setTouchable(false);
        setBackgroundDrawable(null); // important

        mMessage = (TextView) view.findViewById(R.id.tv_frankie_bubble);
	    mImage = (ImageView) view.findViewById(R.id.tutorial_mascot_imageview);
	    // Built from the application context rather than the activity.
	    mHelper = new TutorialImageHelper(mActivity.getApplication().getApplicationContext());
	    adjustImage(style);

	    setAnimationStyle(-1); // default animation
    }
	private ImageView mImage;
	private TutorialImageHelper mHelper;
	public void adjustImage(int style)
	{
		int mCharacterClassId = CCGameInformation.getInstance().mActivePlayer.mCharacterClassId;
		// If no bitmap comes back, the image view keeps whatever its layout set.
		Bitmap bitmap = mHelper.getUrlRoundCorner(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));
		if (bitmap != null) {
			// Top-right bubbles get the image mirrored; left and bottom styles use it unchanged.
			if( style == STYLE_TOP_SHORT|| style == STYLE_TOP_TALL)
				mImage.setImageBitmap(mHelper.flipImageHorizontal(bitmap));
			else
				mImage.setImageBitmap(bitmap);
		}

	}
    public void show(final String message) {
        View parent = mActivity.getWindow().getDecorView();

        // showAtLocation needs the parent to be attached to a window. Until it is, the same
        // message is retried every 100 ms with no limit on attempts.
        if (parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, mGravity, OFFSET_X, OFFSET_Y);
            mMessage.setText(message);
        } else {
            // we will try again after a while
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    show(message);
                }
            }, 100);
        }

    }
}
