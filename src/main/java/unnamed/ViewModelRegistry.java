/*
 * Keeps ViewModels by string key and can clear them all through ViewModel's protected onCleared.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ViewModelRegistry {
    public final HashMap<String, ViewModel> viewModels = new HashMap<>();

    /**
     * Clears ViewModels by invoking {@link ViewModel#onCleared()} on all ViewModels that it has cached, then empties
     * the cache.
     */
    public final void clearViewModels() {
        for (final ViewModel viewModel : viewModels.values()) {
            try {
                // onCleared is protected, so it is looked up on ViewModel itself and made
                // accessible; invoke still dispatches to each subclass's override.
                final Method onCleared = ViewModel.class.getDeclaredMethod("onCleared");
                onCleared.setAccessible(true);
                onCleared.invoke(viewModel);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Any reflection failure is rethrown unchecked, which stops the loop and leaves
                // the map uncleared.
                throw new RuntimeException(e);
            }
        }
        viewModels.clear();
    }
}
