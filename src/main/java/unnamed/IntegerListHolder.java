/*
 * Holds a mutable list of integers, created empty with an initial capacity of four.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IntegerListHolder {
    public List<Integer> values = new ArrayList<>(4);

}
