/*
 * Two fixed genders, each carrying a display label that getName returns.
 */
package jp.talveren.rpgplus.model;

/**
 * Character's gender.
 * 
 */
public enum Gender {

    MALE("Male"), FEMALE("Female");

    private String label;

    private Gender(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }
}
