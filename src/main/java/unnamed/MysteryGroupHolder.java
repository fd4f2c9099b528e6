/*
 * A Serializable wrapper that carries one MysteryGroup and returns it through a getter. Because
 * the field is not transient, serialization also needs the MysteryGroup to be serializable.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

public class MysteryGroupHolder implements Serializable{
    public final MysteryGroup mysteryGroup;

    public MysteryGroupHolder(MysteryGroup mysteryGroup, List<MysteryGiftHolder> holders) {
        this.mysteryGroup = mysteryGroup;
    }

    public MysteryGroup getMysteryGroup() {
        return mysteryGroup;
    }
}
