/*
 * Shows the comment wall of the logged-in player. It gives the base ProfileCommentActivity the
 * active player and the shared wall post list, and marks the wall as the player's own.
 */
package com.lorsarix.crimecity.activities.profile;

import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerWall;
import com.lorsarix.crimecity.game.CCGameInformation;

import java.util.ArrayList;

public class PlayerProfileCommentActivity extends ProfileCommentActivity
{
  @Override
  protected CCPlayer getPlayer()
  {
    return CCGameInformation.getInstance().mActivePlayer;
  }
  
  @Override
  protected ArrayList<CCPlayerWall> getWallPosts()
  {
    return CCGameInformation.getInstance().mWallPosts;
  }
  
  @Override
  protected boolean isMyWall()
  {
    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Redraws from the shared wall list each time the screen comes back to the front.
    populateViews();
  }

  @Override
  protected void populateViews()
  {
    super.populateViews();
  }
}
