package com.lorsarix.crimecity.activities.profile;

import android.os.Bundle;
import android.view.View;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;

import jp.talveren.modernwar.R;

/**
 * First nation choice. Ids 1 to 6 match PlayerClassUpgradeActivity and the flags in
 * PlayerProfileStatsActivity.
 */
public class PlayerClassSelectionActivity extends CCActivity implements CommandProtocol
{
  private int mPendingClassId;

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    setContentView( R.layout.nation_selection );
  }

  /** Called when the uk button is clicked. */
  public void ukButtonOnClick( View v )
  {
    saveClassAndContinue( 6 );
  }

  /** Called when the iran button is clicked. */
  public void iranButtonOnClick( View v )
  {
    saveClassAndContinue( 5 );
  }

  /** Called when the germany button is clicked. */
  public void germanyButtonOnClick( View v )
  {
    saveClassAndContinue( 4 );
  }

  /** Called when the russia button is clicked. */
  public void russiaButtonOnClick( View v )
  {
    saveClassAndContinue( 3 );
  }

  /** Called when the china button is clicked. */
  public void chinaButtonOnClick( View v )
  {
    saveClassAndContinue( 2 );
  }

  /** Called when the us button is clicked. */
  public void usButtonOnClick( View v )
  {
    saveClassAndContinue( 1 );
  }

  private void saveClassAndContinue( int a_characterClassID )
  {
    // Stays up until one of the command callbacks closes it.
    WaitDialog.show( this );

    // Saved to the player object once the server accepts it
    mPendingClassId = a_characterClassID;

    new CCCommand( "select_character_class", "profile.profile", CCCommand.makeParams( a_characterClassID ), true, null, this );
  }

  @Override
  public void onCommandError( CCCommandResponse response, String errorMessage, String serverMessage )
  {
    WaitDialog.close();
    // No alert once the activity is finishing. An empty error message falls back to the generic
    // server text.
    if ( !"".equals( errorMessage ) && !isFinishing() )
    {
      ErrorAlert.displayGenericError( errorMessage, this );
    }
    else if ( !isFinishing() )
    {
      ErrorAlert.displayGenericError( getString( R.string.generic_server_error ), this );
    }
  }

  @Override
  public void onCommandSuccess( CCCommandResponse response )
  {
    CCGameInformation.getInstance().mActivePlayer.setCharacterClassId( mPendingClassId );
    WaitDialog.close();
    
    // Marks tutorial step 0 complete before the screen closes.
    Tutorial.getInstance().notifyComplete( 0, this );
    finish();
  }
  
  /** Called when the close button is clicked. */
  public void closeButtonOnClick( View v )
  {
    finish();
  }

  @Override
  public void setCancelable( boolean cancelable )
  {
    super.setCancelable( cancelable );

    View closeButton = findViewById( R.id.close_nation_selection_button );

    if ( closeButton != null )
    {
      // INVISIBLE keeps the button's space, so the layout does not shift when cancelability
      // changes.
      closeButton.setVisibility( cancelable ? View.VISIBLE : View.INVISIBLE );
    }
  }
}
