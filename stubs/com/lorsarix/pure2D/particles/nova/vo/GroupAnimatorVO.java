// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles.nova.vo;

import org.json.JSONException;
import org.json.JSONObject;

/** The description of an animator made of child animators; subclasses pick the group kind. */
public abstract class GroupAnimatorVO extends AnimatorVO {
    public GroupAnimatorVO(final JSONObject json) throws JSONException {
        super(json);
    }
}
