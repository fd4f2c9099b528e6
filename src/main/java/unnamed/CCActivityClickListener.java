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
        // Passes every click straight to the helper for the activity.
        CCActivityHelper.onButtonClicked(this.activity);
    }
}
