/*
 * Step with no screen of its own that counts onLootDrop calls, completing the section on the
 * second drop. Every drop is reported as handled by returning true.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.model.graphics.MapItem;

public class SectionTankWaitForLoot extends Section
{
    private int lootCount = 0;

    public SectionTankWaitForLoot(int sectionNumber)
    {
        super(sectionNumber);
    }

    @Override
    public void start(Activity activity)
    {
        super.start(activity);
    }

    @Override
    public boolean onLootDrop(MapItem item)
    {
        lootCount++;

        if (lootCount >= 2) {
            notifyComplete();
        }

        return true;
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionWaitForLoot";
    }

}
