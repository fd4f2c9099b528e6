package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fills the King of the Hill context panel once the battle has ended: it shows no view (the
 * default onCreateView gives none), so the deploy controls are gone.
 */
public class EmptyContextFragment extends Fragment {
}
