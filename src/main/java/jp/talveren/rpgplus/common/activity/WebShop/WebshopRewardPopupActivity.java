/*
 * Shows a popup listing the webshop rewards passed in the launching intent, plays the
 * goal-complete sound and applies the game font to its text. The OK button only finishes the
 * activity. The close button also builds a popup-seen command for the webshop service, with this
 * activity as the callback. Errors rebuild the command while a counter in GameDataManager stays
 * below its limit, and a success or reaching the limit resets that counter.
 */
package jp.talveren.rpgplus.common.activity.WebShop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.model.WebShopRewardHolder;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ResourceIds;
import unnamed.SoundEffectKey;
import unnamed.WebshopRewardCloseRunnable;

public class WebshopRewardPopupActivity extends CCActivity implements View.OnClickListener, FontUser, CommandProtocol {
    /**
     * Intent extra key under which the caller stores a serializable WebShopRewardHolder; onCreate
     * reads it back with getSerializableExtra.
     */
    public static final String INTENT_LOCAL_REWARDS_LIST = "WebShopLocalRewardsLits";
    public static final String WEBSHOP_POPUP_SEEN = "webshop_popup_seen";
    public static final String WEBSHOP_SERVICE_NAME = "webshop.webshop";
    public WebShopRewardHolder rewardHolder;

    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(ResourceIds.getId("goal_complete_popup_goal_text_textview"))).setTypeface(FontLibrary.vonnesFont);
    }

    /**
     * Finishes without building the popup-seen command, unlike closeButtonOnClick.
     */
    public void okButtonOnClick(View view) {
        finish();
    }

    public void closeButtonOnClick(View view) {
        // Passes this activity as the CommandProtocol argument, the interface whose
        // onCommandSuccess and onCommandError are implemented below; finish follows at once,
        // without waiting for either.
        new Command(new WeakReference<>(this), WEBSHOP_POPUP_SEEN, WEBSHOP_SERVICE_NAME, null, true, null, this);
        finish();
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        // A success clears the shared retry counter that onCommandError raises.
        gameDataManager.resetWebshopVersion();
    }

    @Override
    public void onCommandError(final CommandResponse response, String inServiceName, String inMethodName) {
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        // While webshopVersion is below maxCommentLength, each error builds the same command again
        // and adds one to the counter; at the limit the counter is reset instead. With a limit of
        // 3 and the counter at 0, the first three errors retry and the fourth resets.
        if (gameDataManager.webshopVersion < gameDataManager.maxCommentLength) {
            new Command(new WeakReference<>(this), WEBSHOP_POPUP_SEEN, WEBSHOP_SERVICE_NAME, null, true, null, this);
            gameDataManager.webshopVersion++;
        } else {
            gameDataManager.resetWebshopVersion();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("webshop_reward_popup"));

        // getSerializableExtra returns null when the extra is absent; the value goes straight to
        // listRewards.
        rewardHolder = (WebShopRewardHolder) getIntent().getSerializableExtra(INTENT_LOCAL_REWARDS_LIST);

        FloatingTextsView floatingTextView = (FloatingTextsView) findViewById(ResourceIds.getId("floating"));

        // Inflate the received rewards into the scrollable list
        LinearLayout rewardsContainer = (LinearLayout) findViewById(ResourceIds.getId("scrollable_rewards_linearlayout"));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PlaybackStateCompatApi21.listRewards(rewardHolder, rewardsContainer, inflater, true);

        GameServices.getDataStore().soundManager.play(SoundEffectKey.GOAL_COMPLETE);

        applyFontToLayout();

        final View parentLayout = findViewById(ResourceIds.getId("parent_layout"));
        // View.post runs the runnable later on the UI thread, after onCreate has returned.
        parentLayout.post(new WebshopRewardCloseRunnable(this, parentLayout));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {

    }
}
