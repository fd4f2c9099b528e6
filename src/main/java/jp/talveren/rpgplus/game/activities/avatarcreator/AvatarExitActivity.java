package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import unnamed.ResourceIds;

/**
 * Asked when the avatar creator is left with unsaved changes. Its result tells the creator what to
 * do: 1 saves the outfit, 2 discards it and closes the creator, any other result (cancel, back)
 * stays in the creator.
 */
public class AvatarExitActivity extends Activity implements View.OnClickListener {
    public static final int RESULT_SAVE = 1;
    public static final int RESULT_DISCARD = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("avatar_exit"));
        findViewById(ResourceIds.getId("avatar_exit_save_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("avatar_exit_discard_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("avatar_exit_cancel_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.getId("avatar_exit_save_button")) {
            setResult(RESULT_SAVE);
        } else if (id == ResourceIds.getId("avatar_exit_discard_button")) {
            setResult(RESULT_DISCARD);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
