/*
 * Construction allocates a HashMap without keeping any reference to it.
 */
package unnamed;

import java.util.HashMap;

public class HashMapHolder {
	
	public HashMapHolder(){
		new HashMap<>();
	}
}
