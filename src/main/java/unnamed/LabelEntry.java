/*
 * Immutable label row with a name, an id and either text or an icon; each constructor sets the
 * other one of the two to null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class LabelEntry {
    public final String name;
    public final String text;
    public final Drawable icon;
    public final long id;

    public LabelEntry(String name, String text, long id) {
        this.name = name;
        this.text = text;
        this.icon = null;
        this.id = id;
    }

    public LabelEntry(String name, Drawable icon, long id) {
        this.name = name;
        this.text = null;
        this.icon = icon;
        this.id = id;
    }
}
