/*
 * A plain holder for two string lists, names and aliases, with no behaviour.
 */
package unnamed;

import java.util.List;

public class NameLists {
    public List<String> names;
    public List<String> aliases;
}
