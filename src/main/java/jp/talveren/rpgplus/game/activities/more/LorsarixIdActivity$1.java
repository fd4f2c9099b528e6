package jp.talveren.rpgplus.game.activities.more;

import android.view.View;

import jp.talveren.rpgplus.R;

/**
 * Posted from onCreate. It passes the header root and the content view to useTouchDelegate.
 */
class LorsarixIdActivity$1 implements Runnable {
    final LorsarixIdActivity activity;
    final View contentView;

    LorsarixIdActivity$1(LorsarixIdActivity activity, View view) {
        this.activity = activity;
        this.contentView = view;
    }

    @Override
    public void run() {
        this.activity.useTouchDelegate(this.activity.findViewById(R.id.lorsarix_id_activity_header_root), this.contentView);
    }
}
