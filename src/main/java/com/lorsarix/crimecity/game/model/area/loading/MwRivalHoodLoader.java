/*
 * Loads a rival player's hood using the shared hood loading sequence and adds the rival as a
 * character. The RivalInfo travels through the superclass as extended, so the character hook can
 * read the rival, outfit and item list. The hook rebuilds the rival's item lists, sorting each
 * known item by type and loot flag, with the same rules as the neighbor loader.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodel.RivalInfo;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.WaitForWorkDone;

import java.util.ArrayList;

public class MwRivalHoodLoader extends MWHoodLoader {

    public MwRivalHoodLoader(final RivalInfo rivalInfo, final AreaLoadListener listener, final String centerCameraType, final int centerCameraId) {
        // Passes rivalInfo as extended; the superclass starts the loader thread within this
        // constructor.
        super( rivalInfo.toAreaInfo(), listener, centerCameraType, centerCameraId , rivalInfo);
    }
    
    @Override
    protected void addCharacterHook() throws Exception {
        RivalInfo rivalInfo = (RivalInfo) extended;
        final CCPlayer rival = rivalInfo.mRival;
        // Set on the rival's player data before the character is created from it.
        rival.mDefaultDeathAnimation = "Avatar_Generic";
        boolean mRivalIsBlocked = rivalInfo.mRivalIsBlocked;
        // Without an outfit of its own, the rival uses the outfit of the avatar in CCMapCity's
        // current area model.
        CCPlayerOutfit rivalOutfit = rivalInfo.mOutfit==null?( CCMapCity.getInstance().mAreaModel.mAvatar).getPlayerOutfit():rivalInfo.mOutfit;

        final WaitForWorkDone waitFor = new WaitForWorkDone();
        final CCCharacter character = new CCCharacter( rival, rivalOutfit, waitFor );
        // Blocks the loader thread until the character has finished its setup, so it is complete
        // before being added.
        waitFor.await(); // we still have to wait here
        
        
        
        mCharacters.add( character);
        
        
        // Fill items for the rival....
        rivalInfo.mGuns = new ArrayList<CCPlayerItem>();
        rivalInfo.mMelee = new ArrayList<CCPlayerItem>();
        rivalInfo.mExplosives = new ArrayList<CCPlayerItem>();
        rivalInfo.mArmor = new ArrayList<CCPlayerItem>();
        rivalInfo.mVehicles = new ArrayList<CCPlayerItem>();
        rivalInfo.mLoot = new ArrayList<CCPlayerItem>();
        Item item;
        // Null items and ids unknown to Game.data() are skipped. A "ground" item marked as loot,
        // for example, goes to mMelee and mLoot.
        for ( CCPlayerItem ccItem : rivalInfo.mRivalItems){
            if(ccItem!=null){
                item = Game.data().get(Item.class, ccItem.mItemId);
                if (item!= null){ 
                        ccItem.mItem=item;
                        // Only "infantry", "ground", "air" and "sea" map to lists; other types are
                        // kept only when flagged as loot.
                        if(ccItem.mItem.mType.equals( "infantry")  ){
                                rivalInfo.mGuns.add(ccItem );
                        } else if( ccItem.mItem.mType.equals( "ground")  ){
                                rivalInfo.mMelee.add(ccItem );
                        } else if( ccItem.mItem.mType.equals( "air")  ){
                            rivalInfo.mExplosives.add(ccItem );
                        } else if( ccItem.mItem.mType.equals( "sea")  ){
                                rivalInfo.mArmor.add(ccItem );
                        } 
                        if(ccItem.mItem.mIsLoot){
                                rivalInfo.mLoot.add(ccItem);
                        }
                }
            } 
        }
    }
    
}
