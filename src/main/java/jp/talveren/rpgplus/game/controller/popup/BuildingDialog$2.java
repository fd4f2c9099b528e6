package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Posted from the constructor, so useTouchDelegate runs only after the frame is laid out.
 */
class BuildingDialog$2 implements Runnable {
	final BuildingDialog	dialog;
	final View				view;

	BuildingDialog$2(final BuildingDialog dialog, final View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void run() {
		dialog.useTouchDelegate(dialog.findViewById(R.id.shared_id_00dc), this.view);
	}
}
