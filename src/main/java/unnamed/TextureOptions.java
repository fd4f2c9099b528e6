/*
 * Reads texture settings from JSON: "filter" maps to GL_NEAREST or GL_LINEAR and any other value
 * to 0, while "mipmaps" defaults to 0.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class TextureOptions {
	public int mipmapLevels;
	public int minFilter;

	public TextureOptions(JSONObject object) {
		String filterType = object.optString("filter");
		if ("nearest".equals(filterType)) {
			minFilter = GL10.GL_NEAREST;
		} else if ("linear".equals(filterType)) {
			minFilter = GL10.GL_LINEAR;
		} else {
			minFilter = 0;
		}

		mipmapLevels = object.optInt("mipmaps", 0);
	}
}
