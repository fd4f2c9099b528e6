/*
 * Plain holder for an overlay's index, type and density, with no behavior.
 */
package com.lorsarix.crimecity.game.model.area.loading;

public class MWGroundOverlay
{

   public int       mIndex;
   public String    mType;
   public int       mDensity;


}
