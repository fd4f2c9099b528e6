/*
 * Tutorial step on the menu screen that turns cancel off, disables the menu buttons, re-enables
 * only the store button and points a left arrow at it.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.util.ViewUtil;

public class SectionTapStore extends SectionWithMascot
{
    private View storeButton;

    protected SectionTapStore(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(MenuActivity.class);
    }

    @Override
    public void start(Activity activity)
    {
        super.start(activity);

        // Checked in start, so an existing barracks ends this step as soon as it begins.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();
        }
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_TapStore, 0);

        MenuActivity menu = (MenuActivity) activity;
        menu.setCancelable(false);
        // All menu buttons go off first, so enabling storeButton next leaves it as the only active
        // one.
        menu.setMenuButtonsEnabled(false);

        storeButton = menu.storeButton;
        ViewUtil.enableView(storeButton, true);

        showArrow(new ArrowPopupLeft(activity), storeButton, 0, 0);
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionTapStore";
    }
}
