/*
 * Shows the viewed player's stats tab. onCreate reads four boolean extras that all default to
 * false, and bindFactionSection uses them to hide the invite code, faction and bonus sections. It
 * also starts a ProfileAnimationTask with the viewed player's outfit. getPlayer rebuilds the
 * player's model on every call and stores it in AreaSessionManager.hostState, where the inventory
 * tab picks it up. populateStats adds army stats on top of the base stats.
 */
package jp.talveren.rpgplus.game.activities.profile.person;

import android.os.Bundle;
import android.view.View;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;

import unnamed.AllianceArmyModel;
import unnamed.AreaSessionManager;
import unnamed.PlayerHealthObserver;
import unnamed.ProfileAnimationTask;

public class PersonProfileStatsActivity extends ProfileStatsActivity {

	// Grab Intent data passed in from the calling activity
	public boolean hideInvite;
	/**
	 * As sent by PersonProfileActivity: faction is hidden for every known type, and bonus is
	 * always true.
	 */
	public boolean hideFaction;
	public boolean hideBonus;
	/**
	 * PersonProfileActivity always sends false, so the customize buttons stay hidden.
	 */
	public boolean buttonsVisible;
	
	public static final String INTENT_HIDE_INVITE = "jp.talveren.rpgplus.extras.invite";
	public static final String INTENT_HIDE_FACTION = "jp.talveren.rpgplus.extras.faction";
	public static final String INTENT_HIDE_BONUS = "jp.talveren.rpgplus.extras.bonus";
	public static final String INTENT_IS_BUTTONS_VISIBLE = "jp.talveren.rpgplus.extras.buttons";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideInvite = getIntent().getBooleanExtra(INTENT_HIDE_INVITE, false);
		hideFaction = getIntent().getBooleanExtra(INTENT_HIDE_FACTION, false);
		hideBonus = getIntent().getBooleanExtra(INTENT_HIDE_BONUS, false);
		buttonsVisible = getIntent().getBooleanExtra(INTENT_IS_BUTTONS_VISIBLE, false);
		setRequestCodeVisible(false);
		
    }
    
    @Override
	public void bindFactionSection() {
		super.bindFactionSection();
		PlayerOutfit outfit;
		// A missing neighbor or rival throws NullPointerException here, and the catch substitutes
		// an empty outfit so the animation still runs.
		try {
			String type=getIntent().getStringExtra(
		PersonProfileActivity.INTENT_EXTRA_TYPE);
			if (PersonProfileActivity.TYPE_ALLY.equals(type)) {
				outfit=AreaSessionManager.instance.neighbor.mOutfit;
			} else {
				outfit=AreaSessionManager.instance.rival.mOutfit;
			}
		} catch (NullPointerException ex) {
			outfit=new PlayerOutfit();
		}
		// Throws at once if the database agent is not available.
		new ProfileAnimationTask(this,Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),outfit).execute(this);
		setCustomizeVisible(buttonsVisible);
		// Only the ally type leaves the invite code visible.
		if (hideInvite) {
			findViewById(R.id.code_textview).setVisibility(View.GONE);
		}
		if (hideFaction) {
			findViewById(R.id.faction_tablelayout).setVisibility(View.GONE);
			findViewById(R.id.faction_section_textview).setVisibility(
					View.GONE);
			findViewById(R.id.changename_button).setVisibility(View.GONE);
		}
		if (hideBonus) {
			findViewById(R.id.bonuses_tablelayout).setVisibility(View.GONE);
			findViewById(R.id.bonuses_section_text).setVisibility(View.GONE);
			findViewById(R.id.view_bonuses_button).setVisibility(View.GONE);

			findViewById(R.id.temp_bonuses_tablelayout).setVisibility(View.GONE);
			findViewById(R.id.temp_bonuses_section_text).setVisibility(View.GONE);
		}
	}

	@Override
	public AllianceArmyModel getPlayer(DatabaseAdapter db) {
		boolean noCache = false;

		// Grab data passed in from the calling activity
		String type = getIntent().getStringExtra(
				PersonProfileActivity.INTENT_EXTRA_TYPE);
		if (PersonProfileActivity.TYPE_ALLY.equals(type)) {
			NeighborInfo neighbor = AreaSessionManager.instance.neighbor;
			noCache = neighbor == null;
		} else {
			RivalInfo rival = AreaSessionManager.instance.rival;
			noCache = rival == null;
		}

		// A fresh empty model is returned and the shared cache is left untouched when nothing is
		// loaded.
		if (noCache) {
			return new AllianceArmyModel();
		} else {
			// Always rebuilt and overwrites the cache, unlike the inventory tab, which builds only
			// when the cache is empty.
			AreaSessionManager.instance.hostState = PersonProfileActivity
					.loadPlayer(db);
			return AreaSessionManager.instance.hostState;
		}

	}

	@Override
	public void populateStats(PlayerHealthObserver player) {
		super.populateStats(player);
		// The model from getPlayer is an AllianceArmyModel; any other observer type would throw
		// ClassCastException here.
		AllianceArmyModel playerArmy = (AllianceArmyModel) player;
		if (playerArmy != null) {
			showArmyStats(playerArmy);
		}

	}

}
