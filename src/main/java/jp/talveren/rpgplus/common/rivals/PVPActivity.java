/*
 * Base screen for the rivals PVP tabs. onCreate inflates the pvp_activity layout, finds the arrow
 * anchor and refresh views, picks the starting tab from the launching intent, then lets the
 * subclass build its tabs through setupTabs. A later intent carrying a starting tab switches tabs
 * with setCurrentTab. setBackEnabled keeps the inherited backEnabled flag and the close button's
 * visibility in step.
 */
package jp.talveren.rpgplus.common.rivals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;

import unnamed.CloseButtonListener;
import unnamed.RefreshClickListener;
import unnamed.ResourceIds;
import unnamed.RivalListItem;

public abstract class PVPActivity extends TabFragmentActivity {
    /**
     * Intent extra key naming the tab to open; onCreate and onNewIntent read it as a string.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.pvpActivityStartingTab";
    public static final String TAG = PVPActivity.class.getCanonicalName();
    public View arrowAnchorButton;
    public TextView refreshButton;
    public final View.OnClickListener refreshClickListener = new RefreshClickListener(this);
    public String defaultTab;
    public String startingTab;
    /**
     * Stays null until setItems is called.
     */
    public ArrayList<RivalListItem> items = null;

    public PVPActivity() {
        super();
    }

    public void setItems(ArrayList<RivalListItem> items) {
        this.items = items;
    }

    public View getArrowAnchorButton() {
        return arrowAnchorButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1005 for request 1337 is passed on to the caller and this screen closes.
        final boolean attackLaunched = resultCode == 1005;
        if (attackLaunched && requestCode == 1337) {
            setResult(1005, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract void setupTabs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("pvp_activity"));

        arrowAnchorButton = findViewById(ResourceIds.getId("rivals_arrow_anchor_button"));
        refreshButton = (TextView) findViewById(ResourceIds.getId("rivals_refresh_button"));

        // Tab name from the "rivals" string resource, used whenever the intent names no tab.
        defaultTab = getString(ResourceIds.getString("rivals"));

        // Extract any extra info from the intent
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startingTab = extras.getString(INTENT_EXTRA_STARTING_TAB);
        }
        // A missing extra and an empty string are treated alike, so startingTab is never empty
        // when setupTabs runs.
        if (TextUtils.isEmpty(startingTab)) {
            startingTab = defaultTab;
        }
        // Runs after startingTab is settled, so an implementation can read it while building tabs.
        setupTabs();
        final View closeButton = findViewById(ResourceIds.getId("close_button"));
        // If the activity is already finishing at this point, for example because setupTabs called
        // finish, the close and refresh listeners are not attached.
        if (!isFinishing()) {
            // The close listener gets a WeakReference to this activity rather than a direct
            // reference.
            closeButton.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
            refreshButton.setOnClickListener(refreshClickListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Switch to the starting tab carried by the new intent, if any
        final String startingTabFromNewIntent = intent.getStringExtra(INTENT_EXTRA_STARTING_TAB);
        // An absent or empty extra leaves the current tab unchanged.
        if (!TextUtils.isEmpty(startingTabFromNewIntent)) {
            setCurrentTab(startingTabFromNewIntent);
        }
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        final View closeButton = findViewById(ResourceIds.getId("close_button"));
        // The close button may be missing from the layout, so a null lookup only skips the
        // visibility change; backEnabled is still set.
        if (closeButton != null) {
            closeButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
