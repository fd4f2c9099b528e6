/*
 * Handles a throttled tap on the collect-all button by collecting every building that is
 * collectable and reports isNonProductive. Each one is collected through BuildingManager while a
 * wait dialog shows. All the resulting requests, plus the money they add up to, go out in a single
 * collect_all command. The building manager comes from the GameHolder singleton and the activity
 * from a weak reference. Nothing happens when the manager is null, and collection and the HUD
 * refresh are skipped when the activity is gone or finishing.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.talveren.rpgplus.data.CollectRequest;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Sends a collect-all command for every building that can be collected at the
 * time the player hits the COLLECT ALL button.
 */
public class CollectAllOnClickListener extends ThrottleOnClickListener
{
    /**
     * Held weakly so the listener does not keep the map activity alive; doOnClick checks get() for
     * null before any use.
     */
    public final WeakReference activityRef;

    public CollectAllOnClickListener( MapViewActivity.HudButtons.CollectAllButton owner, WeakReference activityRef )
    {
        super();
        this.activityRef = activityRef;
    }

    @Override
    public void doOnClick( View v )
    {
        GameHolder game = GameHolder.instance;
        BuildingManager bm = game.buildingManager;
        if( bm != null )
        {
            final Set<BuildingSprite> sl = bm.collectableBuildings;
            List<BuildingSprite> buildingList = new ArrayList<BuildingSprite>( );
            for( BuildingSprite sprite : sl )
            {
                // Only buildings whose production is over (collectable, not collected since) are
                // copied into a list; collection then runs over that copy.
                if( sprite.buildingInstance.isNonProductive( ) )
                {
                    buildingList.add( sprite );
                }
            }

            MapViewActivity activity= (MapViewActivity) activityRef.get( );
            
            if( activity != null && !activity.isFinishing() )
            {
                if( !activity.isFinishing( ) )
                {
                    WaitDialog.show( activity );
                    // Sized to the number of candidate buildings, which is the most requests the
                    // loop can add.
                    List<CollectRequest> collectData = new ArrayList<CollectRequest>( buildingList.size( ) );

                    PlayerStatsDelta plrStatsDelta = new PlayerStatsDelta( );
                    for( int x = 0, length = buildingList.size( ); x < length; ++x )
                    {
                        BuildingSprite t = buildingList.get( x );
                        // collect is called with both flags false; a null result means that
                        // building yields no request, so it adds nothing to the command or to the
                        // money.
                        CollectRequest cr = bm.collect( t, activity, false, false );
                        if( cr != null )
                        {
                            collectData.add( cr );
                            // The money delta is the sum of harvestQuantity over the non-null
                            // requests; for example, 120 and 80 give 200. The same delta object
                            // goes to the command and to CollectAllCommandProtocol.
                            plrStatsDelta.money += cr.harvestQuantity;
                        }
                    }

                    if( collectData.size( ) > 0 )
                    {
                        new Command( new WeakReference( activity ), "collect_all", "buildings.buildings",
                                Command.makeParams( collectData ), plrStatsDelta, true, Command.SYNCHRONOUS, "", new CollectAllCommandProtocol( bm, activity, plrStatsDelta ) );
                    }
                    else
                    {
                        // With no requests, no command is sent, so the wait dialog shown above is
                        // closed here instead of being left open.
                        WaitDialog.close();
                    }
                }
                // Runs whenever the activity is live, whether or not a command was sent.
                MapViewActivity.getHud( activity ).refresh( );
            }
        }
    }
}
