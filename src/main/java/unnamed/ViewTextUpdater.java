/*
 * Runnable that, when run, makes its TutorialBubbleWindow show the stored text for the stored
 * view, so the call can be deferred.
 */
package unnamed;

import android.view.View;

public class ViewTextUpdater implements Runnable {
    public final TutorialBubbleWindow owner;
    public final View view;
    public final String text;


    public ViewTextUpdater(TutorialBubbleWindow tutorialBubbleWindow, View view, String text) {
        this.owner = tutorialBubbleWindow;
        this.view = view;
        this.text = text;
    }


    @Override
    public void run() {
        owner.showWithMessage(view, text);
    }
}
