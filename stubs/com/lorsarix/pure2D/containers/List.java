// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.containers;

/** A scrolling list container; it scrolls by clamped position. */
public interface List {
    void setPositionClamped(float x, float y);
}
