/*
 * Tutorial step with no target screen or UI that reports itself complete as soon as start runs, so
 * the sequence moves straight on.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

public class SectionInsurgentWaitForLoot extends Section {

    protected SectionInsurgentWaitForLoot(int id) {
        super(id);
    }

    @Override
    public void start(Activity activity) {
        super.start(activity);
        // Runs after super.start so the base setup finishes before completion is reported.
        notifyComplete();
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionWaitForInsurgentLoot";
    }
}
