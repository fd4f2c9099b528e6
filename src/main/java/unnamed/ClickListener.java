/*
 * Forwards every click to ClickHandler.handleClick with the owner given at construction, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

public class ClickListener implements View.OnClickListener {
    public final ClickHandler owner;

    public ClickListener(ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ClickHandler.handleClick(owner);
    }
}
