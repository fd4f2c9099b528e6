package unnamed;

import android.view.View;

/**
 * Forwards any click to the host's callback, whichever view was clicked.
 */
public class NestedClickListener implements View.OnClickListener{
    public final NestedClickHost host;

    public NestedClickListener(NestedClickHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        this.host.callback.onNestedClick();
    }


}
