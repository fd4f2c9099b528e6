/*
 * Tutorial step on the rivals browser that shows the mascot, turns cancel off, fills the list with
 * six generated rivals and queues an arrow at the anchor view the activity supplies. The activity
 * reference is kept from activation so that completing the step can close that screen. Rival names
 * come from twelve string resources read once when the class loads.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Random;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.rivals.BrowseRivalsActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.game.model.RGRival;

public class SectionSelectRival extends SectionWithMascot
{
    /**
     * Built in the static initializer, so the application context and its resources must already
     * be available when this class is first loaded.
     */
    private static final String[] rivalNames = {
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival1),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival2),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival3),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival4),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival5),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival6),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival7),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival8),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival9),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival10),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival11),
        RPGPlusApplication.getContext().getResources().getString(R.string.DemoInfoRival12)
    };

    /**
     * Set on activation and used by onComplete. If the step completes before its screen is ever
     * activated, it stays null and nothing is finished.
     */
    private BrowseRivalsActivity rivalsActivity;

    protected SectionSelectRival(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(BrowseRivalsActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_SelectRival, 4);

        // configure rivals screen
        rivalsActivity = (BrowseRivalsActivity) activity;
        rivalsActivity.setCancelable(false);
        // The list is replaced with generated rivals before the arrow is queued. The arrow is
        // shifted by -15 on x and 0 on y through showArrow's offsets.
        rivalsActivity.setFakeRivals(createFakeRivals());

        // show arrow
        showArrow(new ArrowPopupDown(rivalsActivity), rivalsActivity.getArrowAnchorView(), -15, 0);
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // finish the rivals activity after the tutorial finishes
        if (rivalsActivity != null) {
            rivalsActivity.finish();
        }
    }

    /**
     * Returns a new list of six rivals from RGRival.createFake(). Each name is an independent
     * pick, so names can repeat within one list and differ between calls.
     */
    private static ArrayList<RGRival> createFakeRivals()
    {
        ArrayList<RGRival> list = new ArrayList<>();
        final int count = 6;
        final int nameCount = rivalNames.length;

        Random random = new Random();

        for (int i = 0; i < count; ++i) {
            RGRival rival = RGRival.createFake();
            // Index 0 keeps whatever name createFake gave it; only indices 1 to 5 get a random
            // resource name.
            if (i > 0) {
                // nextInt(nameCount) returns 0..nameCount-1, for example 0..11 when there are
                // twelve names.
                rival.mName = rivalNames[random.nextInt(nameCount)];
            }
            list.add(rival);
        }

        return list;
    }

    @Override
    public String getLogMessage()
    {
        return "TutorialSectionSelectRival";
    }
}
