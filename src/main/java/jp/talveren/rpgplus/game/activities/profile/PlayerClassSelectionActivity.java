package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CloseButtonListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.ResourceIds;
import unnamed.ServerLogger;
import unnamed.TutorialManager;
import unnamed.WaitDialog;

/**
 * Activity that lets a player choose a nation as their character class.
 * 
 */
public class PlayerClassSelectionActivity extends CCActivity implements CommandProtocol {
    public View m_closeButton;
    private int m_pendingClassId;
    private List<CharacterClassBuff> m_pendingClassBuffs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("nation_selection"));

        m_closeButton = findViewById(ResourceIds.getId("close_button"));
        m_closeButton.setOnClickListener(new CloseButtonListener(this));
        
        // Logs the country-select step of the tutorial when the screen opens.
        ServerLogger.logEvent("Tutorial", PlayerClassSelectionActivity.class.getSimpleName(), "Tutorial - Country Select", null);
    }

    /**
     * Class ids: US 1, China 2, Russia 3, Germany 4, Iran 5, UK 6. PlayerClassUpgradeActivity uses
     * the same ids, so the two must stay in step.
     */
    public void iranButtonOnClick(View v) {
        selectClass(5);
    }

    public void germanyButtonOnClick(View v) {
        selectClass(4);
    }

    public void chinaButtonOnClick(View v) {
        selectClass(2);
    }

    public void usButtonOnClick(View v) {
        selectClass(1);
    }

    public void ukButtonOnClick(View v) {
        selectClass(6);
    }

    public void russiaButtonOnClick(View v) {
        selectClass(3);
    }

    /**
     * When a player selects a class, adjust the character class and buff locally, and send the selection up to the server to be adjusted.
     * 
     * @param classID
     *            the ID of the selected class
     */
    public final void selectClass(int classID) {
        //First put a wait dialog over this popup until we finish.
        WaitDialog.show(this);

        //Now do the standard save to the server.
        //When the server responds, we use the onCommandSuccess and onCommandError functions
        //below to show the result to the user.
        
        List<CharacterClassBuff> classBuffs = GameDataManager.INSTANCE.getBuffsForClass(classID);
        // The class and its buffs change locally once the server accepts the selection.
        m_pendingClassBuffs = classBuffs;
        m_pendingClassId = classID;

        // The command is not referenced again. The reply comes back through this activity's
        // CommandProtocol callbacks, and the weak reference means a pending command does not keep
        // the activity alive.
        Command command = new Command(new WeakReference<Context>(this), "select_character_class", "profile.profile", Command.makeParams(new Object[] { classID }),
                Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        setBackEnabled(true);
        GameDataManager.INSTANCE.playerState.characterClassBuffs = m_pendingClassBuffs;
        GameDataManager.INSTANCE.playerState.player.mCharacterClassId = m_pendingClassId;
        //Our changes were successfully saved on the server, kill the wait dialog.
        WaitDialog.close();
        // Marks tutorial step 0 as done before the screen closes.
        TutorialManager.INSTANCE.onStepCompleted(0, this);
        finish();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String titleMessage) {
        //Let the wait dialog go away
        WaitDialog.close();
        // The screen stays open after an error, so the player can choose again.
        ErrorDialogs.showError(titleMessage, errorMessage, this);
    }
    
    /**
     * INVISIBLE keeps the close button's layout space, so the popup does not shift when back is
     * toggled.
     */
    @Override
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        if (backEnabled) {
            m_closeButton.setVisibility(View.VISIBLE);
        }
        else {
            m_closeButton.setVisibility(View.INVISIBLE);
        }
    }
}
