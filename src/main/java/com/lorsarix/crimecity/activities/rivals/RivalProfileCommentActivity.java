/*
 * Gives the shared profile comment screen the current rival's player and wall posts from
 * CCGameController, or null for both when no rival info is loaded.
 */
package com.lorsarix.crimecity.activities.rivals;

import com.lorsarix.crimecity.activities.profile.ProfileCommentActivity;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerWall;
import com.lorsarix.crimecity.game.CCGameController;

import java.util.ArrayList;

public class RivalProfileCommentActivity extends ProfileCommentActivity {

    public RivalProfileCommentActivity() {
        super();
    }

    @Override
    protected CCPlayer getPlayer() {
        // Returns null when no rival info is loaded, and the base screen then receives no player.
        return CCGameController.getInstance().mRivalInfo != null ? CCGameController.getInstance().mRivalInfo.mRival
                : null;
    }

    @Override
    protected ArrayList<CCPlayerWall> getWallPosts() {
        return CCGameController.getInstance().mRivalInfo != null ? CCGameController.getInstance().mRivalInfo.mRivalPosts
                : null;
    }
}
