package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.CCActivity;

public class CCActivityClickListener implements View.OnClickListener {
    public final CCActivity activity;

    public CCActivityClickListener(CCActivity cCActivity) {
        this.activity = cCActivity;
    }

    @Override
    public void onClick(View view) {
        // Any click opens the store page for the required new version.
        VersionUpdater.openStore(this.activity);
    }
}
