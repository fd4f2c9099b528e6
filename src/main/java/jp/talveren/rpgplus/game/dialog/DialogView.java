package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialog.CCBasicDialog;

/**
 *  Wrapper class simplifying many common dialog actions.
 */
public class DialogView extends CCBasicDialog {

    /**
     * True if this flag occurs anywhere in the array, so duplicates are harmless and an empty
     * array gives false. The array itself must not be null.
     */
    public enum Flag { MODAL, DIM_BEHIND; public boolean isSet(Flag[] flags) { boolean result = false; for(Flag flag: flags) { if (flag == this) result = true; } return result; }}

    /**
     * Uses StyleDialog_Modal as the default style.
     */
    public DialogView(int layoutId, Context ctxt, Flag... flags) {
        this(layoutId, R.style.StyleDialog_Modal, ctxt, flags);
    }

    /**
     * Flags are opt-in. Without MODAL, touches outside pass through to windows behind; without
     * DIM_BEHIND, dimming is cleared. setContentView comes last, so subclasses can use
     * findViewById right after calling super.
     */
    public DialogView(int layoutId, int styleId, Context ctxt, Flag... flags) {
        super(ctxt, styleId);
        
        // Place the dialog at the center of the screen
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        
        // Apply appropriate dialog flags for modal view and dimming behind the dialog.
        if (!Flag.MODAL.isSet(flags)) { window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); }
        if (!Flag.DIM_BEHIND.isSet(flags)) { window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); }

        // Finally, set the content view for this dialog
        setContentView(layoutId);
    }

    /**
     * Adjusts the dialog location so it is centered over a specific point
     * @param location point we wish to center the dialog on
     */
    public DialogView centerOver(PointF location) {
        // The casts truncate toward zero, so 10.9 becomes 10.
        return centerOver((int)location.x, (int)location.y);
    }

    /**
     * Adjusts the dialog location so it is centered over a specific location
     * @param x x location we wish to center the dialog on
     * @param y y location we wish to center the dialog on
     */
    public DialogView centerOver(int x, int y) {
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layout = window.getAttributes();
        // With CENTER gravity, x and y are offsets from the screen centre. On an 800-pixel-wide
        // display, x=600 gives layout.x=100.
        layout.x = x - display.getWidth()/2;
        layout.y = y - display.getHeight()/2;
        window.setAttributes(layout);
        return this;
    }

    /**
     * Adjusts the dialog location so it is centered above a specific point
     * @param location point we wish to center the dialog above
     */
    public DialogView centerAbove(PointF location) {
        return centerAbove((int) location.x, (int) location.y);
    }

    /**
     * Adjusts the dialog location so it is centered above a specific location
     * @param x x location we wish to center the dialog above
     * @param y y location we wish to center the dialog above
     */
    public DialogView centerAbove(int x, int y) {
        Window window = getWindow();
        View contentView = window.getDecorView();
        // Measuring with UNSPECIFIED gives the natural height before layout. Shifting up by half
        // of it puts the bottom edge at y. With a 1280 display height, y=900 and a height of 200,
        // the result is 900-640-100=160.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.requestLayout();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layout = window.getAttributes();

        layout.x = x - display.getWidth()/2;
        layout.y = y - display.getHeight()/2 - contentView.getMeasuredHeight()/2;
        window.setAttributes(layout);
        return this;
    }

    /**
     * Hides the specified view IDs
     *
     * @param viewIds views to hide
     */
    protected void hide(int... viewIds) {
        // Every id must exist in the content view; a missing one makes findViewById return null
        // and this line throws.
        for (int id : viewIds) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the specified view IDs in the given parent view
     *
     * @param parentView view containing the view ids
     * @param viewIds    views to hide
     */
    protected void hide(View parentView, int... viewIds) {
        for (int id : viewIds) {
            parentView.findViewById(id).setVisibility(View.GONE);
        }
    }


    /**
     * Shows the specified view IDs
     *
     * @param viewIds views to show
     */
    protected void show(int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the specified view IDs in the given parent view
     *
     * @param parentView view containing the view ids
     * @param viewIds    views to show
     */
    protected void show(View parentView, int... viewIds) {
        for (int id : viewIds) {
            parentView.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this object as the click callback for the given view IDs
     *
     * @param viewIds view IDs to register click callback with
     */
    protected void registerOnClick(int... viewIds) {
        for (int id : viewIds) {
            // Only subclasses that implement View.OnClickListener may call this; others fail the
            // cast.
            findViewById(id).setOnClickListener((View.OnClickListener) this);
        }
    }

    /**
     * Registers this object as the click callback for the given view IDs
     *
     * @param parentView view containing the view ids
     * @param viewIds    view IDs to register click callback with
     */
    protected void registerOnClick(View parentView, int... viewIds) {
        for (int id : viewIds) {
            parentView.findViewById(id).setOnClickListener((View.OnClickListener) this);
        }
    }

    /**
     * Sets text onto a TextView
     * @param id   id of the TextView
     * @param text text to set
     */
    protected void setText(int id, String text) {
        ((TextView)findViewById(id)).setText(text);
    }
    /**
     * Sets text onto a TextView in a parent box
     * @param parentView view containing the TextView
     * @param id         id of the TextView
     * @param text       text to set
     */
    protected void setText(View parentView, int id, String text) {
        ((TextView)parentView.findViewById(id)).setText(text);
    }
    

    /**
     * Enlarges the touch area of a view by the CCTouchAreaBuffer dimension on every side
     *
     * @param sourceView view whose touch area is enlarged
     * @param parent     view that receives the touch delegate, or null to use sourceView's parent
     */
    public void useTouchDelegate(View sourceView, View parent) {
        // getHitRect is in the parent's coordinates and is empty before layout, so the delegate
        // belongs on the direct parent and must be added after layout.
        Rect hit = new Rect();
        sourceView.getHitRect(hit);
        // The compound assignments truncate the float dimension. A left of 20 with a 10.5 buffer
        // becomes 9.
        hit.right += getContext().getResources().getDimension(R.dimen.CCTouchAreaBuffer);
        hit.left -= getContext().getResources().getDimension(R.dimen.CCTouchAreaBuffer);
        hit.top -= getContext().getResources().getDimension(R.dimen.CCTouchAreaBuffer);
        hit.bottom +=  getContext().getResources().getDimension(R.dimen.CCTouchAreaBuffer);

        TouchDelegate delegate = new TouchDelegate(hit, sourceView);
        // With no parent given, the source's parent is used only if it is a View. A view holds one
        // delegate, so a later call on the same parent replaces this one.
        if (parent == null) {
            if (View.class.isInstance(sourceView.getParent())) {
                ((View)sourceView.getParent()).setTouchDelegate(delegate);
            }
        } else if (View.class.isInstance(parent)) {
            parent.setTouchDelegate(delegate);
        }
    }
}
