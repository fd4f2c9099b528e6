package jp.talveren.rpgplus.game.job;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

final class JobFloatyText$1 implements Runnable {
    final MapViewActivity activity;
    final int[] itemMessageColors;
    final String[] itemMessageText;
    final int index;
    final PointF position;

    JobFloatyText$1(MapViewActivity activity, String[] itemMessageText, int[] itemMessageColors, PointF position, int index) {
        this.activity = activity;
        this.itemMessageText = itemMessageText;
        this.itemMessageColors = itemMessageColors;
        this.position = position;
        this.index = index;
    }

    @Override
    public void run() {
        // Each index shifts the block by 100 px in x and 50 px in y. For example, index 2 draws at
        // x+200, y+100. Position values are truncated to int.
        this.activity.floatingTexts.addFloatingText(this.itemMessageText, this.itemMessageColors, (int) (this.position.x + this.index * 100), (int) this.position.y + this.index * 50, 1);
    }
}
