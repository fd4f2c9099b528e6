/*
 * Enumerates five file kinds, each paired with its extension text in lowercase.
 */
package unnamed;

public enum FileType {

    ZIP("zip"),
    PNG("png"),
    JPEG("jpeg"),
    JPG("jpg"),
    OTHERS("others");

    public String extension;

    FileType(String extension) {
        this.extension = extension;
    }

}
