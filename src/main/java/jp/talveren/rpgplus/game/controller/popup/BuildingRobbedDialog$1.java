package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Posted from the constructor, so useTouchDelegate runs only once the frame has been laid out.
 */
class BuildingRobbedDialog$1 implements Runnable {
	final BuildingRobbedDialog	dialog;
	final View					view;

	BuildingRobbedDialog$1(final BuildingRobbedDialog dialog, final View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void run() {
		dialog.useTouchDelegate(dialog.findViewById(R.id.shared_id_00dc), this.view);
	}
}
