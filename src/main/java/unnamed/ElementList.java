/*
 * A final, random-access list of Element that adds no members of its own.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class ElementList extends AbstractList<Element> implements RandomAccess {

}
