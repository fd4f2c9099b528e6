// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.uni;

import com.lorsarix.pure2D.Manipulatable;

/** An object of the batched ("uni") display tree; animators tint and move it like a display object. */
public interface UniObject extends Manipulatable {
}
