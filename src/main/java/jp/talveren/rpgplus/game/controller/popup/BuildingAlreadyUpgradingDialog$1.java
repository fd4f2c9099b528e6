package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Posted from the dialog constructor, so useTouchDelegate only runs after the frame has been laid
 * out.
 */
class BuildingAlreadyUpgradingDialog$1 implements Runnable {
	final BuildingAlreadyUpgradingDialog	dialog;
	final View								view;

	BuildingAlreadyUpgradingDialog$1(final BuildingAlreadyUpgradingDialog dialog, final View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void run() {
		dialog.useTouchDelegate(dialog.findViewById(R.id.building_already_upgrading_dialog_id_02d9), this.view);
	}
}
