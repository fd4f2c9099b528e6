package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AllianceArmyModel;
import unnamed.AvatarOutfit;
import unnamed.AvatarOutfitBuyDialog;
import unnamed.GameDataManager;
import unnamed.LoadOutfitsTask;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.OutfitArrayAdapter;
import unnamed.OutfitUnlockProtocol;

/**
 * Abstract base class of all outfit GridViews
 */
public abstract class AvatarOutfitGridActivity extends CCActivity implements AdapterView.OnItemClickListener {

    /**
     * Null until the first load; used to skip reloading the same gender.
     */
    public Gender                loadedGender    = null;
    public GridView              gridView;
    public OutfitArrayAdapter    gridAdapter;
    /**
     * Non-null while a purchase prompt is open; item clicks are ignored until it is cleared.
     */
    public AvatarOutfitBuyDialog purchaseDialog  = null;
    public AvatarCreatorActivity creatorActivity;
    public OutfitOption          selectedOption;
    /**
     * Snapshot of the creator's pending outfit, taken when an unlock request is sent.
     */
    public AvatarOutfit          pendingOutfit   = null;

    public final CommandProtocol unlockProtocol      = new OutfitUnlockProtocol(this);

    public static AvatarOutfit pendingOutfitOf(AvatarOutfitGridActivity activity) {
        return activity.pendingOutfit;
    }

    public static AvatarCreatorActivity creatorActivityOf(AvatarOutfitGridActivity activity) {
        return activity.creatorActivity;
    }

    public static OutfitArrayAdapter gridAdapterOf(AvatarOutfitGridActivity activity) {
        return activity.gridAdapter;
    }

    public static void fillGrid(AvatarOutfitGridActivity activity, List options) {
        activity.populateGrid(options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AllianceArmyModel    m     = GameDataManager.INSTANCE.playerState;
        GameDataManager cache = GameDataManager.INSTANCE;

        // Request 0 is a gold purchase and request 1 a money purchase; result 1 confirms. The
        // balance is checked again, and any other result or a shortfall reverts to currentOutfit.
        if (requestCode == 0) {
            if (resultCode == 1) {
                // If they can't afford it, pop up a gold warning
                if (m.getGold() < cache.getOutfitGoldCost(selectedOption)) {
                    creatorActivity.applyCurrentOutfit();
                    new NeedMoreGoldDialog(getParent(), cache.getOutfitGoldCost(selectedOption), m.getGold()).show();
                }
                else {
                    buyOutfitOption(selectedOption);
                }
            }
            else {
                creatorActivity.applyCurrentOutfit();
            }
        }
        else if (requestCode == 1) {
            if (resultCode == 1) {
                // If they can't afford it, pop up a money warning
                if (m.getMoney() < cache.getOutfitMoneyCost(selectedOption)) {
                    creatorActivity.applyCurrentOutfit();
                    new NeedMoreMoneyDialog(this, cache.getOutfitMoneyCost(selectedOption), m.getMoney()).show();
                }
                else {
                    buyOutfitOption(selectedOption);
                }
            }
            else {
                creatorActivity.applyCurrentOutfit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The parent handles back first; a priced selection then opens the purchase prompt if none
        // is open.
        getParent().onBackPressed();
        if (selectedOption != null && (GameDataManager.INSTANCE.getOutfitGoldCost(selectedOption) > 0 || GameDataManager.INSTANCE.getOutfitMoneyCost(selectedOption) > 0)) {
            // Prompt the user to confirm purchase if this outfit is unlocked with currency
            if (purchaseDialog == null) {
                purchaseDialog = new AvatarOutfitBuyDialog(this, selectedOption);
                purchaseDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get a reference to our avatar creator activity
        creatorActivity = (AvatarCreatorActivity) getParent();

        setContentView(R.layout.avatar_outfit_grid);
        // Set the GridView's adapter to our GridAdapter, and set the click listener to this, since it already implements the interface

        gridAdapter = new OutfitArrayAdapter(this);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (purchaseDialog == null) {
            selectedOption = gridAdapter.getItem(position);
            // Apply this outfit to be shown in the preview box
            AvatarOutfit newOutfit;
            if (creatorActivity.getCurrentOutfit() != null) {
                // Cloned so that editing one part does not change the creator's current outfit.
                newOutfit = creatorActivity.getCurrentOutfit().clone();
            }
            else {
                newOutfit = GameDataManager.INSTANCE.loginCallback.clone();
            }

            // Replace the part of the outfit matching the selected option's type
            if (selectedOption.mType.equals("top")) {
                newOutfit.top = selectedOption;
            }
            else if (selectedOption.mType.equals("bottom")) {
                newOutfit.bottom = selectedOption;
            }
            else if (selectedOption.mType.equals("hair")) {
                newOutfit.hair = selectedOption;
            }
            else if (selectedOption.mType.equals("body")) {
                newOutfit.body = selectedOption;
            }

            // If this outfit option isn't already unlocked and costs something, only preview it
            if (GameDataManager.INSTANCE.isOutfitUnlocked(Long.valueOf(selectedOption.mId)) == false) {
                if (selectedOption.mGoldCost != 0 || selectedOption.mMoneyCost != 0) {
                    creatorActivity.previewOutfit(newOutfit);
                }
                else {
                    creatorActivity.setOutfit(newOutfit, true);
                }
            }
            else {
                // Otherwise, apply the new outfit to the currently-worn outfit
                creatorActivity.setOutfit(newOutfit, true);
            }

            // If this outfit costs anything, show a dialog to confirm
            if (GameDataManager.INSTANCE.getOutfitGoldCost(selectedOption) > 0 || GameDataManager.INSTANCE.getOutfitMoneyCost(selectedOption) > 0) {
                purchaseDialog = new AvatarOutfitBuyDialog(this, selectedOption);
                purchaseDialog.show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Get the currently-worn outfit from the main creator activity, to get the gender
        AvatarOutfit loadOutfit = creatorActivity.getCurrentOutfit();
        // With no current outfit, the male options are loaded.
        if (loadOutfit == null) {
            loadOutfitsForGender(Gender.MALE);
        }
        else {
            loadOutfitsForGender(loadOutfit.gender);
        }

    }

    public abstract String getOutfitOptionType();

    /**
     * Does nothing when no prompt is open, so repeated calls buy at most once. Gold cost takes
     * precedence; money is checked only when the gold cost is zero.
     */
    public void confirmPurchase() {
        if (purchaseDialog != null) {
            // Hide the dialog
            purchaseDialog.dismiss();
            purchaseDialog = null;

            AllianceArmyModel    m     = GameDataManager.INSTANCE.playerState;
            GameDataManager cache = GameDataManager.INSTANCE;

            // See if they can afford it
            if (cache.getOutfitGoldCost(selectedOption) > 0) {
                // If they can't afford it, pop up a gold warning
                if (m.getGold() < cache.getOutfitGoldCost(selectedOption)) {
                    creatorActivity.applyCurrentOutfit();
                    new NeedMoreGoldDialog(getParent(), cache.getOutfitGoldCost(selectedOption), m.getGold()).show();
                }
                else {
                    buyOutfitOption(selectedOption);
                }
            }
            else {
                // If they can't afford it, pop up a money warning
                if (m.getMoney() < cache.getOutfitMoneyCost(selectedOption)) {
                    creatorActivity.applyCurrentOutfit();
                    new NeedMoreMoneyDialog(this, cache.getOutfitMoneyCost(selectedOption), m.getMoney()).show();
                }
                else {
                    buyOutfitOption(selectedOption);
                }
            }
        }
    }

    /**
     * Closes the prompt and reverts the preview to currentOutfit.
     */
    public void cancelPurchase() {
        if (purchaseDialog != null) {
            // Hide the dialog
            purchaseDialog.dismiss();
            purchaseDialog = null;

            // Restore the previously-equipped outfit
            creatorActivity.applyCurrentOutfit();
        }
    }

    public void buyOutfitOption(OutfitOption selectedOption) {
        String.format("buyOutfitOption(%s)", selectedOption);
        // Store for later
        pendingOutfit = creatorActivity.getPendingOutfit();

        List<Object> unlockOutfitOption = new ArrayList<Object>();
        // The request parameters are a one-item list holding the option id.
        unlockOutfitOption.add(selectedOption.mId);
        new Command(new WeakReference(this), "unlock_outfit_option", "profile.profile", unlockOutfitOption, Command.SYNCHRONOUS, null, unlockProtocol);
    }

    /**
     * Load the list of outfit options of this grid's type from the database
     *
     * @param gender Which gender to load the options for
     */
    public static List<OutfitOption> loadOutfitOptions(AvatarOutfitGridActivity activity, DatabaseAdapter adapter,
            Gender gender) {
        String outfitType = activity.getOutfitOptionType();
        // The gender name is lowercased to match the database filter.
        final List<OutfitOption> options = RPGPlusApplication.database.getOutfitOptions(adapter,gender.getName().toLowerCase(), outfitType);
        return options;
    }

    public final void populateGrid(List<OutfitOption> cursor) {
        // A null list leaves the grid as it is.
        if (cursor == null) {
            return;
        }

        // Notifications are paused during clear and add, so the grid refreshes once at the end.
        gridAdapter.setNotifyOnChange(false);
        gridAdapter.clear();

        for (OutfitOption option : cursor) {
            gridAdapter.add(option);
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void loadOutfitsForGender(Gender gender) {
        // Don't load outfits again if we're already showing this gender's outfits
        if (loadedGender == null || (loadedGender.equals(gender) == false)) {
            loadedGender = gender;
            new LoadOutfitsTask(this, RPGPlusApplication.getDatabaseAgent(), gender).execute(this);
        }

    }
}
