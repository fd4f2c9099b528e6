package jp.talveren.rpgplus.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Shows one fragment as a whole screen (for example as the content of an intent tab). The
 * fragment's class name comes in the extra "fragment_class_name_to_load"; the intent's extras
 * become the fragment's arguments.
 */
public class FragmentWrapperActivity extends CCActivity {
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name_to_load";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClassName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null && fragmentClassName != null) {
            Fragment fragment = Fragment.instantiate(this, fragmentClassName, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
