/*
 * Loads data from a named source and adds the results as children of a chosen container.
 * setXMLAttributes reads the parameters, container id, auto-start flag and source. update waits
 * for the source's target to become non-null, then calls execute once when autoStart is set.
 * execute resolves the container, maps this object's origin into it, collects results and passes
 * them to a ChildrenAdder.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DataLoadAction extends Resizable{
	
	public static final String TAG = "Ub";
	
	public String[] params;
	
	public String containerId;

	public PointCollector dataSource;

	public boolean sourceLoaded = false;
	public boolean autoStart = true;
	public boolean executed = false;
	
	
	public List<Object> execute(){
		Container target=null;

		if(containerId!=null && containerId.length()>0){
			if(containerId.equals("$PARENT")){
				target = parent;
			}else if(containerId.equals("$SCENE")){
				target = scene;
			}else if(scene!=null){
				target = (Container)scene.getChildById(containerId); 
			}

		}
	
		// An empty, unknown or unresolved id falls back to this object, so no mapping is done and
		// collectPoints receives a null point.
		if(target==null)
			target = this;

		PointF targetCoord = null;
		if(target!=this){
			targetCoord = new PointF();
			PointF myGobalCoord = new PointF();
			// The origin is treated as a point in the parent's space, converted to global and then
			// into the target's local space.
			parent.localToGlobal(origin, myGobalCoord);
			target.globalToLocal(myGobalCoord, targetCoord);
		}

		ArrayList<Object> results = dataSource.collectPoints(targetCoord,params);

		if(results==null){
			return null; 
		}
		
		executed  = true;
		Runnable adder = new ChildrenAdder(this,results,target);
		// If queueEvent reports false, the children are added right away on this thread.
		if(!queueEvent(adder)) // run directly when it can't be queued
			adder.run();
		
		return results;
	}


	@Override
	public void setXMLAttributes(XmlPullParser xml, LayoutContext info){
		super.setXMLAttributes(xml,info);

		String paramStr = xml.getAttributeValue(null, "paramNum");
		if(paramStr!=null){
			// For example, paramNum="2" fills params from param0 and param1; an absent paramN
			// stays null, and a non-numeric count throws NumberFormatException.
			int paramNum = Integer.valueOf(paramStr);
			params = new String[paramNum];
			for(int i=0; i<paramNum; i++){
				String value = xml.getAttributeValue(null, "param"+i);
				params[i] = value;
			}
		}

		String str = xml.getAttributeValue(null,"container");
		if(str!=null)
			containerId = str;

		str = xml.getAttributeValue(null,"autoStart");
		if(str!=null)
			autoStart = Boolean.valueOf(str);

		
		str = xml.getAttributeValue(null,"source");
		if(str!=null){
			String asyncStr = xml.getAttributeValue(null,"async");
			boolean async = asyncStr!=null ? Boolean.valueOf(asyncStr) : true;
			dataSource = info.sources.load(str,async);
			sourceLoaded = dataSource.target!=null;
		}
	}	

	@Override
	public boolean update(int deltaTime) {

		// This runs on the first update after the source's target appears, because sourceLoaded is
		// then set.
		if(!sourceLoaded && dataSource!=null && dataSource.target!=null){
			sourceLoaded=true;
			if(autoStart && !executed)
				execute();
		}

		return super.update(deltaTime);
	}

}
