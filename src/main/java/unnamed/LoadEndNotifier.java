package unnamed;

/**
 * Notifies the AvatarRenderer's listener that it has finished its loading.
 */
public class LoadEndNotifier implements Runnable {
    /**
     * The AvatarRenderer that finished loading.
     */
    public final AvatarRenderer loader;

    /**
     * Creates a new LoadEndNotifier for the given AvatarRenderer.
     *
     * @param loader The AvatarRenderer that finished loading.
     */
    @SuppressWarnings("WeakerAccess")
    public LoadEndNotifier(AvatarRenderer loader) {
        this.loader = loader;
    }

    /**
     * Notifies the AvatarRenderer that loading has ended.
     */
    @Override
    public void run() {
        // The loading state is cleared before the listener runs, so the listener sees the view as
        // no longer loading. With no listener set, only the state changes.
        AvatarRenderer.getAvatarView(loader).setLoading(false);
        // Notify the loading listener that the load is done
        if (AvatarRenderer.getAvatarView(loader).loadListener != null) {
            AvatarRenderer.getAvatarView(loader).loadListener.onLoadEnd();
        }
    }
}
