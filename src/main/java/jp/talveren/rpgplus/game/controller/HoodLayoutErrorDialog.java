/*
 * A modal dialog with a dimmed background, built from the hood layout error layout; both its OK
 * and go-back buttons route to onClick, which only dismisses it.
 */
package jp.talveren.rpgplus.game.controller;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.dialog.DialogView;

public class HoodLayoutErrorDialog extends DialogView implements View.OnClickListener {

	public HoodLayoutErrorDialog(Context ctxt) {
		super(R.layout.dialog_hood_layout_error, R.style.shared_style_001e, ctxt, Flag.MODAL, Flag.DIM_BEHIND);

		int[] buttons = { R.id.btn_ok, R.id.btn_go_back };
		registerOnClick(buttons);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
