/*
 * Plain data: a title, a subtitle and a list of string values.
 */
package unnamed;

import java.util.List;

public class NameGroup {
    public String title;

    public String subtitle;

    public List<String> values;
}
