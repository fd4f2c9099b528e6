/*
 * Click listener that returns to the map screen. It starts the map activity with clear-top and a
 * RESTART extra set to true, then dismisses the account-added fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewClickListener2 implements View.OnClickListener {

    public final AccountAddedFragment fragment;

    public MapViewClickListener2(AccountAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent mapViewIntent = new Intent(fragment.getActivity().getApplicationContext(), MapViewActivity.class);
        // Clear-top removes activities above an existing map instance, so the app returns to that
        // instance instead of stacking a new one.
        mapViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mapViewIntent.putExtra("RESTART", true);
        fragment.startActivity(mapViewIntent, null);
        AccountAddedFragment.dismissFromRestart(fragment);
    }
}
