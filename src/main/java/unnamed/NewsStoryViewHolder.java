package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.game.activities.news.NewsStoryAdapter;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * The views of one news story row, kept as the row's tag by NewsStoryAdapter.
 */
public class NewsStoryViewHolder {
    public CCPortraitImage portrait;
    public TextView titleView;
    public TextView timeView;
    public TextView bodyView;
    public TextView consumedView;
    public Button actionButton;
    public AsyncImageView portraitView;
    public TextView attackerView;
    public AsyncImageView flagView;
    public ImageView marker;
    /** The feed this row was last bound to. */
    public Feed feed;

    /** The adapter makes one per new row; the second argument is unused. */
    public NewsStoryViewHolder(NewsStoryAdapter adapter, Object unused) {
    }
}
