package unnamed;

import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

/**
 * The outfit an avatar is drawn with: gender plus the body, hair, top and bottom options. Its
 * toString() is used as a cache key for loaded animations, so it names every part.
 */
public class AvatarOutfit implements Cloneable {

    public Gender       gender;
    public OutfitOption body;
    public OutfitOption hair;
    public OutfitOption top;
    public OutfitOption bottom;

    public AvatarOutfit() {
    }

    public AvatarOutfit(Gender gender, OutfitOption body, OutfitOption hair, OutfitOption top, OutfitOption bottom) {
        this.gender = gender;
        this.body = body;
        this.hair = hair;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * The same outfit as the given player outfit (sharing its OutfitOption objects), or null.
     */
    public static AvatarOutfit fromLocal(LocalPlayerOutfit outfit) {
        if (outfit == null) {
            return null;
        }
        return new AvatarOutfit(outfit.getGender(), outfit.getBodyOption(), outfit.getHairOption(), outfit.getTopOption(),
                outfit.getBottomOption());
    }

    /**
     * Shallow copy: the clone shares the same OutfitOption objects.
     */
    @Override
    public AvatarOutfit clone() {
        return new AvatarOutfit(gender, body, hair, top, bottom);
    }

    public Gender getGender() {
        return gender;
    }

    public void setBody(OutfitOption body) {
        this.body = body;
    }

    public void setHair(OutfitOption hair) {
        this.hair = hair;
    }

    public void setTop(OutfitOption top) {
        this.top = top;
    }

    public void setBottom(OutfitOption bottom) {
        this.bottom = bottom;
    }

    public String getGenderName() {
        // The literal text "null" for display, never a null reference.
        return gender == null ? "null" : gender.getName();
    }

    public String getBodyName() {
        // An option with id 0 is shown as "null", the same as a missing option.
        return body == null || body.mId == 0 ? "null" : body.mName;
    }

    public String getHairName() {
        // Hair is also "null" when its name is empty (no hair).
        return hair == null || hair.mId == 0 || "".equals(hair.mName) ? "null" : hair.mName;
    }

    public String getTopName() {
        return top == null || top.mId == 0 ? "null" : top.mName;
    }

    public String getBottomName() {
        return bottom == null || bottom.mId == 0 ? "null" : bottom.mName;
    }

    /**
     * Outfits are equal when gender and the names of all four options match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AvatarOutfit other = (AvatarOutfit) obj;
        return gender == other.gender && namesMatch(body, other.body) && namesMatch(hair, other.hair)
                && namesMatch(top, other.top) && namesMatch(bottom, other.bottom);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((gender == null) ? 0 : gender.hashCode());
        result = prime * result + nameHash(body);
        result = prime * result + nameHash(hair);
        result = prime * result + nameHash(top);
        result = prime * result + nameHash(bottom);
        return result;
    }

    /**
     * "[AvatarOutfit gender, body, hair, top, bottom]", with "null" for each missing part.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("[AvatarOutfit ");
        buf.append(getGenderName()).append(", ");
        buf.append(getBodyName()).append(", ");
        buf.append(getHairName()).append(", ");
        buf.append(getTopName()).append(", ");
        buf.append(getBottomName());
        buf.append("]");
        return buf.toString();
    }

    private static boolean namesMatch(OutfitOption o1, OutfitOption o2) {
        if (o1 == null || o2 == null) {
            return o1 == o2;
        }
        return o1.mName == null ? o2.mName == null : o1.mName.equals(o2.mName);
    }

    private static int nameHash(OutfitOption option) {
        return option == null || option.mName == null ? 0 : option.mName.hashCode();
    }
}
