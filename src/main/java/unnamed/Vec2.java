package unnamed;

/**
 * A pair of float coordinates.
 */
public final class Vec2 {

	/**
	 * The vector coordinates.
	 */
	public float x, y;

	/**
	 * Creates a new vector with the given coordinates.
	 *
	 * @param x The value for the x coordinate.
	 * @param y The value for the y coordinate.
	 */
	public Vec2(float x, float y) {
		// Stored as given, with no range checks; the fields stay public and mutable.
		this.x = x;
		this.y = y;
	}

}
