package unnamed;

/**
 * The factory a PersonProfileInventoryActivity.InventoryContent is built with. Its only caller
 * passes null and the content ignores it, so it declares nothing.
 */
public interface FragmentFactory {
}
