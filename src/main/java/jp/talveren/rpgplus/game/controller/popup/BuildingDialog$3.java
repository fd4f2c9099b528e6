package jp.talveren.rpgplus.game.controller.popup;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.modernwar.R;

class BuildingDialog$3 implements ViewTreeObserver.OnGlobalLayoutListener {
	final BuildingDialog	dialog;
	final TextView			textView;

	BuildingDialog$3(final BuildingDialog dialog, final TextView textView) {
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed before resizing, so the requestLayout below does not run it
		// again. The check happens once.
		this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Make the dialog taller when the text takes more than one line
		if (this.textView.getLineCount() > 1) {
			final RelativeLayout boxLayout = (RelativeLayout) this.dialog.findViewById(R.id.scroll_view);
			boxLayout.getLayoutParams().height = (int) this.dialog.getContext().getResources()
					.getDimension(R.dimen.building_dialog_dimen_00f4);
			boxLayout.requestLayout();
			boxLayout.invalidate();
		}
	}
}
