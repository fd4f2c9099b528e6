/*
 * Shows a dialog that compares the money a purchase needs with the money on hand, both formatted,
 * and routes the close and buy buttons to one shared click listener. Typefaces are set on the
 * title, labels, amounts and buy button in the constructor, and again through applyFontToLayout.
 * The constructor then posts CloseButtonTouchExpander5 to the root layout. Every window focus
 * change schedules NeedMoreMoneyLayoutRunnable to run 75 ms later. The context is held only weakly
 * and is exposed through a static accessor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;

public class NeedMoreMoneyDialog extends ImmersiveDialog implements FontUser {

	public static final String TAG = "rO";

	/**
	 * Held weakly so the dialog does not keep its creating context alive; anyone reading it must
	 * handle a cleared reference.
	 */
	public final WeakReference<Context> contextRef;

	public NeedMoreMoneyDialog(Context context, long moneyNeeded, long moneyOnHand) {
		super(context, R.style.Theme_Translucent_Dim);
		contextRef = new WeakReference<>(context);
		this.setContentView(R.layout.need_more_money_dialog);
		// One listener instance serves both the close button and the buy button, so any difference
		// between them has to be handled inside that listener.
		final View.OnClickListener onClickListener = new NeedMoneyDialogClickListener(this);
		CommonUtils.setDialogButtonListeners(this, R.id.close_button, onClickListener, R.id.job_item_needed_dialog_buy_item_button, onClickListener);
		final TextView textView = (TextView) this.findViewById(R.id.need_more_money_dialog_needed_money_textview);
		// Both amounts are long values, formatted by NumberFormatter before display.
		textView.setText(NumberFormatter.format(moneyNeeded)); // get amount needed
		final TextView textView2 = (TextView) this.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview);
		textView2.setText(NumberFormatter.format(moneyOnHand));
		((TextView) this.findViewById(R.id.need_more_money_title_textview)).setTypeface(FontLibrary.rubberFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_needed_money_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_needed_money_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_current_money_on_hand_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.job_item_needed_dialog_buy_item_button)).setTypeface(FontLibrary.aardvarkFont);
		// Posting to the view's queue defers the runnable until after this constructor returns,
		// when the layout has had a chance to run.
		this.findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander5(this, context));
	}

	/**
	 * Static accessor for the weak context reference; the returned reference may already be
	 * cleared.
	 */
	public static WeakReference getContextRef(NeedMoreMoneyDialog dialog) {
		return dialog.contextRef;
	}

	/**
	 * Repeats the constructor's typeface assignments view for view, so both lists must change
	 * together when views are added or renamed.
	 */
	@Override
	public void applyFontToLayout() {
		((TextView) this.findViewById(R.id.need_more_money_title_textview)).setTypeface(FontLibrary.rubberFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_needed_money_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_needed_money_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_current_money_on_hand_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) this.findViewById(R.id.job_item_needed_dialog_buy_item_button)).setTypeface(FontLibrary.aardvarkFont);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A new Handler is created on every focus change, on both gain and loss, so several focus
		// changes queue several runs. Handler() binds to the calling thread's looper.
		new Handler().postDelayed(new NeedMoreMoneyLayoutRunnable(this), 75);
	}
}
