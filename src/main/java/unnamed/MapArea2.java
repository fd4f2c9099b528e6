/*
 * Describes a map area as a location plus a size, ordered by a cached sortKey. computeSortKey must
 * run before areas are compared, because compareTo reads only the stored key.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;

/**
 * Geometry of a section of the map: a location together with a size.
 */
public class MapArea2 implements Comparable<MapArea2> {

	public MapSize size;
	public CCMapLocation location;
	public float sortKey;
	
   public void computeSortKey(){
        if(location != null && size != null) {
            // This is the mean of the centre column and the centre row. Column 4, row 6 and size
            // 2×4 give ((4 + 1) + (6 + 2)) / 2 = 6.5. A missing location or size gives -1.
            sortKey = ((location.mColumn + (size.mWidth/2f)) + (location.mRow + (size.mHeight/2f)))/2f;
        } else {
            sortKey = -1;
        }
    }
	
	/**
	 * Needs both size and location to be set. The copy's sortKey starts at 0 until computeSortKey
	 * runs on it.
	 */
	public MapArea2 copy() {
        MapArea2 result = new MapArea2();
        result.size = size.copy();
        result.location = location.copy();
        return result;
    }

	@Override
	public boolean equals(Object other) {
		if (other instanceof MapArea2) {
			MapArea2 otherMapArea = (MapArea2) other;
			return location != null && 
					location.equals(otherMapArea.location) &&
					size != null &&
					size.equals(otherMapArea.size);
		}
		else {
			return false;
		}
	}
	
	//areas with a lower sort key (lower column and row) come first
	@Override
	public int compareTo(MapArea2 other){
	    if(this.sortKey == other.sortKey){
	        return 0;
	    }else{
	        float res = this.sortKey - other.sortKey;
	        if(res > 0){
	            return 1;
	        }else{
	            return -1;
	        }
    	}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MapArea[");
		builder.append(location.mColumn).append(",").append(location.mRow);
		builder.append("] size: [").append(size.mWidth).append(",").append(size.mHeight);
		builder.append("]");
		return builder.toString();
	}
}
