package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * The views of one row of the rivals list, kept as the row's tag so a recycled row is bound
 * without looking its views up again, and the portrait composed for the row's rival.
 */
public class RivalViewHolder {
    public AsyncImageView portraitView;
    public AsyncImageView pvpRankView;
    public ImageView classIconView;
    public TextView mafiaSizeView;
    public TextView levelView;
    public TextView nameView;
    public ImageView detailsButton;
    public Button attackButton;
    public Button fightButton;
    public CCPortraitImage portraitImage;
}
