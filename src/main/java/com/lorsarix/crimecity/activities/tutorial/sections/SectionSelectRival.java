/*
 * Tutorial step on the rivals browser. On activation it shows the mascot hint, makes the screen
 * non-cancelable, fills it with six generated fake rivals and points a down arrow at the screen's
 * anchor view. Completing the step dismisses the mascot and arrow through the base class and then
 * finishes the browser activity.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.rivals.BrowseRivalsActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupDown;
import com.lorsarix.crimecity.game.model.RGRival;

import java.util.ArrayList;
import java.util.Random;

import jp.talveren.modernwar.R;

public class SectionSelectRival extends SectionWithMascot {

    /**
     * Number of fake rivals built on each activation.
     */
    private static final int FAKE_RIVAL_NUM = 6;
    /**
     * Pool for random names; each pick is independent, so two rivals may share a name.
     */
    private static final String[] FAKE_RIVAL_NAMES = {"Rex", "Kai", "Nova", "Blaze", "Dex", "Ivy", "Jett", "Lux", "Onyx", "Rhea", "Sly", "Zed"};

    private BrowseRivalsActivity mBrowseRivalsActivity;

    protected SectionSelectRival(int id) {
        super(id);
        targetActivity(BrowseRivalsActivity.class);
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.tutorial_tap_to_attack_a_rival, 4);

        mBrowseRivalsActivity = (BrowseRivalsActivity) activity;
        mBrowseRivalsActivity.setCancelable(false);
        mBrowseRivalsActivity.setFakeRivals(generateFakeRivals());

        // The -15 and 0 are the x and y offsets handed to the arrow's showAt once the anchor has
        // been measured.
        showArrow(new ArrowPopupDown(mBrowseRivalsActivity), mBrowseRivalsActivity.getArrowAnchorView(), -15, 0);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Null when the step completes before it ever reached the rivals screen.
        if (mBrowseRivalsActivity != null) {
            mBrowseRivalsActivity.finish();
        }
    }

    /**
     * Builds FAKE_RIVAL_NUM rivals from RGRival.createFake. The first one (index 0) keeps the name
     * createFake gave it, and every later one gets a random pool name; with 12 names, nextInt(12)
     * yields 0..11, always a valid index.
     */
    private static ArrayList<RGRival> generateFakeRivals() {
        final ArrayList<RGRival> rivals = new ArrayList<RGRival>();
        final int nameNum = FAKE_RIVAL_NAMES.length;
        final Random randomName = new Random();
        for (int i = 0; i < FAKE_RIVAL_NUM; i++) {
            final RGRival rival = RGRival.createFake();
            if (i > 0) {
                rival.mName = FAKE_RIVAL_NAMES[randomName.nextInt(nameNum)];
            }
            rivals.add(rival);
        }
        return rivals;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionSelectRival";
    }


}
