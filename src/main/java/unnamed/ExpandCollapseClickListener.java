/*
 * Switches a battle-result side panel between a header and a detail view on each click. It flips
 * the expanded flag and plays the same scale animation each time. What happens when the animation
 * ends is left to the listener attached in each branch.
 */
package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;

import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;

public class ExpandCollapseClickListener implements View.OnClickListener {
    public final ListView listView;
    public final ScaleAnimation reverseAnimation;
    public final ScaleAnimation scaleAnimation;
    public final BattleResultActivity.SideViewHolder resultHolder;
    public final View headerView;
    public final View detailView;
    /**
     * Starts false, so the first click expands.
     */
    public boolean expanded;

    // Constructor
    public ExpandCollapseClickListener(BattleResultActivity activity, View opp, View status, ListView view, ScaleAnimation scaleanimation,
            BattleResultActivity.SideViewHolder sideviewholder, ScaleAnimation reverseanimation) {
        this.headerView = opp;
        this.detailView = status;
        this.listView = view;
        this.scaleAnimation = scaleanimation;
        this.resultHolder = sideviewholder;
        this.reverseAnimation = reverseanimation;
        this.expanded = false;
    }

    public void onClick(View v) {
        if (this.expanded) {
            this.expanded = false;
            this.headerView.setVisibility(View.VISIBLE);
            this.detailView.setVisibility(View.GONE);
            // Collapsing animates the list view, whereas expanding animates the holder's root
            // view.
            this.listView.startAnimation(this.scaleAnimation);
            // Attached after the animation starts; it replaces whichever listener the previous
            // click set.
            this.scaleAnimation.setAnimationListener(new FlipAnimationListener(this));
        } else {
            this.expanded = true;
            this.headerView.setVisibility(View.GONE);
            this.detailView.setVisibility(View.VISIBLE);
            this.resultHolder.root.startAnimation(this.scaleAnimation);
            this.scaleAnimation.setAnimationListener(new AnimationEndListener(ExpandCollapseClickListener.this));
        }
    }

}
