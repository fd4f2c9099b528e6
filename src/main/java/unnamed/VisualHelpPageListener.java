/*
 * Keeps the help screen's page markers in step with the pager: on each page selection it marks
 * only the marker at the same index as selected and saves the page number. Scroll events are
 * ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import jp.talveren.rpgplus.common.activity.VisualHelpActivity;

/**
 * Marks the selected page's marker and stores the current page.
 */
public class VisualHelpPageListener implements ViewPager.OnPageChangeListener {

    public final VisualHelpActivity activity;

    public VisualHelpPageListener(VisualHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0, j = VisualHelpActivity.getPageMarkers(activity).getChildCount(); i < j; ++i) {
            View v = VisualHelpActivity.getPageMarkers(activity).getChildAt(i);
            if (v != null) {
                v.setSelected(position == i);
            }
        }
        // The position is stored plus one, so the first page is saved as 1.
        VisualHelpActivity.setCurrentPage(activity, position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
