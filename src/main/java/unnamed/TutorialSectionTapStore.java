package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;

/** Pop-up to point out that the user should tap on the store button. */
public class TutorialSectionTapStore extends PopupHelper {
    public View menuTabView;

    public TutorialSectionTapStore(int tutorialStepIndex) {
        super(tutorialStepIndex);
        // The step belongs to MenuActivity, and the other callbacks cast the activity to it.
        activityClass = MenuActivity.class;
        activated = false;
    }

    @Override
    public void onActivate(Activity activity){
        super.onActivate(activity);
        showPopup(activity, R.string.tutorial_tap_on_the_store_to_check_out_some_buildings, 0);

        ((MenuActivity) activity).setBackEnabled(false);
        ((MenuActivity) activity).setMenuButtonsEnabled(false);

        // Enable the store button and point an arrow popup at it.
        menuTabView = ((MenuActivity) activity).storeButton;
        // The store button is enabled after all menu buttons were disabled above, so it is the
        // only menu button left usable.
        ItemUtils.setEnabledState(menuTabView, true);
        LeftArrowPopup popup = new LeftArrowPopup(activity);
        positionPopup(popup, menuTabView, 0, 0);
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        MenuActivity ma = (MenuActivity) activity;
        if (ma != null)
            ma.setBackEnabled(true);
    }

    @Override
    public void onResume(Activity activity) {
        // The step waits behind a working dialog. It advances at once only if the barracks already
        // exist.
        resumed = true;
        WaitDialog.show(activity);
        if (GameHolder.instance.map.findBarracks() != null) {
            register();
        }
    }

    @Override
    public String getStepName() {
        return "TutorialSectionTapStore";
    }
}
