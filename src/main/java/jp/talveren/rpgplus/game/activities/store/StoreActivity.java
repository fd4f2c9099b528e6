/*
 * Main store menu. Each category button opens a child store screen for result, returns an
 * expansion request to the caller, or opens the web shop. onCreate builds one shared press-fade
 * touch listener, then setupButtons fills eight button slots in one of two layouts, with a
 * separate ButtonClickListener per button. The navigating flag is set when a child screen is
 * launched and cleared in onActivityResult, so a second child cannot start in between. Sale flags
 * depend on the store tabs list and on the tutorial being finished.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AreaSessionManager;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;
import unnamed.ItemUtils;
import unnamed.PressFadeTouchListener;
import unnamed.TutorialManager;

public class StoreActivity extends CCActivity {

    public final String           TAG = StoreActivity.class.getSimpleName();

    // Store button cards.
    public View                   specialButton;
    public View                   webshopButton;
    public View                   moreButton;
    public View                   moneyBuildingsButton;
    public View                   unitBuildingsButton;
    public View                   defenseBuildingsButton;
    public View                   boostButton;
    public View                   expansionButton;
    public View                   extrasButton;
    public View                   unitsButton;
    /** The unit buildings button, for the tutorial. */
    public View                   mUnitBuildingsButton;
    /**
     * Shared by every store button. It must exist before setupButtons runs, because
     * setupStoreButton attaches it to each button.
     */
    public View.OnTouchListener   mTouchListener;

    /**
     * If the user clicks on a button, it starts the appropriate activity for result. As soon as the result is returned, another store screen can be opened.
     * This flag ensures that only one store screen can be open at once.
     */
    public boolean navigating = false;

    /**
     * Keys checked against storeTabs by isCategoryAvailable. In the shown code WEBSHOP and MORE
     * are never passed there, because those buttons always hide their sale flag.
     */
    public enum StoreCategory {
        SPECIAL,
        WEBSHOP,
        MONEY_BUILDINGS,
        UNIT_BUILDINGS,
        DEFENSE_BUILDINGS,
        BOOST_BUILDINGS,
        EXPANSION,
        EXTRAS,
        UNITS,
        MORE
    }

    /**
     * Generic click listener for the store buttons. Clicks are ignored while a child store screen is open.
     */
    private class ButtonClickListener implements View.OnClickListener {

        /**
         * Sets navigating before launching, so any click that arrives before onActivityResult is
         * ignored. Request code 1337 is not checked on return, and any result clears the flag.
         */
        public final void startScreen(Class<?> intentClass) {
            navigating = true;
            Intent intent = new Intent();
            intent.setClass(StoreActivity.this, intentClass);
            startActivityForResult(intent, 1337);
        }

        @Override
        public void onClick(View button) {
            if (navigating) {
                return;
            }
            // Buttons are matched by reference against the fields set in setupButtons. A field
            // that the chosen layout leaves null never matches, because a clicked view is never
            // null.
            if (button == specialButton) {
                startScreen(StoreSpecialActivity.class);
            } else if (button == moneyBuildingsButton) {
                startScreen(StoreMoneyBuildingsActivity.class);
            } else if (button == unitBuildingsButton) {
                startScreen(StoreUnitBuildingsActivity.class);
                // Unit buildings also report tutorial step 20 as completed, after the child screen
                // has been started.
                TutorialManager.INSTANCE.onStepCompleted(20, this);
            } else if (button == defenseBuildingsButton) {
                startScreen(StoreDefenseBuildingsActivity.class);
            } else if (button == boostButton) {
                startScreen(StoreBoostBuildingsActivity.class);
            } else if (button == extrasButton) {
                startScreen(StoreDecorationsActivity.class);
            } else if (button == unitsButton) {
                startScreen(StoreEquipmentActivity.class);
            } else if (button == expansionButton) {
                // Expansion opens no child screen; it returns a type extra with result code 1005
                // and closes the store. A non-null start time other than 0 ms counts as an
                // expansion in progress and gives type 29, or 28 when isHood() is true. Otherwise
                // the type is 20, or 27 when isHood() is true.
                Date landGrabExpirationTime = GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted;
                Intent landGrabIntent = new Intent();
                if (landGrabExpirationTime != null && landGrabExpirationTime.getTime() != 0L) {
                    // An expansion is in progress
                    if (!AreaSessionManager.instance.isHood()) {
                        landGrabIntent.putExtra("jp.talveren.rpgplus.extras.type", 29);
                    } else {
                        landGrabIntent.putExtra("jp.talveren.rpgplus.extras.type", 28);
                    }
                } else {
                    if (!AreaSessionManager.instance.isHood()) {
                        landGrabIntent.putExtra("jp.talveren.rpgplus.extras.type", 20);
                    } else {
                        landGrabIntent.putExtra("jp.talveren.rpgplus.extras.type", 27);
                    }
                }
                setResult(1005, landGrabIntent);
                finish();
            } else if (button == webshopButton) {
                // Opens the web shop without going through startScreen, so navigating is not set.
                PlaybackStateCompatApi21.openWebShop(StoreActivity.this);
            } else if (button == moreButton) {
                startScreen(StoreMoreActivity.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every request code and result code, which lets store buttons respond to
        // clicks again.
        navigating = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_layout);

        // From and to alpha are both 0.6, with zero duration and fill-after. The view therefore
        // jumps straight to 60% opacity and stays there instead of fading.
        AlphaAnimation buttonPressAnimation = new AlphaAnimation(0.6f, 0.6f);
        buttonPressAnimation.setDuration(0);
        buttonPressAnimation.setFillAfter(true);
        mTouchListener = new PressFadeTouchListener(this, buttonPressAnimation);

        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        setupButtons();
        // Must follow setupButtons, because that call assigns unitBuildingsButton and the field is
        // null before it.
        mUnitBuildingsButton = unitBuildingsButton;
    }

    /**
     * Set up a generic button for the store activity.
     *
     * @param buttonRId      resource ID of the button view
     * @param backgroundRId  resource ID of the drawable shown in the button's category image
     * @param makeSaleFlagVisible controls display of the sale flag. The flag is only shown once the tutorial is finished.
     * @return The store button view
     */
    public View setupStoreButton(int buttonRId, int backgroundRId, boolean makeSaleFlagVisible) {
        ButtonClickListener listener = new ButtonClickListener();

        View button = findViewById(buttonRId);
        ImageView image = (ImageView) button.findViewById(R.id.category_imageview);
        View saleIndicator = button.findViewById(R.id.sale_flag_imageview);

        image.setImageResource(backgroundRId);

        // Example: a category listed in storeTabs still gets GONE before the tutorial is finished,
        // because the flag needs both conditions to be true.
        saleIndicator.setVisibility(makeSaleFlagVisible && TutorialManager.INSTANCE.isFinished() ? View.VISIBLE : View.GONE);

        button.setOnClickListener(listener);
        button.setOnTouchListener(mTouchListener);

        return button;
    }

    public void setupButtons() {
        specialButton = setupStoreButton(R.id.store_button_0, R.drawable.btn_special, isCategoryAvailable(StoreCategory.SPECIAL));

        // The two layouts share eight slots. With the web shop promotion and a finished tutorial,
        // slot 0 is special, 1 web shop, 2–5 money, unit, defense and boost buildings, 6 units and
        // 7 more, and expansionButton and extrasButton are not assigned. Otherwise slot 0 is
        // special, 1–4 the four building kinds, 5 expansion, 6 extras and 7 units, and
        // webshopButton and moreButton are not assigned.
        if (GameDataManager.INSTANCE.sharedGameProperty.needsWebshopPromotionInStore() && TutorialManager.INSTANCE.isFinished()) {
            webshopButton = setupStoreButton(R.id.store_button_1, R.drawable.btn_webshop, false);

            moneyBuildingsButton = setupStoreButton(R.id.store_button_2, R.drawable.btn_moneybuildings, isCategoryAvailable(StoreCategory.MONEY_BUILDINGS));
            unitBuildingsButton = setupStoreButton(R.id.store_button_3, R.drawable.btn_unitbuildings, isCategoryAvailable(StoreCategory.UNIT_BUILDINGS));
            defenseBuildingsButton = setupStoreButton(R.id.store_button_4, R.drawable.btn_defensebuildings, isCategoryAvailable(StoreCategory.DEFENSE_BUILDINGS));
            boostButton = setupStoreButton(R.id.store_button_5, R.drawable.btn_boost, isCategoryAvailable(StoreCategory.BOOST_BUILDINGS));

            unitsButton = setupStoreButton(R.id.store_button_6, R.drawable.btn_units, isCategoryAvailable(StoreCategory.UNITS));
            moreButton = setupStoreButton(R.id.store_button_7, R.drawable.btn_more_store, false);
        } else {
            moneyBuildingsButton = setupStoreButton(R.id.store_button_1, R.drawable.btn_moneybuildings, isCategoryAvailable(StoreCategory.MONEY_BUILDINGS));
            unitBuildingsButton = setupStoreButton(R.id.store_button_2, R.drawable.btn_unitbuildings, isCategoryAvailable(StoreCategory.UNIT_BUILDINGS));
            defenseBuildingsButton = setupStoreButton(R.id.store_button_3, R.drawable.btn_defensebuildings, isCategoryAvailable(StoreCategory.DEFENSE_BUILDINGS));
            boostButton = setupStoreButton(R.id.store_button_4, R.drawable.btn_boost, isCategoryAvailable(StoreCategory.BOOST_BUILDINGS));
            expansionButton = setupStoreButton(R.id.store_button_5, R.drawable.btn_expansion, isCategoryAvailable(StoreCategory.EXPANSION));

            extrasButton = setupStoreButton(R.id.store_button_6, R.drawable.btn_extras, isCategoryAvailable(StoreCategory.EXTRAS));
            unitsButton = setupStoreButton(R.id.store_button_7, R.drawable.btn_units, isCategoryAvailable(StoreCategory.UNITS));
        }
    }

    /**
     * Checks whether the category is listed in the store tabs; used for the button's sale flag.
     *
     * @return True if the category is listed.
     */
    public boolean isCategoryAvailable(StoreCategory category) {
        // Returns true only when the storeTabs collection contains the given constant.
        return GameDataManager.INSTANCE.storeTabs.contains(category);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // Stores the value in the inherited backEnabled field and passes the close button to
        // ItemUtils.setEnabledState with the same value.
        this.backEnabled = enabled;
        View closeButton = findViewById(R.id.close_button);
        ItemUtils.setEnabledState(closeButton, enabled);
    }

    public void enableAllViews(boolean b) {
        // Covers only the eight store slots and leaves the close button as it is.
        setButtonsVisible(b);
    }

    public void setButtonsVisible(boolean visible) {
        // Works by resource id on all eight slots regardless of which layout setupButtons chose,
        // so each slot's state changes whatever category it holds.
        ItemUtils.setEnabledState(findViewById(R.id.store_button_0), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_1), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_2), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_3), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_4), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_5), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_6), visible);
        ItemUtils.setEnabledState(findViewById(R.id.store_button_7), visible);
    }
}
