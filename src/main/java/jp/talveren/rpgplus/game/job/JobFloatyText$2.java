package jp.talveren.rpgplus.game.job;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

final class JobFloatyText$2 implements Runnable {
    final MapViewActivity activity;
    final int[] messageColors;
    final String[] messageText;
    final PointF position;

    JobFloatyText$2(MapViewActivity activity, String[] messageText, int[] messageColors, PointF position) {
        this.activity = activity;
        this.messageText = messageText;
        this.messageColors = messageColors;
        this.position = position;
    }

    @Override
    public void run() {
        // The whole result is drawn as one block at the avatar position, with coordinates
        // truncated to int.
        this.activity.floatingTexts.addFloatingText(this.messageText, this.messageColors, (int) this.position.x, (int) this.position.y, 1);
    }
}
