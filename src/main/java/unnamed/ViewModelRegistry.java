package unnamed;

import android.arch.lifecycle.ViewModel;

import java.util.HashMap;

public class ViewModelRegistry {
    /**
     * One ViewModel per key. After clearViewModels the map is empty.
     */
    public final HashMap<String, ViewModel> viewModels = new HashMap<>();

    /**
     * Clears ViewModels by invoking {@link ViewModel#onCleared()} on all ViewModels that it has cached, then empties
     * the cache.
     */
    public final void clearViewModels() {
        for (final ViewModel viewModel : viewModels.values()) {
            viewModel.onCleared();
        }
        viewModels.clear();
    }
}
