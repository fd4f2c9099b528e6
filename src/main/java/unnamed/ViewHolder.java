/*
 * A mutable holder for a statistics button, an avatar view and a header text view, all set in the
 * constructor. It has no behaviour of its own.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewHolder {
    public Button mStatisticsButton;
    public View mAvatarView;
    public TextView mHeaderTextView;

    public ViewHolder(Button statisticsButton, View mAvatarView, TextView headerTextView) {
        this.mStatisticsButton = statisticsButton;
        this.mAvatarView = mAvatarView;
        this.mHeaderTextView = headerTextView;
    }
}
