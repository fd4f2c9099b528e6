/*
 * When the future delivers a view, creates a LeftArrowPopup for the tutorial section's buildings
 * activity and passes it to positionPopup together with that view and offsets 0 and 10.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.util.NonBlockingFuture;

public class ViewConsumer extends NonBlockingFuture<View>.PostConsumer {
    public final TutorialBuyMoneyBuildingSection section;

    public ViewConsumer(TutorialBuyMoneyBuildingSection section, NonBlockingFuture future) {
        future.super();
        this.section = section;
    }

    @Override
    public void consume(View view) {
        final LeftArrowPopup leftArrowPopup = new LeftArrowPopup(TutorialBuyMoneyBuildingSection.getBuildingsActivity(section));
        section.positionPopup(leftArrowPopup, view, 0, 10);
    }
}
