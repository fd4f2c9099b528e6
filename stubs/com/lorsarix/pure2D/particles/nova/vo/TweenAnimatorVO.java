// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles.nova.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** An animator description with an interpolation name and a list of durations. */
public abstract class TweenAnimatorVO extends AnimatorVO {
    /** Interpolation name ("interpolation"), or null for linear. */
    public String interpolation;
    /** Durations in ms ("duration": a number or an array). */
    public ArrayList<Integer> durations;

    public TweenAnimatorVO(final JSONObject json) throws JSONException {
        super(json);
        interpolation = json.has("interpolation") ? json.getString("interpolation") : null;
        durations = new ArrayList<Integer>();
        final Object duration = json.opt("duration");
        if (duration instanceof JSONArray) {
            final JSONArray array = (JSONArray) duration;
            for (int k = 0; k < array.length(); k++) {
                durations.add(array.getInt(k));
            }
        } else if (duration != null) {
            durations.add(json.getInt("duration"));
        }
    }
}
