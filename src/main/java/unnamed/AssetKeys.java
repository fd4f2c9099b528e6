package unnamed;

/**
 * Keys of assets in the asset store.
 */
public final class AssetKeys {

    private AssetKeys() {
    }

    /** The key of a static-data database: "sqlite/<version>/<name>.db". */
    public static String forDatabase(String version, String name) {
        return ImagePaths.databasePath(version, name);
    }
}
