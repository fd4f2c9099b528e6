/*
 * FloatBufferHolder subtype whose draw method always throws a NullPointerException.
 */
package unnamed;

public class DrawableStub extends FloatBufferHolder {
	public void draw(GlRenderState renderState) {
		throw null;
	}
}
