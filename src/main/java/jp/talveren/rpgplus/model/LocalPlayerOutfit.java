/*
 * Describes a player's look as a gender plus body, hair, top and bottom outfit options, each of
 * which may be null. Equality and hashing compare the options by name rather than by object, so
 * two outfits built from different OutfitOption objects with the same names are equal; the gender
 * is compared by reference. The name getters turn absent options into the text "null", and
 * toString joins them into one readable line.
 */
package jp.talveren.rpgplus.model;

import jp.talveren.rpgplus.data.databaserow.OutfitOption;

/**
 * The outfit options for a player.
 */
public class LocalPlayerOutfit implements Cloneable {

    private Gender gender;
    private OutfitOption bodyOption;
    private OutfitOption hairOption;
    private OutfitOption topOption;
    private OutfitOption bottomOption;

    /**
     * Empty Constructor
     */
    public LocalPlayerOutfit() {
    }

    /**
     * Creates a LocalPlayerOutfit with the provided fields
     */
    public LocalPlayerOutfit(Gender gender, OutfitOption bodyOption, OutfitOption hairOption, OutfitOption topOption,
            OutfitOption bottomOption) {
        super();

        this.gender = gender;
        this.bodyOption = bodyOption;
        this.hairOption = hairOption;
        this.topOption = topOption;
        this.bottomOption = bottomOption;
    }

    @Override
    public LocalPlayerOutfit clone() {
        // Makes a new outfit holding the same gender and option references, without calling
        // Object.clone; setting a field on one outfit does not change the other, but both share
        // the OutfitOption objects.
        return new LocalPlayerOutfit(gender, bodyOption, hairOption, topOption, bottomOption);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;

        // The same object is always equal, so equal starts true and is only cleared by a failed
        // check below.
        if (this != obj) {
            if (obj == null) {
                equal = false;
            } else if (getClass() != obj.getClass()) {
                equal = false;
            } else {
                LocalPlayerOutfit other = (LocalPlayerOutfit) obj;

                // Checks body, bottom, gender, hair and top in turn and stops at the first
                // mismatch; options are compared by name only, so ids and other fields do not
                // affect equality, and the getClass check means a subclass instance never equals a
                // plain LocalPlayerOutfit.
                if (!optionNamesMatch(bodyOption, other.bodyOption)) {
                    equal = false;
                } else if (!optionNamesMatch(bottomOption, other.bottomOption)) {
                    equal = false;
                } else if (gender != other.gender) {
                    // Gender uses != and so needs the very same Gender instance on both sides.
                    equal = false;
                } else if (!optionNamesMatch(hairOption, other.hairOption)) {
                    equal = false;
                } else if (!optionNamesMatch(topOption, other.topOption)) {
                    equal = false;
                }
            }
        }

        return equal;
    }

    /**
     * @return the bodyOption
     */
    public OutfitOption getBodyOption() {
        return bodyOption;
    }

    /**
     * @return the bottomOption
     */
    public OutfitOption getBottomOption() {
        return bottomOption;
    }

    /**
     * @return the gender
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * @return the hairOption
     */
    public OutfitOption getHairOption() {
        return hairOption;
    }

    /**
     * @return the topOption
     */
    public OutfitOption getTopOption() {
        return topOption;
    }

    public String getGenderName() {
        return gender == null ? "null" : gender.getName();
    }

    public String getBodyName() {
        // An option with id 0 is shown as "null", the same as a missing option.
        return bodyOption == null || bodyOption.mId == 0 ? "null" : bodyOption.mName;
    }

    public String getHairName() {
        // Hair also counts as "null" when its name is empty, unlike the other parts.
        return hairOption == null || hairOption.mId == 0 || "".equals(hairOption.mName) ? "null" : hairOption.mName;
    }

    public String getTopName() {
        return topOption == null || topOption.mId == 0 ? "null" : topOption.mName;
    }

    public String getBottomName() {
        return bottomOption == null || bottomOption.mId == 0 ? "null" : bottomOption.mName;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Hashes the option names, not the option objects, matching equals, so outfits that
        // compare equal get the same hash.
        result = prime * result + ((bodyOption == null) ? 0 : bodyOption.mName.hashCode());
        result = prime * result + ((bottomOption == null) ? 0 : bottomOption.mName.hashCode());
        result = prime * result + ((gender == null) ? 0 : gender.hashCode());
        result = prime * result + ((hairOption == null) ? 0 : hairOption.mName.hashCode());
        result = prime * result + ((topOption == null) ? 0 : topOption.mName.hashCode());

        return result;
    }

    /**
     * @param bodyOption
     *            the bodyOption to set
     */
    public void setBodyOption(OutfitOption bodyOption) {
        this.bodyOption = bodyOption;
    }

    /**
     * @param bottomOption
     *            the bottomOption to set
     */
    public void setBottomOption(OutfitOption bottomOption) {
        this.bottomOption = bottomOption;
    }

    /**
     * @param gender
     *            the gender to set
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * @param hairOption
     *            the hairOption to set
     */
    public void setHairOption(OutfitOption hairOption) {
        this.hairOption = hairOption;
    }

    /**
     * @param topOption
     *            the topOption to set
     */
    public void setTopOption(OutfitOption topOption) {
        this.topOption = topOption;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        // With nothing set, the result is [LocalPlayerOutfit null, null, null, null, null]; parts
        // appear in the order gender, body, hair, top, bottom.
        buf.append("[LocalPlayerOutfit ");

        buf.append(getGenderName()).append(", ");
        buf.append(getBodyName()).append(", ");
        buf.append(getHairName()).append(", ");
        buf.append(getTopName()).append(", ");
        buf.append(getBottomName());
        buf.append("]");

        return buf.toString();
    }

    /**
     * Two OutfitOptions match when their names are the same.
     * 
     * @param o1
     * @param o2
     * @return True if <code>o1</code> and <code>o2</code> match or if both are null. False
     *         otherwise.
     */
    private boolean optionNamesMatch(OutfitOption o1, OutfitOption o2) {
        boolean match;

        // Two nulls match and a null against a non-null does not; otherwise names are compared
        // with null names matching each other, so options with ids 3 and 9 but the same name
        // match.
        if (o1 == null) {
            match = o2 == null;
        } else if (o2 == null) {
            match = false;
        } else {
            match = o1.mName == null ? o2.mName == null : o1.mName.equals(o2.mName);
        }

        return match;
    }
}
