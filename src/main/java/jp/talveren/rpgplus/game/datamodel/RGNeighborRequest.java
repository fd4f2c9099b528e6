/*
 * Holds the friend ID, name, image URL and level for a neighbor request.
 */
package jp.talveren.rpgplus.game.datamodel;

/**
 * Represents a neighbor request
 */
public class RGNeighborRequest {

    public String   mFriendID;
    public String   mUsername;
    public String   mImageURL;
    public int      mLevel;

}
