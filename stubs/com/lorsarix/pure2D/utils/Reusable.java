// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.utils;

/** An object kept in a pool and made ready again by reset. */
public interface Reusable {
    void reset(Object... params);
}
