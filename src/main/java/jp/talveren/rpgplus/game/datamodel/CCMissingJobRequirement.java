package jp.talveren.rpgplus.game.datamodel;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.util.DBUtils;

/**
 * Tracks one item requirement for a job
 * 
 */
public class CCMissingJobRequirement {
    /** The data that describes this requirement at least partly */
    public DatabaseRow mData;
    /** Number required */
    public int mRequiredQuantity;
    /** Number already on the character */
    public int mOwnedQuantity;
    /** Number left to acquire in order to do the job */
    public int mMissingQuantity;

    /**
     * The missing count can go negative. For example, owning 5 with 3 required gives -2.
     */
    public CCMissingJobRequirement(DatabaseRow data, int ownedQuantity, int requiredQuantity) {
        super();
        this.mData = data;
        this.mOwnedQuantity = ownedQuantity;
        this.mRequiredQuantity = requiredQuantity;
        this.mMissingQuantity = requiredQuantity - ownedQuantity;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the kind, both quantities and the id. mMissingQuantity is derived from the two
        // quantities, so it is not compared.
        boolean isEqual = false;

        if (obj == null || !(obj instanceof CCMissingJobRequirement)) {
            // Do nothing
        } else {
            CCMissingJobRequirement other = (CCMissingJobRequirement) obj;

            // Each kind check asks whether both sides agree on being of that kind.
            if (other == null || other.mData == null) {
                // Do nothing
            } else if ((this.mData instanceof Item) != (other.mData instanceof Item)) {
                // Do nothing
            } else if ((this.mData instanceof Building) != (other.mData instanceof Building)) {
                // Do nothing
            } else if ((this.mData instanceof Prop) != (other.mData instanceof Prop)) {
                // Do nothing
            } else if (this.mOwnedQuantity != other.mOwnedQuantity) {
                // Do nothing
            } else if (this.mRequiredQuantity != other.mRequiredQuantity) {
                // Do nothing
            } else if (DBUtils.RequiredItems.getId(this.mData) != DBUtils.RequiredItems.getId(other.mData)) {
                // Do nothing
            } else {
                // They are all equal
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal requirements share a hash.
        return 31 * this.mOwnedQuantity + this.mRequiredQuantity;
    }
}
