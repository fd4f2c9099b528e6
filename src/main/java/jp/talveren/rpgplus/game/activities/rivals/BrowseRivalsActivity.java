/*
 * Shows the rivals screen. Outside the tutorial it is a tab host with a rivals list and a PvP
 * ranking list. While the tutorial runs, a single list sits in a separate container with no tabs.
 * onCreate fills the rival rows from the session's cached list or through a BattleListProtocol,
 * and the ranking list is filled later by PvpRanksLoadTask, which chains into RankTiersBuildTask.
 * Row buttons go through onClickListener: attack opens AttackAnimationActivity with request code
 * 1337, and rob finishes this screen with result 1005. onActivityResult passes a 1005 result from
 * the attack screen on to this screen's caller, and on 1006 it opens the unit buildings store
 * instead.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;
import jp.talveren.rpgplus.game.model.RGRival;
import jp.talveren.rpgplus.util.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.CloseButtonListener;
import jp.talveren.rpgplus.game.font.FontManager;
import unnamed.BattleListProtocol;
import unnamed.GameDataManager;
import unnamed.NeedStaminaSaleDialog;
import unnamed.PvpRankingAdapter;
import unnamed.PvpRivalsAdapter;
import unnamed.RivalListItem;
import unnamed.RivalsAdapter;
import unnamed.TutorialManager;

public class BrowseRivalsActivity extends CCTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Read in onCreate to choose the starting tab; a missing extra gives 0, the rivals list tab.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";

    public RivalsAdapter rivalsAdapter;
    public ListView rivalsListView;
    /**
     * Assigned only by RankTiersBuildTask.onPostExecute, so it stays null until that chain
     * finishes, and always in the tutorial, where the chain never starts.
     */
    PvpRankingAdapter rankingAdapter;
    ListView pvpRankingListView;
    public View arrowAnchorButton;
    public TextView refreshButton;
    private Dialog mafiaSizeDialog;
    /**
     * Set only outside the tutorial; onTabChanged compares tab ids against this title, so the
     * refresh button shows only on the rivals tab.
     */
    private String rivalsTabTitle;
    /**
     * Built in the constructor and handed to every BattleListProtocol this screen creates.
     */
    private final Handler handler;
    /**
     * Id passed to showDialog; onCreateDialog builds the mafia size popup for it.
     */
    public static final int DIALOG_MAFIA_SIZE = 0;
    /**
     * Attack and rob buttons carry their list position as an Integer tag. Attack looks up the rival
     * through rivalsListView's current adapter (RGRival rows in the tutorial), rob looks it up in
     * rivalsAdapter.
     */
    public final ThrottleOnClickListener onClickListener = new ThrottleOnClickListener() {
        @Override
        public final void doOnClick(View v) {
            switch (v.getId()) {
                case R.id.rivals_table_mafia_imageview:
                    showDialog(DIALOG_MAFIA_SIZE);
                    break;
                case R.id.rivals_table_attack_button:
                    // With zero stamina no attack starts; the stamina sale dialog opens instead.
                    if (GameDataManager.INSTANCE.playerState.getStamina() > 0) {
                        int position = (Integer) v.getTag();
                        Object item = rivalsListView.getItemAtPosition(position);
                        RivalListItem rival;
                        if (item instanceof RGRival) {
                            // The tutorial's fake rows (setFakeRivals) hold RGRival items.
                            RGRival fake = (RGRival) item;
                            rival = new RivalListItem();
                            rival.id = fake.mRivalId;
                            rival.imageUrl = fake.mImageURL;
                            rival.outfit = fake.mOutfitBaseCacheKey;
                            rival.name = fake.mName;
                            rival.level = fake.mLevel;
                        } else {
                            rival = (RivalListItem) item;
                        }
                        Intent intent = new Intent();
                        intent.setClass(BrowseRivalsActivity.this, AttackAnimationActivity.class);
                        intent.putExtra("rivalId", rival.id);
                        intent.putExtra("rivalImageUrl", rival.imageUrl);
                        intent.putExtra("rivalOutfit", rival.outfit);
                        intent.putExtra("rivalName", rival.name);
                        intent.putExtra("rivalLevel", rival.level);
                        // The request code 1337 is what onActivityResult checks to recognise
                        // results from the attack screen.
                        startActivityForResult(intent, 1337);
                        // The tutorial step is reported only after the attack screen has been
                        // launched, not when stamina is short.
                        TutorialManager.INSTANCE.onStepCompleted(13, BrowseRivalsActivity.this);
                    } else {
                        NeedStaminaSaleDialog.launchSaleDialog(BrowseRivalsActivity.this, true);
                    }
                    break;
                case R.id.rivals_table_rob_button:
                    int robPosition = (Integer) v.getTag();
                    RivalListItem robRival = (RivalListItem) rivalsAdapter.getItem(robPosition);
                    Intent attackResultIntent = new Intent();
                    // The rival id and a type value of 17 go back to this screen's caller, with
                    // result code 1005, and the screen closes.
                    attackResultIntent.putExtra("jp.talveren.rpgplus.extras.rivalId", robRival.id);
                    attackResultIntent.putExtra("jp.talveren.rpgplus.extras.type", 17);
                    setResult(1005, attackResultIntent);
                    finish();
                    break;
            }
        }
    };

    public BrowseRivalsActivity() {
        super();
        handler = new Handler();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter reads the activity's resources, so it is made once the activity is created.
        super.onCreate(savedInstanceState);
        // The adapter reads the activity's resources, so it is made once the activity is created.
        rivalsAdapter = new PvpRivalsAdapter(this);

        setContentView(R.layout.rivals_table_view);

        arrowAnchorButton = findViewById(R.id.rivals_arrow_anchor_button);
        refreshButton = (TextView) findViewById(R.id.rivals_refresh_button);

        ((TextView) findViewById(R.id.rivals_title_textview)).setTypeface(FontManager.getTitleTypeface());
        refreshButton.setTypeface(FontManager.getButtonTypeface());

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        ViewGroup tabContent = tabHost.getTabContentView();

        // The list gets its layout params from the tab content but is not attached (attachToRoot
        // false), so either branch below can add it to its own container.
        rivalsListView = (ListView) layoutInflater.inflate(R.layout.rivals_table_listview, tabContent, false);
        // Outside the tutorial both tabs are built and both lists are loaded. In the tutorial only
        // the rivals list is shown, and its adapter comes later from setFakeRivals.
        if (!TutorialManager.INSTANCE.started) {
            rivalsListView.setId(R.id.rivals_listview_tab);
            tabContent.addView(rivalsListView);

            pvpRankingListView = (ListView) layoutInflater.inflate(R.layout.rivals_table_listview, tabContent, false);
            pvpRankingListView.setId(R.id.rivals_pvp_ranking_tab);
            tabContent.addView(pvpRankingListView);

            rivalsTabTitle = getString(R.string.rivals_title_tv);
            // Both tabs reuse the same layout and name view and differ only in title, background
            // drawable and content id. The first title equals rivalsTabTitle, which onTabChanged
            // matches.
            addLayoutTab(getString(R.string.rivals_title_tv), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, R.id.rivals_listview_tab);
            addLayoutTab(getString(R.string.rivals_pvp_ranking_title_tv), R.id.name, R.layout.tab_button, R.drawable.tabstore_right, R.id.rivals_pvp_ranking_tab);

            GameDataManager playerCharacter = GameDataManager.INSTANCE;
            // A non-empty rival list already in the session is reused. Otherwise a BattleListProtocol is
            // built for the adapter.
            if (playerCharacter.guildCityStates != null && !playerCharacter.guildCityStates.isEmpty()) {
                rivalsAdapter.rivals = playerCharacter.guildCityStates;
            } else {
                new BattleListProtocol(handler, this, rivalsAdapter);
            }
            rivalsListView.setAdapter(rivalsAdapter);

            findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

            // requireNonNull throws right away if no database agent is available, so the ranking
            // load never starts with a null agent.
            new PvpRanksLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);

            Intent intent = getIntent();
            int selectedIndex = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
            // Selecting the tab after the adapters are set means the listener's refresh-button
            // update runs against a fully built screen.
            tabHost.setCurrentTab(selectedIndex);
        } else {
            ((ViewGroup) findViewById(R.id.rivals_tab_container)).setVisibility(View.GONE);
            ViewGroup tabContainerTutorial = (ViewGroup) findViewById(R.id.rivals_tab_container_tutorial);
            tabContainerTutorial.setVisibility(View.VISIBLE);
            tabContainerTutorial.addView(rivalsListView);
            ((ImageView) findViewById(R.id.background_image)).setImageResource(R.drawable.background_1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_MAFIA_SIZE:
                mafiaSizeDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
                mafiaSizeDialog.setContentView(R.layout.mafia_size_popup);

                ((TextView) mafiaSizeDialog.findViewById(R.id.mafia_size_title_textview)).setTypeface(FontManager.getTitleTypeface());
                ((TextView) mafiaSizeDialog.findViewById(R.id.mafia_size_message_textview)).setTypeface(FontManager.getMessageTypeface());

                ImageButton closeButton = (ImageButton) mafiaSizeDialog.findViewById(R.id.mafia_size_close_button);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        mafiaSizeDialog.dismiss();
                    }
                });

                View parentLayout = mafiaSizeDialog.findViewById(R.id.parent_layout);
                // Posting defers the work until after layout. Before that, getHitRect would give
                // an empty rectangle and the enlarged area would sit around the origin.
                parentLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        // enlarge the close button's touch area by 50dp on every side
                        CCTabActivity activity = BrowseRivalsActivity.this;
                        View view = mafiaSizeDialog.findViewById(R.id.mafia_size_close_button);
                        Rect rect = new Rect();
                        view.getHitRect(rect);
                        // getDimension returns pixels as a float, and each edge is cast back to
                        // int. For example, a hit rect of (10, 10, 60, 60) with the dimension at
                        // 100 px becomes (-90, -90, 160, 160).
                        rect.right = (int) (rect.right
                                + activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
                        rect.left = (int) (rect.left
                                - activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
                        rect.top = (int) (rect.top
                                - activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
                        float bottom = rect.bottom;
                        rect.bottom = (int) (activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp)
                                + bottom);
                        TouchDelegate delegate = new TouchDelegate(rect, view);
                        // A TouchDelegate only works on an ancestor whose coordinates match the
                        // hit rect, so it goes on the direct parent, and only if that parent is a
                        // View.
                        if (View.class.isInstance(view.getParent())) {
                            ((View) view.getParent()).setTouchDelegate(delegate);
                        }
                    }
                });
                dialog = mafiaSizeDialog;
                break;
        }
        return dialog;
    }

    /**
     * Used for the tutorial rows. It swaps in a RivalsListAdapter of RGRival items, which is why
     * the attack handler converts RGRival rows. It also disables refreshing, since a refresh would
     * feed the real adapter instead.
     */
    public void setFakeRivals(final ArrayList<RGRival> rivals) {
        RivalsListAdapter adapter = new RivalsListAdapter(this, onClickListener, true);
        adapter.setList(rivals);
        rivalsListView.setAdapter(adapter);
        // Returning true consumes touch events handed to the list itself before its own touch
        // handling runs, so it cannot be dragged or scrolled.
        rivalsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rivalsListView.setVerticalScrollBarEnabled(false);
        ViewUtil.enableView(refreshButton, false);
        rivalsListView.invalidateViews();
    }

    /**
     * Back navigation and the close button are always switched together.
     */
    public void setCancelable(final boolean cancelable) {
        setBackEnabled(cancelable);
        setCloseButtonVisible(cancelable);
    }

    public View getArrowAnchorView() {
        return arrowAnchorButton;
    }

    public void refreshButtonOnClick(View v) {
        // Each call starts a new BattleListProtocol with the same handler and adapter, whose rows
        // are the ones rob looks up.
        new BattleListProtocol(handler, this, rivalsAdapter);
    }

    public final void setCloseButtonVisible(boolean visible) {
        View closeButton = findViewById(R.id.close_button);
        // A missing close button view is skipped rather than failing.
        if (closeButton != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rankingAdapter != null) {
            rankingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The refresh button stays in the layout but is hidden on every tab except the one whose
        // id matches rivalsTabTitle.
        refreshButton.setVisibility(rivalsTabTitle.equals(tabId) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 1005 result from the attack screen is passed unchanged to this screen's caller. A 1006
        // result opens the store under the same request code 1337, so the store's own results also
        // come back through here.
        if (requestCode == 1337 && resultCode == 1005) {
            setResult(1005, data);
            finish();
        } else if (requestCode == 1337 && resultCode == 1006) {
            startActivityForResult(new Intent(this, StoreUnitBuildingsActivity.class), 1337);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
