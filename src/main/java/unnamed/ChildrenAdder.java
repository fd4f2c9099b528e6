/*
 * Runnable that, when run, adds each element of a list, cast to DisplayObject, to a container in
 * list order.
 */
package unnamed;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.Container;

import java.util.List;

public class ChildrenAdder implements Runnable {
	public final List children;
	public final Container container;
	
	public ChildrenAdder(DataLoadAction dataLoadAction, List children, Container container) {
		this.children = children;
		this.container = container;
	}
	
	@Override
	public void run() {
		// The size is read once before the loop starts.
		for (int i = 0, len = children.size(); i < len; ++i) {
			container.addChild((DisplayObject)children.get(i));
		}
	}
}
