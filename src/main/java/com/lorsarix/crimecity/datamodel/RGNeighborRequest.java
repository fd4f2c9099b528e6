package com.lorsarix.crimecity.datamodel;

/**
 * Data structure holding the neighbor request information needed to display a neighbor request to the player.
 */
public class RGNeighborRequest {

    /**
     * Public fields that are not validated here; unset values are 0 or null.
     */
    public int mLevel;
    public String mUsername;
    public String mFriendID;
    public String mImageURL;

}
