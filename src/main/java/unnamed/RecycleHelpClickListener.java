/*
 * Click handler that opens the help activity on the recycle help page, passing the page address
 * under the "url_key" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;

public class RecycleHelpClickListener implements View.OnClickListener {

    public final RecycleFragment host;

    public RecycleHelpClickListener(RecycleFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View thisview) {
        Intent intent = new Intent(host.getActivity(), HelpActivity.class);
        SharedGameProperty sgp = GameDataManager.INSTANCE.sharedGameProperty;
        String s = "https://policy.example/mw-mobile/recycle.php";
        intent.putExtra("url_key", s);
        // The second argument is the options bundle, passed as null.
        host.startActivity(intent, null);
    }
}
