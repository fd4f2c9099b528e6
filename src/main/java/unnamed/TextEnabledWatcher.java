package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import jp.talveren.rpgplus.game.activities.tutorial.TutorialCongratsActivity;

public class TextEnabledWatcher implements TextWatcher {
    public final View watchedView;

    /**
     * Create a {@link TextEnabledWatcher} that will enable {@code view} when
     * {@link #onTextChanged(CharSequence, int, int, int)} is called.
     *
     * @param activity The activity this watcher is registered to.
     * @param view The view that will be enabled
     */
    public TextEnabledWatcher(final TutorialCongratsActivity activity, final View view) {
        this.watchedView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Any change, even deleting to empty text, enables the view. Nothing here disables it again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.watchedView.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
