/*
 * Supplies the shared comment screen with the viewed player and their wall posts, chosen by the
 * type extra. The ally type reads the session neighbor; any other or missing type reads the rival.
 * When the session holds neither, a blank Player or an empty list is returned instead of null.
 */
package jp.talveren.rpgplus.game.activities.profile.person;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;

import unnamed.AreaSessionManager;

public class PersonProfileCommentActivity extends ProfileCommentActivity {


	@Override
	public Player getPlayer() {
		// Grab type and data passed to this activity from the intent.
		String profileType = getIntent().getStringExtra(
				PersonProfileActivity.INTENT_EXTRA_TYPE);
		if (PersonProfileActivity.TYPE_ALLY.equals(profileType)) {
			NeighborInfo neighbor = AreaSessionManager.instance.neighbor;
			// A blank Player stands in when no neighbor is loaded.
			return neighbor != null? neighbor.mNeighbor: new Player();
		} else {
			RivalInfo rival = AreaSessionManager.instance.rival;
			return rival != null? rival.mRival: new Player();
		}
	}

	@Override
	public List<PlayerWall> getWallPosts() {
		// Grab type and data passed to this activity from the intent.
		String profileType = getIntent().getStringExtra(
				PersonProfileActivity.INTENT_EXTRA_TYPE);
		if (PersonProfileActivity.TYPE_ALLY.equals(profileType)) {
			NeighborInfo neighbor = AreaSessionManager.instance.neighbor;
			// An empty list lets the wall render with no posts when no neighbor is loaded.
			return neighbor != null? neighbor.mNeighborPosts: new ArrayList<PlayerWall>();
		} else {
			RivalInfo rival = AreaSessionManager.instance.rival;
			return rival != null? rival.mRivalPosts: new ArrayList<PlayerWall>();
		}
	}
	
}
