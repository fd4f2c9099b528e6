/*
 * Lets a player who already has a class switch to another for 50 gold. onCreate reuses the
 * nation_selection layout. It shows every button frame, hides every plain select button and gives
 * each money button a fixed 0.6-alpha touch animation. It then reveals only the current class's
 * button, disabled and labeled as selected, with its frame hidden. selectClass checks the gold and
 * writes the new class and buffs into the shared player state right away. It also records the
 * previous class and sends select_character_class with this activity as callback. Success closes
 * the screen; an error restores the previous class and its buffs.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AllianceArmyModel;
import unnamed.AnimationTouchListener;
import unnamed.CommonUtils;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.NeedMoreGoldDialog;
import unnamed.ResourceIds;

/**
 * Activity that allows a player to change their class after they already have one. User must pay 50 gold.
 * 
 */
public class PlayerClassUpgradeActivity extends CCActivity implements CommandProtocol {
    /**
     * currentButton stays null when the stored class id is not one of 1 to 6; currentClassId is
     * read once, in onCreate.
     */
    public View currentButton;
    public int currentClassId;
    /**
     * Written in selectClass before the class is overwritten and read by onCommandError to roll
     * back.
     */
    private int previousClassId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("nation_selection"));
        currentClassId = GameDataManager.INSTANCE.playerState.player.mCharacterClassId;

        //Show all of the button frames; the frame of the current class is hidden below.
        findViewById(ResourceIds.getId("us_select_button_frame")).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.getId("china_select_button_frame")).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.getId("russia_select_button_frame")).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.getId("germany_select_button_frame")).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.getId("iran_select_button_frame")).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.getId("uk_select_button_frame")).setVisibility(View.VISIBLE);

        //Hide all of the select buttons; only the current class's button is shown again below.
        findViewById(ResourceIds.getId("us_select_button")).setVisibility(View.GONE);
        findViewById(ResourceIds.getId("china_select_button")).setVisibility(View.GONE);
        findViewById(ResourceIds.getId("russia_select_button")).setVisibility(View.GONE);
        findViewById(ResourceIds.getId("germany_select_button")).setVisibility(View.GONE);
        findViewById(ResourceIds.getId("iran_select_button")).setVisibility(View.GONE);
        findViewById(ResourceIds.getId("uk_select_button")).setVisibility(View.GONE);

        //Force the buttons to alpha state in their animations
        AlphaAnimation myAnim = new AlphaAnimation(0.6f, 0.6f);
        // A zero duration combined with fillAfter holds the buttons at 0.6 alpha; all six money
        // buttons share one animation and one listener.
        myAnim.setDuration(0);
        myAnim.setFillAfter(true);
        AnimationTouchListener ATL = new AnimationTouchListener(this, myAnim);
        findViewById(ResourceIds.getId("us_select_money_button")).setOnTouchListener(ATL);
        findViewById(ResourceIds.getId("uk_select_money_button")).setOnTouchListener(ATL);
        findViewById(ResourceIds.getId("iran_select_money_button")).setOnTouchListener(ATL);
        findViewById(ResourceIds.getId("germany_select_money_button")).setOnTouchListener(ATL);
        findViewById(ResourceIds.getId("russia_select_money_button")).setOnTouchListener(ATL);
        findViewById(ResourceIds.getId("china_select_money_button")).setOnTouchListener(ATL);

        CommonUtils.setActivityClickListener(this, findViewById(ResourceIds.getId("close_button")));

        // Class ids map as 1 US, 2 China, 3 Russia, 4 Germany, 5 Iran and 6 UK, matching the click
        // handlers below.
        switch (currentClassId) {
            case 1:
                currentButton = findViewById(ResourceIds.getId("us_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("us_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            case 2:
                currentButton = findViewById(ResourceIds.getId("china_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("china_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            case 3:
                currentButton = findViewById(ResourceIds.getId("russia_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("russia_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            case 4:
                currentButton = findViewById(ResourceIds.getId("germany_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("germany_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            case 5:
                currentButton = findViewById(ResourceIds.getId("iran_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("iran_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            case 6:
                currentButton = findViewById(ResourceIds.getId("uk_select_button"));
                currentButton.setEnabled(false);
                findViewById(ResourceIds.getId("uk_select_button_frame")).setVisibility(View.INVISIBLE);
                break;
            default:
        }

        // For an unknown class id no select button becomes visible. The cast assumes the select
        // buttons are TextViews.
        if (currentButton != null) {
            currentButton.setVisibility(View.VISIBLE);
            ((TextView) currentButton).setText(getResources().getString(ResourceIds.getString("nation_selection_selected")));
        }
    }

    /**
     * Each money handler passes the same id as its country in the switch in onCreate.
     */
    public void iranMoneyButtonOnClick(View v) {
        selectClass(5);
    }

    public void germanyMoneyButtonOnClick(View v) {
        selectClass(4);
    }

    public void chinaMoneyButtonOnClick(View v) {
        selectClass(2);
    }

    public void usMoneyButtonOnClick(View v) {
        selectClass(1);
    }

    public void ukMoneyButtonOnClick(View v) {
        selectClass(6);
    }

    public void russiaMoneyButtonOnClick(View v) {
        selectClass(3);
    }

    /**
     * When a player selects a class, adjust the character class and buff locally, and send the selection up to the server to be adjusted.
     * 
     * @param classID
     *            the ID of the selected class
     */
    public void selectClass(int classID) {
        //Check for gold
        GameDataManager GDM = GameDataManager.INSTANCE;
        // For example, a player with 30 gold gets a NeedMoreGoldDialog showing 50 against 30, and
        // no state changes. A player with exactly 50 passes, because the check is strict.
        AllianceArmyModel playerState = GDM.playerState;
        long playerGold = playerState.getGold();
        long classUpgradeCost = 50;
        if (playerGold < classUpgradeCost) {
            NeedMoreGoldDialog nmgd = new NeedMoreGoldDialog(this, 50, playerGold);
            nmgd.show();
            return;
        }

        // The class and buffs are applied before the server answers, so other screens see the new
        // class at once; onCommandError undoes this.
        List<CharacterClassBuff> classBuffs = GDM.getBuffsForClass(classID);
        // Must be captured before mCharacterClassId is overwritten on the next line, or the
        // rollback would restore the new class.
        previousClassId = playerState.player.mCharacterClassId;
        playerState.characterClassBuffs = classBuffs;
        playerState.player.mCharacterClassId = classID;

        // The Command receives this activity as its CommandProtocol, so the server result comes
        // back through onCommandSuccess or onCommandError.
        @SuppressWarnings("unused")
        Command command = new Command(new WeakReference<Context>(this), "select_character_class", "profile.profile", Command.makeParams(new Object[] { classID }),
                Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Local state was already updated in selectClass, so success only closes the screen.
        finish();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String titleMessage) {
        // Buffs are looked up again from previousClassId rather than from a saved list. The screen
        // stays open so the player can try again.
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        playerState.characterClassBuffs = GameDataManager.INSTANCE.getBuffsForClass(previousClassId);
        playerState.player.mCharacterClassId = previousClassId;
        ErrorDialogs.showError(titleMessage, errorMessage, this);
    }
}
