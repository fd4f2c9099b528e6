/*
 * Holds trail settings read from JSON: a name, a type and a point count. applyTo resets a given
 * trail and configures it for a target. Subclasses must supply createTrail and may override
 * advance, which does nothing here.
 */
package com.lorsarix.pure2D.particles.nova.vo;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.effects.trails.MotionTrail;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class MotionTrailVO {

	public static final String SHAPE = "shape";

	public String name;
	public String type;
	public int numPoints;

	public MotionTrailVO() {
	}

	public MotionTrailVO(JSONObject jsonData) throws JSONException {
		name = jsonData.optString("name");
		// A missing type defaults to SHAPE, and a missing num_points defaults to 10.
		type = jsonData.optString("type", SHAPE);
		numPoints = jsonData.optInt("num_points", 10);
	}

	/**
	 * Clears the trail and attaches it to the given target. The index is unused
	 * here.
	 */
	public void applyTo(final int index, final DisplayObject target, final MotionTrail trail) {
		trail.reset();
		trail.setNumPoints(numPoints);
		trail.setTarget(target);
	}

	public abstract MotionTrail createTrail(final int total, final DisplayObject target);

	public void advance(final float percent) {
	}
}
