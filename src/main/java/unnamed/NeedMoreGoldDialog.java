package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;

/**
 * Tells the player that an action needs more gold than he has: shows gold needed and gold on hand.
 * The close and get-more-gold buttons share AddFundsClickListener4, which opens the add funds
 * screen for the latter and dismisses the dialog for both.
 */
public class NeedMoreGoldDialog extends ImmersiveDialog implements FontUser {
	public static final String TAG = "NeedMoreGoldDialog";
	/**
	 * Held weakly so the dialog does not keep the context alive; read through getContextRef.
	 */
	public final WeakReference<Context> contextRef;

	/**
	 * Both amounts are only displayed and never compared here.
	 */
	public NeedMoreGoldDialog(Context uiContext, long neededGold, long currentGold) {
		super(uiContext, R.style.Theme_Translucent_Dim);
		contextRef = new WeakReference<Context>(uiContext);

		setContentView(R.layout.need_more_gold_dialog);

		AddFundsClickListener4 listener = new AddFundsClickListener4(this);
		CommonUtils.setDialogButtonListeners(this, R.id.close_button, listener, R.id.get_more_gold_button, listener);

		((TextView) findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).setText(NumberFormatter.formatNumber(neededGold));
		((TextView) findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview)).setText(NumberFormatter.formatNumber(currentGold));

		applyFontToLayout();

		// Posted so the runnable runs after the root view is laid out.
		final View root = findViewById(R.id.parent_layout);
		root.post(new NeedMoreGoldLayoutRunnable(this));
	}

	/**
	 * The returned reference can already be cleared, so callers must check get() for null.
	 */
	public static WeakReference getContextRef(NeedMoreGoldDialog dialog) {
		return dialog.contextRef;
	}

	@Override
	public void applyFontToLayout() {
		((TextView) findViewById(R.id.need_more_gold_title_textview)).setTypeface(FontLibrary.rubberFont);
		((TextView) findViewById(R.id.need_more_gold_dialog_needed_gold_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_title_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview)).setTypeface(FontLibrary.vonnesFont);
		((TextView) findViewById(R.id.get_more_gold_button)).setTypeface(FontLibrary.aardvarkFont);
	}
}
