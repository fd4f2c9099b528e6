/*
 * Holds a touch's target map object along with its start and end points and times.
 */
package unnamed;

import android.graphics.PointF;

public class TouchTrack {

   public MapObject target;
   public PointF startPoint;
   public long startTime;
   public PointF endPoint;
   public long endTime;


}
