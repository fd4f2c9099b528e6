/*
 * Lets a player who already has a nation switch to another for a fixed gold price. On creation it
 * reads the current class id, shows every nation's pay frame and hides every select button. It
 * then makes the current nation's select button visible, disabled and labelled SELECTED, and hides
 * that nation's pay frame. A pay tap first checks gold; with enough, it sets the class id locally
 * and sends a select_character_class command. Success closes the screen, and an error restores the
 * id captured at creation.
 */
package com.lorsarix.crimecity.activities.profile;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;

import jp.talveren.modernwar.R;

public class PlayerClassUpgradeActivity extends CCActivity implements CommandProtocol
{
  /**
   * The current nation's select button, or null when the class id is outside 1 to 6.
   */
  private View                 mButtonDisabled;
  /**
   * Class id when the screen opened; onCommandError restores it, so it must keep this value after
   * bindViews reads it.
   */
  private int                  mCurrentNation;
  /**
   * Gold needed to switch; a player with less gets the need-more-gold dialog and no command is
   * sent.
   */
  private static final int     SWITCH_GOLD_COST = 50;

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    setContentView( R.layout.nation_selection );
    // bindViews must run first: it reads mCurrentNation and hides every select button, which
    // populateViews then partly reverses for the current nation.
    bindViews();
    populateViews();
  }

  private void bindViews()
  {
    mCurrentNation = CCGameInformation.getInstance().mActivePlayer.mCharacterClassId;
    toggleButtons();

    // Runs from 0.6 to 0.6 with zero duration and fill-after, so it simply holds the pressed view
    // at 60% opacity until cleared.
    AlphaAnimation alphaAnimationOnButtonPressed = new AlphaAnimation( 0.6f, 0.6f );
    alphaAnimationOnButtonPressed.setDuration( 0 );
    alphaAnimationOnButtonPressed.setFillAfter( true );

    View.OnTouchListener buttonTouchListener = new View.OnTouchListener()
    {

      @Override
      public boolean onTouch( View v, MotionEvent event )
      {
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
          v.startAnimation( alphaAnimationOnButtonPressed );
        }
        else if ( event.getAction() == MotionEvent.ACTION_UP )
        {
          v.clearAnimation();
          v.postInvalidate();
        }
        // Returning false leaves the event to the view's normal handling, so the onClick methods
        // below still fire.
        return false;
      }
    };

    // Only the six pay buttons get this press feedback.
    findViewById( R.id.us_select_money_button ).setOnTouchListener( buttonTouchListener );
    findViewById( R.id.uk_select_money_button ).setOnTouchListener( buttonTouchListener );
    findViewById( R.id.iran_select_money_button ).setOnTouchListener( buttonTouchListener );
    findViewById( R.id.germany_select_money_button ).setOnTouchListener( buttonTouchListener );
    findViewById( R.id.russia_select_money_button ).setOnTouchListener( buttonTouchListener );
    findViewById( R.id.china_select_money_button ).setOnTouchListener( buttonTouchListener );
  }

  private void populateViews()
  {
    // The ids map 1 US, 2 China, 3 Russia, 4 Germany, 5 Iran, 6 UK, the same as the click handlers
    // below and the flags in PlayerProfileStatsActivity.
    switch ( mCurrentNation )
    {
      case 1:
        mButtonDisabled = findViewById( R.id.us_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.us_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      case 2:
        mButtonDisabled = findViewById( R.id.china_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.china_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      case 3:
        mButtonDisabled = findViewById( R.id.russia_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.russia_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      case 4:
        mButtonDisabled = findViewById( R.id.germany_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.germany_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      case 5:
        mButtonDisabled = findViewById( R.id.iran_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.iran_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      case 6:
        mButtonDisabled = findViewById( R.id.uk_select_button );
        mButtonDisabled.setEnabled( false );
        findViewById( R.id.uk_select_button_frame ).setVisibility( View.INVISIBLE );
        break;
      default:
        // No nation selected yet
        break;
    }
    // toggleButtons set every select button to GONE, so the current one has to be made visible
    // again here.
    if ( mButtonDisabled != null )
    {
      mButtonDisabled.setVisibility( View.VISIBLE );
      ((Button)mButtonDisabled).setText( "SELECTED" );
    }
  }

  /** Called when the uk button is clicked. */
  public void ukMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 6 );
  }

  /** Called when the iran button is clicked. */
  public void iranMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 5 );
  }

  /** Called when the germany button is clicked. */
  public void germanyMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 4 );
  }

  /** Called when the russia button is clicked. */
  public void russiaMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 3 );
  }

  /** Called when the china button is clicked. */
  public void chinaMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 2 );
  }

  /** Called when the us button is clicked. */
  public void usMoneyButtonOnClick( View v )
  {
    saveAndSwitchNation( 1 );
  }

  public void saveAndSwitchNation( int a_characterClassID )
  {
    long playerGold = CCGameInformation.getInstance().mActivePlayer.getGold();
    // With 49 gold the dialog opens with cost 50 and balance 49; with 50 or more the switch goes
    // ahead.
    if ( playerGold < SWITCH_GOLD_COST )
    {
      CCNeedMoreGoldDialog needGoldDialog = new CCNeedMoreGoldDialog( this, SWITCH_GOLD_COST, playerGold );
      needGoldDialog.show();
    }
    else
    {
      // Set the player object nation to the selected one before the server answers
      CCGameInformation.getInstance().mActivePlayer.mCharacterClassId = a_characterClassID;
      // Send the switch command; the result arrives in onCommandSuccess / onCommandError
      new CCCommand( "select_character_class", "profile.profile", CCCommand.makeParams( a_characterClassID ), true,
          null, this );
    }
  }

  /**
   * Puts all six nations in their pay state: frame visible and select button removed from the
   * layout.
   */
  private void toggleButtons()
  {
    findViewById( R.id.us_select_button_frame ).setVisibility( View.VISIBLE );
    findViewById( R.id.china_select_button_frame ).setVisibility( View.VISIBLE );
    findViewById( R.id.russia_select_button_frame ).setVisibility( View.VISIBLE );
    findViewById( R.id.germany_select_button_frame ).setVisibility( View.VISIBLE );
    findViewById( R.id.iran_select_button_frame ).setVisibility( View.VISIBLE );
    findViewById( R.id.uk_select_button_frame ).setVisibility( View.VISIBLE );

    findViewById( R.id.us_select_button ).setVisibility( View.GONE );
    findViewById( R.id.china_select_button ).setVisibility( View.GONE );
    findViewById( R.id.russia_select_button ).setVisibility( View.GONE );
    findViewById( R.id.germany_select_button ).setVisibility( View.GONE );
    findViewById( R.id.iran_select_button ).setVisibility( View.GONE );
    findViewById( R.id.uk_select_button ).setVisibility( View.GONE );
  }

  /** Called when the close button is clicked. */
  public void closeButtonOnClick( View v )
  {
    finish();
  }

  /**
   * No wait dialog here. On error the screen stays open, and the local class id goes back to the
   * one the screen opened with.
   */
  @Override
  public void onCommandError( CCCommandResponse response, String errorMessage, String serverMessage )
  {
    CCGameInformation.getInstance().mActivePlayer.mCharacterClassId = mCurrentNation;
    // A non-empty errorMessage is shown as it is; an empty one falls back to the generic server
    // error string.
    if ( !"".equals( errorMessage ) )
    {
      ErrorAlert.displayGenericError( errorMessage, this );
    }
    else
    {
      ErrorAlert.displayGenericError( getString( R.string.generic_server_error ), this );
    }
  }

  @Override
  public void onCommandSuccess( CCCommandResponse response )
  {
    // The class id was already set before the command was sent, so success only has to close the
    // screen.
    finish();
  }
}
