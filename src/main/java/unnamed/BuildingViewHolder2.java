package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.game.activities.store.UnitBuildingAdapter;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * Views of one row of the unlockable building list: a left and a right building cell.
 */
public class BuildingViewHolder2 {
    public final UnitBuildingAdapter adapter;

    public TextView leftNameText;
    public AsyncImageView leftImage;
    public TextView leftDescriptionText;
    public ImageView leftCostIcon;
    public TextView leftCostText;
    public ImageView leftLevelIndicator;
    public View leftLayout;

    public TextView rightNameText;
    public AsyncImageView rightImage;
    public TextView rightDescriptionText;
    public ImageView rightCostIcon;
    public TextView rightCostText;
    public ImageView rightLevelIndicator;
    public View rightLayout;

    /**
     * The second argument is unused; the adapter passes null.
     */
    public BuildingViewHolder2(UnitBuildingAdapter adapter, Object unused) {
        this.adapter = adapter;
    }
}
