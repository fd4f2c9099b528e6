/*
 * Holds a single shared log tag string constant.
 */
package unnamed;

public class LogTags {

	public static final String TAG = "nu";
	
}
