/*
 * Standalone dialog telling the player they lack gold for an action. The constructor shows the
 * needed and current amounts as formatted numbers and sets the fonts. It wires one shared listener
 * to both the close and get-more-gold buttons and posts a layout runnable. The dialog's context is
 * held weakly so the listener can reach it through getContextReference without keeping the context
 * alive.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;

/**
 * Standalone dialog that informs the user he/she does not have enough gold for
 * some action.
 */
public class NotEnoughGoldDialog extends ImmersiveDialog implements FontUser{
	public static final String TAG8 = "nO";
	public final WeakReference<Context> contextRef;
	
	public NotEnoughGoldDialog(Context uiContext,long neededGold, long currentGold){
		super(uiContext, R.style.Theme_Translucent_Dim);
		// Held weakly so an open dialog does not keep its Context alive; users of the reference
		// must handle a cleared value.
		contextRef = new WeakReference<Context>(uiContext);
		
		setContentView(R.layout.need_more_gold_dialog );
		
		// A single listener serves both buttons, so it must decide what to do from the clicked
		// view.
		AddFundsClickListener4 listener = new AddFundsClickListener4(
                this);
        
		CommonUtils.setDialogButtonListeners(this, R.id.close_button,listener,R.id.get_more_gold_button,listener);
		
		((TextView)findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).setText(NumberFormatter.formatNumber(neededGold));
		((TextView)findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview)).setText(NumberFormatter.formatNumber(currentGold));
		 
		((TextView)findViewById(R.id.need_more_gold_title_textview)).setTypeface(FontLibrary.rubberFont);
    	((TextView)findViewById(R.id.need_more_gold_dialog_needed_gold_title_textview)).setTypeface(FontLibrary.vonnesFont);
    	((TextView)findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).setTypeface(FontLibrary.vonnesFont);
    	((TextView)findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_title_textview)).setTypeface(FontLibrary.vonnesFont);
    	((TextView)findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview)).setTypeface(FontLibrary.vonnesFont);
    	((TextView)findViewById(R.id.get_more_gold_button)).setTypeface(FontLibrary.aardvarkFont);
	
       	final View root = findViewById(R.id.parent_layout);
    	// The runnable is posted to the root view so it runs only after the first layout pass.
    	root.post(new NeedMoreGoldLayoutRunnable(this));
    	
	}

    /**
     * Static accessor that returns the raw weak reference; get() can return null once the context
     * has been collected.
     */
    public static WeakReference getContextReference(NotEnoughGoldDialog dialog) {
        return dialog.contextRef;
    }

    /**
     * Applies the same typefaces the constructor sets, so the fonts can be reapplied through the
     * FontUser interface.
     */
    @Override
    public void applyFontToLayout() {
        ((TextView)findViewById(R.id.need_more_gold_title_textview)).setTypeface(FontLibrary.rubberFont);
        ((TextView)findViewById(R.id.need_more_gold_dialog_needed_gold_title_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView)findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView)findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_title_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView)findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView)findViewById(R.id.get_more_gold_button)).setTypeface(FontLibrary.aardvarkFont);
        
    }
}
