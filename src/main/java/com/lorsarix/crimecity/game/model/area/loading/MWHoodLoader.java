/*
 * Builds a player's hood area as a playable map and installs it as the active AreaModel. The
 * thread path in run() builds the grid, places buildings and props, groups them into one
 * subdivision, creates the avatar, lets a subclass add characters, installs the model, scatters
 * the characters, then reports to the listener on the UI thread. Every field is cleared
 * afterwards. The public two-argument constructor follows a separate synchronous path. It never
 * starts the thread and rebuilds a map around the avatar, characters and object list of an
 * existing AreaModel.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import android.graphics.PointF;

import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCPlayerProp;
import com.lorsarix.crimecity.datamodel.PlayerAreaInfo;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCAvatar;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCMapPlayerProp;
import com.lorsarix.crimecity.game.model.CCPerson;
import com.lorsarix.crimecity.game.model.CDSubdivision;
import com.lorsarix.crimecity.game.model.HoodMapGrid;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.SimpleGameAreaView;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.crimecity.util.WaitForWorkDone;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;

/**
 * Runs the loading steps on its own thread; the protected constructor starts it, so constructing
 * an instance is enough to begin loading.
 */
public class MWHoodLoader extends Thread {
    protected HoodMapGrid mGrid;
    protected PlayerAreaInfo area;
    protected CCAvatar mAvatar;
    protected List<CCCharacter> mCharacters;
    /**
     * Collects buildings and props first and characters last; it becomes the object list of the
     * installed AreaModel.
     */
    protected List<CCMapObject> mAllObjects = new ArrayList<CCMapObject>();
    protected final String mCenterCameraType;
    protected final int mCenterCameraId;
    protected CDSubdivision subdivision;
    protected final AreaLoadListener listener;
    /* This is used to provide additional information so this class can function as both home town loader and rival hood loader */
    protected Object extended;
    /**
     * Set only by the reload constructor, which takes the avatar, characters, grid and subdivision
     * from this model instead of creating them.
     */
    protected AreaModel toReload;


    /**
     * Leaves listener null and sets mCharacters to nothing, because reload() takes its characters
     * from toReload and no notification is sent.
     */
    public MWHoodLoader(final PlayerAreaInfo area,AreaModel toReload) {
        this.area = area;
        listener=null;
        this.toReload=toReload;
        mCenterCameraType = null;
        mCenterCameraId =0;
        subdivision = ((SimpleGameAreaView)toReload.mAreaView).getSubdivisionForReload();
        mAllObjects=toReload.mAllObjects;	
        reload();
    }

    /**
     * extended is assigned before start(), so addCharacterHook running on the new thread can cast
     * and use it.
     */
    protected MWHoodLoader(final PlayerAreaInfo area, final AreaLoadListener listener, final String centerCameraType, final int centerCameraId, Object extended ) {
        this.area = area;
        this.listener = listener;
        this.extended=extended;
        mCenterCameraType = centerCameraType;
        mCenterCameraId = centerCameraId;
        mCharacters = new ArrayList<CCCharacter>();
        MWGround.getInstance().initializeExpansionGrid( area.mPlayerMap.mExpansionMap ,null);
        start();
    }

    public MWHoodLoader(final PlayerAreaInfo area, final AreaLoadListener listener, final String centerCameraType, final int centerCameraId ) {
        this( area,listener,centerCameraType,centerCameraId, null);
    }

    /**
     * Called on the loader thread after the avatar exists and before the model is built; any
     * exception thrown here is caught in run() and reported as a load failure.
     */
    protected void addCharacterHook() throws Exception {
        // intended to allow subclasses to load characters
    }
    
    private void reload(){
    // Passes the old grid to MWHoodGridLoader together with the player map, so the rebuilt grid
    // comes from both.
    mGrid = new MWHoodGridLoader( area.mPlayerMap ,toReload.mGrid).mGrid;
    CCCamera.getInstance().setCameraBounds(mGrid);
    // The null camera-centre object and the flag below keep the current view instead of moving to
    // the avatar.
    final SimpleGameAreaView areaView = new SimpleGameAreaView(toReload.mAvatar, toReload.mCharacters, subdivision, null,true);
    // Don't center the camera on the avatar
    areaView.mDisableCenterCamera=true;
    MWGround.getInstance().initializeExpansionGrid( area.mPlayerMap.mExpansionMap ,null);
    (new AreaModel( mGrid, mAllObjects, areaView,toReload.mAvatar,toReload.mCharacters)).install();
    
    }


    @Override
    public void run() {
        // Each step depends on the previous one: buildings need mGrid, the subdivision needs the
        // placed objects, and the camera centre needs the avatar and characters.
        try {
            // init the grid
            final MWHoodGridLoader gridLoader = new MWHoodGridLoader( area.mIsHometown, area.mPlayerMap );
            mGrid = gridLoader.mGrid;

            // buildings and roads
            loadBuildingsAndProps();

            // Runs before characters are added to mAllObjects, so the subdivision receives only
            // buildings and props.
            createSimpleSubdivision();

            loadAndPositionAvatar();

            addCharacterHook();

            // Adds the characters after the subdivision was filled, so they appear in the model's
            // object list but were not passed to the subdivision.
            mAllObjects.addAll( mCharacters ); // keep all

            // create a new model and install it
            final AreaModel model = createAndInstallModel();

            // The characters get their positions and start animating only after the model is
            // installed.
            positionNPCs();

            // success notification : switch back to UI thread
            Game.scheduler().runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onAreaLoadSuccess(model);
                }
            });
        } catch (final Exception e) {
            // mIsHometown is read here before the finally block clears area.
            if( area.mIsHometown ) {
                Logger.logError("HoodAreaLoader failed to load hometown.", e );
            } else {
                Logger.logError("RivalHoodAreaLoader failed to load rival player: " + area.mPlayerId, e );
            }

            // failure notification : switch back to UI thread
            Game.scheduler().runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onAreaLoadFailure(R.string.mapview_traveling_failed_generic);
                }
            });
        } finally {
            // Clearing fields is harmless to the queued Runnables, since they use the local model
            // and the final listener field, which cleanup leaves untouched.
            cleanup();
        }
    }

    private void cleanup() {
        // cleanup
        mGrid = null;
        area = null;
        mAllObjects = null;
        subdivision= null;
        mAvatar = null;
        mCharacters = null;
        extended = null;
        toReload=null;
    }

    /**
     * Goal arrows are updated and camera bounds are set before the view is created, which receives
     * the object chosen by getCameraCenterObject.
     */
    private AreaModel createAndInstallModel() {
        // update the goal arrows
        CCGoal.updateGoalArrows();

        CCCamera.getInstance().setCameraBounds(mGrid);
        final SimpleGameAreaView areaView = new SimpleGameAreaView(mAvatar, mCharacters, subdivision, getCameraCenterObject(),true);
        final AreaModel model = new AreaModel(mGrid, mAllObjects, areaView, mAvatar, mCharacters);
        model.install();

        //hometown needs player area manager
        if (area.mIsHometown) {
            CCMapCity.getInstance().initPlayerAreaManager( model );
        }
        return model;
    }

    /**
     * Null entries are skipped; each remaining entry is wrapped, placed on the grid and recorded,
     * buildings before props.
     */
    private void loadBuildingsAndProps() {
        CCMapPlayerBuilding mapPlayerBuilding;
        CCMapPlayerProp mapPlayerProp;

        // buildings
        for (final CCPlayerBuilding building : area.mBuildings) {
            if (building != null) {
                mapPlayerBuilding = new CCMapPlayerBuilding(building);
                mGrid.place(mapPlayerBuilding);
                mAllObjects.add(mapPlayerBuilding);
            }
        }

        // props
        for (final CCPlayerProp prop : area.mProps) {
            if (prop != null) {
                mapPlayerProp = new CCMapPlayerProp(prop);
                mGrid.place(mapPlayerProp);
                mAllObjects.add(mapPlayerProp);
            }
        }
    }

    /**
     * Falls back to the avatar when no type is given, when the type is neither "building" nor
     * "NPC", or when no match exists. For example, type "NPC" with id 7 picks the first character
     * whose getNpcId() is 7.
     */
    private CCMapObject getCameraCenterObject() {
        CCMapObject obj = mAvatar;
        if (mCenterCameraType != null) {
            if ("building".equals( mCenterCameraType )) {
                for (final CCMapObject mapObj : mAllObjects) {
                    if (mapObj instanceof CCMapPlayerBuilding && mCenterCameraId == mapObj.mObjectId) {
                        obj = mapObj;
                        break;
                    }
                }
            } else if ("NPC".equals( mCenterCameraType )) {
                for (final CCCharacter character : mCharacters) {
                    if (character.getNpcId() == mCenterCameraId) {
                        obj = character;
                        break;
                    }
                }
            }
        }
        return obj;
    }

    /**
     * The avatar constructor reports completion through waitFor, and await() blocks this loader
     * thread until it does, so the avatar is ready before it is positioned.
     */
    private void loadAndPositionAvatar() throws Exception {
        final WaitForWorkDone waitFor = new WaitForWorkDone();
        mAvatar = new CCAvatar(waitFor ,false);
        waitFor.await();

        position(mAvatar, mGrid.findWalkableNearCenter());
    }


    private void positionNPCs() {
        for (final CCCharacter npc : mCharacters) {
            // Each character gets its own result from findWalkablePosition and then starts a
            // random animation on the same grid.
            position(npc, mGrid.findWalkablePosition());
            npc.startRandomAnimation(mGrid,true);
        }
    }

    private void position(final CCPerson person, final CCMapLocation loc) {
        person.mMapArea.mLocation = loc;
        // Row and column are scaled by 24 and negated before projection. For example, row 3 and
        // column 5 project the world point (-72, -120, 0), and the resulting camera x and y become
        // the display coordinates.
        final PointF coord = IsoMath.projectFromWorldToCamera(-(loc.mRow * 24), -(loc.mColumn * 24), 0);
        person.mDisplayIsoX = coord.x;
        person.mDisplayIsoY = coord.y;
    }


    /**
     * A single subdivision named 0 is registered with the grid and holds every object placed so
     * far.
     */
    private void createSimpleSubdivision() {
        subdivision = new CDSubdivision();
        subdivision.mName = 0; // always 0
        mGrid.addSimpleSubdivision( subdivision );
        subdivision.addAll( mAllObjects );
    }
}
