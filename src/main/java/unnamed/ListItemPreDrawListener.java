/*
 * One-shot pre-draw hook that animates a list row into its new place after a layout change. It
 * finds the row's view by id and adds the stored offset to the list's scroll offset. It then puts
 * the view back at its old top and slides it to its laid-out top.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.talveren.uilib.common.DynamicListView;

public class ListItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final DynamicListView listView;
        public final ViewTreeObserver observer;
        public final long itemId;
        public final int offset;
        public final int startTop;

        public ListItemPreDrawListener(DynamicListView listView, ViewTreeObserver observer, long itemId, int positionOffset, int startTop) {
            this.listView = listView;
            this.observer = observer;
            this.itemId = itemId;
            offset = positionOffset;
            this.startTop = startTop;
        }

        @Override
        public boolean onPreDraw() {
            // The listener is removed first so the animation is set up for a single frame.
            observer.removeOnPreDrawListener( this );

            View newView = listView.getViewForId( itemId );
            DynamicListView.setScrollOffset( listView, DynamicListView.getScrollOffset( listView ) + offset );

            int top = newView.getTop();
            // This offset puts the view at its old spot. For example, startTop 120 and top 80 give
            // 40, and the animator then brings it to 0.
            newView.setTranslationY( startTop - top );
            ObjectAnimator animTranslation = ObjectAnimator.ofFloat( newView, View.TRANSLATION_Y, 0.0F );
            animTranslation.setDuration( DynamicListView.getAnimationDuration( listView ) );
            animTranslation.start();

            return true;
        }
    }
