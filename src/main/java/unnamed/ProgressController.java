package unnamed;

import android.view.View;

import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.fragment.map.WarProgressFragment;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

/**
 * Fills the war progress view of a WarProgressFragment: the view is shown only while a war is
 * active and refreshed whenever the war is updated.
 */
public class ProgressController implements ViewUpdater {
    public final WarProgressFragment fragment;
    public final View rootView;

    public ProgressController(WarProgressFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void prepare() {
        update();
    }

    @Override
    public void update() {
        // Broadcasts can arrive after the fragment is detached; then nothing is done.
        if (!fragment.isAdded()) {
            return;
        }
        boolean active = KingOfTheHillManager.getInstance().isWarActive();
        rootView.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
