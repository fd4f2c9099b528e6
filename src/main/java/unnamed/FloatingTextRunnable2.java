/*
 * When run, shows the stored texts and values as upward-animated floating text at a point on the
 * map activity's floating-text view.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * An action that will show floating text.
 */
public final class FloatingTextRunnable2 implements Runnable {

  public final MapViewActivity activity;
  public final String[] textItems;
  public final Integer[] textValues;
  public final PointF origin;

  public FloatingTextRunnable2(MapViewActivity activity, String[] textItems, Integer[] textValues, PointF origin) {
    this.activity = activity;
    this.textItems = textItems;
    this.textValues = textValues;
    this.origin = origin;
  }

  @Override
  public void run() {
    FloatingTextsView floatingTexts = this.activity.floatingTexts;
    // Arrays.asList wraps each array without copying it, so the lists are fixed-size views over
    // the arrays given at construction.
    List textList = Arrays.asList(this.textItems);
    List valueList = Arrays.asList(this.textValues);
    PointF origin = this.origin;
    // The origin is truncated to whole pixels, so a point of (12.7, 40.2) starts the texts at (12,
    // 40).
    floatingTexts.addTexts(
            textList,
            valueList,
            (int)origin.x,
            (int)origin.y,
            FloatingTextsView.AnimationType.GOING_UP);
  }
}
