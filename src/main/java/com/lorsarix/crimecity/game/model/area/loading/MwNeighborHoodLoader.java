/*
 * Loads a neighbor's hood using the shared hood loading sequence and adds the neighbor as a
 * character. The NeighborInfo is passed through as the extra data, so the character hook can read
 * the neighbor, outfit and item list. The hook then rebuilds the info's item lists, sorting each
 * known item by its type and loot flag.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodel.NeighborInfo;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.WaitForWorkDone;

import java.util.ArrayList;

public class MwNeighborHoodLoader extends MWHoodLoader {

    public MwNeighborHoodLoader(final NeighborInfo neighborInfo, final AreaLoadListener listener, final String centerCameraType, final int centerCameraId) {
        // Passes neighborInfo as extended; the superclass starts the loader thread inside this
        // call.
        super( neighborInfo.toAreaInfo(), listener, centerCameraType, centerCameraId, neighborInfo );
    }
    
    @Override
    protected void addCharacterHook() throws Exception {
        // The cast relies on the constructor having stored a NeighborInfo in extended.
        NeighborInfo neighboInfo = (NeighborInfo) extended;
        final CCPlayer neighbor = neighboInfo.mNeighbor;
        // With no outfit of its own, the neighbor wears the outfit of the avatar in the area model
        // currently held by CCMapCity.
        CCPlayerOutfit neighborOutfit = neighboInfo.mOutfit==null?( CCMapCity.getInstance().mAreaModel.mAvatar).getPlayerOutfit():neighboInfo.mOutfit;
        

        final WaitForWorkDone waitFor = new WaitForWorkDone();
        final CCCharacter character = new CCCharacter( neighbor,neighborOutfit, waitFor );
        // Blocks the loader thread until the character reports that it has finished setting up.
        waitFor.await(); // we still have to wait here
        mCharacters.add( character );
        
        // Fill items for the neighbor....
        neighboInfo.mGuns = new ArrayList<CCPlayerItem>();
        neighboInfo.mMelee = new ArrayList<CCPlayerItem>();
        neighboInfo.mExplosives = new ArrayList<CCPlayerItem>();
        neighboInfo.mArmor = new ArrayList<CCPlayerItem>();
        neighboInfo.mVehicles = new ArrayList<CCPlayerItem>();
        neighboInfo.mLoot = new ArrayList<CCPlayerItem>();
        Item item;


        // Null entries and ids unknown to Game.data() are skipped. An "air" item with mIsLoot
        // true, for example, goes to mExplosives and also to mLoot, because the loot check is
        // independent of the type branch.
        for ( CCPlayerItem ccItem :   neighboInfo.mNeighborItems){
        	if(ccItem!=null){
            	item = Game.data().get(Item.class, ccItem.mItemId);
    	    	if (item!= null){ 
    				ccItem.mItem=item;
    				// Only "infantry", "ground", "air" and "sea" are sorted into lists; any other
    				// type lands only in mLoot, and only when flagged as loot.
    				if(ccItem.mItem.mType.equals( "infantry")  ){
    					neighboInfo.mGuns.add(ccItem );
    				} else if( ccItem.mItem.mType.equals( "ground")  ){
    					neighboInfo.mMelee.add(ccItem );
    				} else if( ccItem.mItem.mType.equals( "air")  ){
    					neighboInfo.mExplosives.add(ccItem );
    				} else if( ccItem.mItem.mType.equals( "sea")  ){
    					neighboInfo.mArmor.add(ccItem );
    				} 
    				if(ccItem.mItem.mIsLoot){
    					neighboInfo.mLoot.add(ccItem);
    				}
    			}
    		} 
        }
    }
    
}
