/*
 * Pass-through tutorial step that does no waiting of its own and reports itself complete as soon
 * as it starts.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

public class SectionInsurgentWaitForLoot extends Section
{

    protected SectionInsurgentWaitForLoot(int sectionNumber)
    {
        super(sectionNumber);
    }

    @Override
    public void start(Activity activity)
    {
        super.start(activity);

        notifyComplete();
    }

    @Override
    public String getLogMessage()
    {
        return "TutorialSectionWaitForInsurgentLoot";
    }

}
