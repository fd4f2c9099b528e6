/*
 * Extends the base stats screen for the active player. It adds the avatar, an estimated hourly
 * income, unit and attack/defense totals, and money. It also shows either a choose-class panel or
 * a switch-class panel, depending on whether a class is set. The two click handlers open
 * PlayerClassSelectionActivity and PlayerClassUpgradeActivity.
 */
package com.lorsarix.crimecity.activities.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.CharacterClass;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class PlayerProfileStatsActivity extends ProfileStatsActivity
{
  @Override
  protected CCPlayer getPlayer()
  {
    return CCGameInformation.getInstance().mActivePlayer;
  }

  /** Called when the button is clicked. */
  public void chooseClassOnClickListener( View v )
  {
    Intent myIntent = new Intent( this, PlayerClassSelectionActivity.class );
    startActivity( myIntent );
  }

  /** Called when the button is clicked. */
  public void upgradeClassOnClickListener( View v )
  {
    Intent myIntent = new Intent( this, PlayerClassUpgradeActivity.class );
    startActivity( myIntent );
  }

  @Override
  protected void populateViews()
  {
    super.populateViews();
    // The cast holds because getPlayer returns CCGameInformation's mActivePlayer, which is a
    // CCActivePlayer.
    CCActivePlayer player = (CCActivePlayer)this.getPlayer();

    ProfileView ppv = ( (ProfileView)this.findViewById( R.id.profile_imageview ) );
    AreaModel am =CCMapCity.getInstance().mAreaModel;
    // The avatar body comes from the city map's area model, not from the player object.
    ppv.setAnimationBody( am.mAvatar.mAnimationBody );

    // Sum the hourly income of the money producing buildings
    float incomePerHour = 0.0f;
    ArrayList<CCPlayerBuilding> buildings = CCGameInformation.getInstance().mPlayerBuildings;
    for ( CCPlayerBuilding building : buildings )
    {
      if ( building.isMoneyProducing() )
      {
        // Each building adds its output per harvest divided by its base hours, e.g. 300 every 4
        // hours adds 75.
        incomePerHour += building.harvestQuantity() / building.getBuilding().mBaseHoursToOutput;
      }
    }
    // Rounded to the nearest whole figure, so a sum of 74.6 shows as 75.
    int showIncomePerHour = Math.round( incomePerHour );

    // Class 0 means no class chosen
    int characterClassID = player.mCharacterClassId;
    // Any non-zero id, including ids outside 1 to 6, shows the switch-class panel.
    switch ( characterClassID )
    {
      case 0:
        findViewById( R.id.upgrade_linearlayout ).setVisibility( View.GONE );
        findViewById( R.id.choose_class_linearlayout ).setVisibility( View.VISIBLE );
        break;
      default:
        findViewById( R.id.choose_class_linearlayout ).setVisibility( View.GONE );
        findViewById( R.id.upgrade_linearlayout ).setVisibility( View.VISIBLE );
        // Player class name
        String className = Game.data().get( CharacterClass.class, player.mCharacterClassId ).mName;
        // A null name leaves the class text and flag as the layout has them.
        if ( className != null )
        {
          ((TextView)findViewById( R.id.upgrade_class_value_textview )).setText( className.toUpperCase() );
          ((ImageView)findViewById( R.id.switch_class_flag_imageview )).setImageResource( getCorrectFlag( characterClassID ) );
        }
        break;
    }
    // Set values
    ((TextView)findViewById( R.id.number_units_textview )).setText( String.valueOf( player.mMafiaUnits ) );
    ((TextView)findViewById( R.id.total_mafia_attack_textview )).setText( String.valueOf( player.mTotalMafiaAttack ) );
    ((TextView)findViewById( R.id.total_mafia_defense_textview )).setText( String.valueOf( player.mTotalMafiaDefense ) );
    ((TextView)findViewById( R.id.income_per_hour_textview )).setText( this.getString( R.string.money_format, showIncomePerHour ) );
    ((TextView)findViewById( R.id.money_textview )).setText( this.getString( R.string.money_format, player.getMoney() ) );
  }
  
  private int getCorrectFlag( int playerClassId )
  {
    // Germany is also the fallback flag for any id outside 1 to 6.
    int flagId = R.drawable.flag_large_germany;
    switch ( playerClassId )
    {
      case 1:
        flagId = R.drawable.flag_large_unitedstates;
        break;
      case 2:
        flagId = R.drawable.flag_large_china;
        break;
      case 3:
        flagId = R.drawable.flag_large_russian;
        break;
      case 4:
        flagId = R.drawable.flag_large_germany;
        break;
      case 5:
        flagId = R.drawable.flag_large_iran;
        break;
      case 6:
        flagId = R.drawable.flag_large_uk;
        break;
    }
    return flagId;
  }
}
