/*
 * Holds an asset's name and path as public, mutable fields.
 */
package unnamed;

public class AssetInfo {

    public static final int IS_ASSET = 1;
    public String assetName;
    public String assetPath;
}
