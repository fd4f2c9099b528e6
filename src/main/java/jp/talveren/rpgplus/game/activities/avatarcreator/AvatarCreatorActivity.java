/*
 * Edits an existing player's avatar. A tab host holds four outfit-grid activities whose choices
 * come back through previewOutfit, setOutfit, applyOutfit and applyCurrentOutfit. The result is
 * shown in an AvatarViewP2D. Three outfits are tracked: currentOutfit is the committed one,
 * pendingOutfit is an unbought preview on screen, and previousOutfit is what was committed or
 * previewed before the latest change. The money and gold labels count toward their targets in
 * steps, rescheduling updateTicker on handler until they arrive. Saving reads the outfit from the
 * view and sends a synchronous "save_outfit" command whose reply goes to saveProtocol.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.avatar.renderer.AvatarViewP2D;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AllianceArmyModel;
import unnamed.AvatarCreatorCommandHandler;
import unnamed.AvatarCreatorTitleRunnable;
import unnamed.AvatarCreatorUpdater;
import unnamed.AvatarLoadTask;
import unnamed.AvatarLoadTask2;
import unnamed.AvatarOutfit;
import unnamed.CenteredDialog;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.ItemUtils;
import unnamed.LoadEndRunnable;
import unnamed.LoadStartRunnable;
import unnamed.NumberFormatter;

public class AvatarCreatorActivity extends CCTabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AvatarViewP2D.LoadListener {

    public static final String TAG              = "AvatarCreatorActivity";
    /**
     * Number of steps a money or gold change is split into. For example, a gain of 1000 moves the
     * label 40 per tick.
     */
    public static final int    UPDATE_RATE      = 25;

    public RadioButton         maleButton;
    public RadioButton         femaleButton;
    public TextView            moneyText;

    public TextView            goldText;

    public View                randomButton;
    public View                saveButton;
    public AvatarViewP2D       avatarView;

    /**
     * Committed outfit. It is replaced by setOutfit and re-read from the view in saveOutfit.
     */
    public AvatarOutfit        currentOutfit;

    public Dialog              savingDialog;

    /**
     * Set by previewOutfit and by setOutfit with changeOutfit true. Its value is the pending
     * preview if one exists, otherwise the committed outfit.
     */
    public AvatarOutfit        previousOutfit;
    /**
     * Non-null only while an unbought preview is shown. setOutfit(…, true) and applyCurrentOutfit
     * reset it to null.
     */
    public AvatarOutfit        pendingOutfit;
    /**
     * Each currency has three fields: target is the value to reach, displayed is the value on its
     * label, and step is the signed amount added per tick.
     */
    public long                targetMoney;
    public long                displayedMoney;
    public long                moneyStep;
    public long                targetGold;
    public long                displayedGold;
    public long                goldStep;
    public RadioGroup          genderGroup;

    /**
     * The handler is created on the thread that builds the activity. scheduleTicker posts
     * updateTicker on it.
     */
    public final Handler       handler          = new Handler();
    public final Runnable      updateTicker     = new AvatarCreatorUpdater(this);

    public final CommandProtocol saveProtocol     = new AvatarCreatorCommandHandler(this);

    public static Dialog savingDialogOf(AvatarCreatorActivity activity) {
        return activity.savingDialog;
    }

    public static AvatarOutfit currentOutfitOf(AvatarCreatorActivity activity) {
        return activity.currentOutfit;
    }

    public static View saveButtonOf(AvatarCreatorActivity activity) {
        return activity.saveButton;
    }

    public static View randomButtonOf(AvatarCreatorActivity activity) {
        return activity.randomButton;
    }

    /**
     * Static wrapper that always commits the outfit and shows it, discarding any preview.
     */
    public static void applyOutfit(AvatarCreatorActivity activity, AvatarOutfit newOutfit) {
        activity.setOutfit(newOutfit, true);
    }

    /**
     * Sets the new gender on the committed outfit and starts AvatarLoadTask2 for that gender. The
     * cast is valid because every tab added in onCreate is an AvatarOutfitGridActivity subclass.
     */
    public void selectGender(Gender gender) {
        currentOutfit.gender = gender;
        new AvatarLoadTask2(this, RPGPlusApplication.getDatabaseAgent(), gender).execute(this);

        // Load the outfits too
        AvatarOutfitGridActivity currentActivity = (AvatarOutfitGridActivity) getCurrentActivity();
        currentActivity.loadOutfitsForGender(gender);
    }

    /**
     * Shows newOutfit without touching currentOutfit. This lets applyCurrentOutfit put the
     * committed outfit back if the purchase does not go ahead.
     */
    public void previewOutfit(AvatarOutfit newOutfit) {
        if (pendingOutfit != null) {
            previousOutfit = pendingOutfit;
        }
        else {
            previousOutfit = currentOutfit;
        }
        pendingOutfit = newOutfit;
        avatarView.setLocalPlayerOutfit(pendingOutfit);
    }

    /**
     * With changeOutfit false, only currentOutfit is replaced. The view and any pending preview
     * stay as they are.
     */
    public void setOutfit(AvatarOutfit newOutfit, boolean changeOutfit) {
        if (changeOutfit) {
            if (pendingOutfit != null) {
                previousOutfit = pendingOutfit;
            }
            else {
                previousOutfit = currentOutfit;
            }
        }

        currentOutfit = newOutfit;
        if (changeOutfit) {
            avatarView.setLocalPlayerOutfit(currentOutfit);
            pendingOutfit = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves straight away when the view's outfit equals the map avatar's animationSource.
        // Otherwise it asks through AvatarExitActivity with request code 0.
        if (avatarView.getOutfit().equals(GameHolder.instance.map.mAvatar.animationSource)) {
            finish();
        }
        else {
            startActivityForResult(new Intent(this, AvatarExitActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 saves the outfit and result 2 leaves without saving. Any other result keeps the
        // editor open.
        if (requestCode == 0) {
            if (resultCode == 1) {
                saveOutfit();
            }
            else if (resultCode == 2) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_creator);

        ViewGroup topLevelLayout = (ViewGroup) findViewById(R.id.top_level_layout);
        ViewGroup.LayoutParams layoutParams = topLevelLayout.getLayoutParams();
        // Forces the root layout to the pixel size stored on RPGPlusApplication.
        layoutParams.height = RPGPlusApplication.sPixelHeight;
        layoutParams.width = RPGPlusApplication.sPixelWidth;
        topLevelLayout.setLayoutParams(layoutParams);

        GameDataManager cache = GameDataManager.INSTANCE;
        AllianceArmyModel     model = cache.playerState;

        displayedMoney = model.getMoney();
        displayedGold = model.getGold();
        // Target equals displayed at start, so animateMoney and animateGold do nothing until a new
        // target arrives.
        targetMoney = displayedMoney;
        targetGold = displayedGold;

        model = cache.playerState;

        moneyText = (TextView) findViewById(R.id.tv_avatar_money);
        moneyText.setText(NumberFormatter.format(model.getMoney()));

        goldText = (TextView) findViewById(R.id.tv_avatar_gold);
        goldText.setText(NumberFormatter.format(model.getGold()));

        // Set up the avatar view itself to load the initial set of outfits
        avatarView = (AvatarViewP2D) findViewById(R.id.avatar_view);
        avatarView.setLoadListener(this);
        avatarView.setAllowRotationBySwipe(true);
        // currentOutfit starts as the view's outfit. Its gender is dereferenced below, so the view
        // must already have an outfit with a gender.
        currentOutfit = avatarView.getOutfit();


        // Set the name
        ((TextView) findViewById(R.id.tv_avatar_name)).setText(GameDataManager.INSTANCE.playerState.player.mUsername);

        // Check the proper gender radio button
        maleButton = (RadioButton) findViewById(R.id.rb_avatar_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_avatar_female);

        // The radio button is checked before the listener is attached below. This keeps the
        // initial check from firing selectGender and reloading outfits.
        if (currentOutfit.gender.equals(Gender.MALE)) {
            maleButton.setChecked(true);
        }
        else {
            femaleButton.setChecked(true);
        }

        genderGroup = (RadioGroup) findViewById(R.id.rg_avatar_gender);
        genderGroup.setOnCheckedChangeListener(this);

        // Attach other buttons
        randomButton = findViewById(R.id.b_avatar_random);
        randomButton.setOnClickListener(this);

        saveButton = findViewById(R.id.b_avatar_save);
        saveButton.setOnClickListener(this);

        // Modal dialog that saveOutfit shows before sending the save command.
        savingDialog = new CenteredDialog(R.layout.avatar_creating, R.style.Theme_Translucent_Dim, this, CenteredDialog.DialogFlag.MODAL);

        // Set up the tab host
        final TabHost tabHost = getTabHost();
        // Tab order is hair, tops, bottoms, skin color, and tab 0 is selected below.
        addIntentTab(getResources().getString(R.string.avatar_head), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, new Intent(this, AvatarHairGridActivity.class));
        addIntentTab(getResources().getString(R.string.avatar_tops), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, new Intent(this, AvatarTopGridActivity.class));
        addIntentTab(getResources().getString(R.string.avatar_bottoms), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, new Intent(this, AvatarBottomGridActivity.class));
        addIntentTab(getResources().getString(R.string.avatar_skin_color), R.id.name, R.layout.tab_button, R.drawable.tabstore_right, new Intent(this, AvatarBodyGridActivity.class));
        tabHost.setCurrentTab(0);

        // Runs AvatarCreatorTitleRunnable 50 ms after creation, on a separate Handler.
        new Handler().postDelayed(new AvatarCreatorTitleRunnable(this), 50);

        CommonUtils.setActivityClickListener(this,findViewById(R.id.close_button));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume the avatar view
        avatarView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the avatar view
        avatarView.onPause();
    }

    public AvatarOutfit getCurrentOutfit() {
        return currentOutfit;
    }

    public AvatarOutfit getPreviousOutfit() {
        return previousOutfit;
    }

    public AvatarOutfit getPendingOutfit() {
        return pendingOutfit;
    }

    public void setTargetMoney(long targetMoney) {
        if (this.targetMoney != targetMoney) {
            this.targetMoney = targetMoney;

            // Integer division truncates toward zero. From 1000 to 1100 the step is 4, but from
            // 1000 to 1010 it is 0 and becomes +1, and from 1000 to 990 it becomes -1. If the
            // target is unchanged, the old step is kept.
            moneyStep = (this.targetMoney - displayedMoney) / UPDATE_RATE;
            if (moneyStep == 0) {
                moneyStep = this.targetMoney > displayedMoney ? 1 : -1;
            }
        }
        animateMoney();
    }

    /**
     * Drops any preview by redrawing the committed outfit.
     */
    public void applyCurrentOutfit() {
        avatarView.setLocalPlayerOutfit(currentOutfit);
        pendingOutfit = null;
    }

    public void setTargetGold(long newGold) {
        if (targetGold != newGold) {
            targetGold = newGold;
            // Same stepping as money. For example, gold going from 50 to 0 gives -50/25 = -2 per
            // tick.
            goldStep = (targetGold - displayedGold) / UPDATE_RATE;
            if (goldStep == 0) {
                goldStep = targetGold > displayedGold ? 1 : -1;
            }
        }
        animateGold();
    }

    /**
     * Called once per tick. With a step of 3 toward 1080, 1078 would become 1081, so it is clamped
     * to 1080. The method then stops rescheduling because the displayed value equals the target.
     */
    public void animateMoney() {
        if (displayedMoney != targetMoney) {
            long nextMoney = (displayedMoney + moneyStep);
            if ((moneyStep > 0) && (nextMoney > targetMoney)) {
                nextMoney = targetMoney;
            }
            if ((moneyStep < 0) && (nextMoney < targetMoney)) {
                nextMoney = targetMoney;
            }
            displayedMoney = nextMoney;
            moneyText.setText(NumberFormatter.format(displayedMoney));

            scheduleTicker();
        }

    }

    public void animateGold() {
        if (displayedGold != targetGold) {
            long nextGold = (displayedGold + goldStep);
            if ((goldStep > 0) && (nextGold > targetGold)) {
                nextGold = targetGold;
            }
            if ((goldStep < 0) && (nextGold < targetGold)) {
                nextGold = targetGold;
            }
            displayedGold = nextGold;
            goldText.setText(NumberFormatter.format(displayedGold));

            scheduleTicker();
        }
    }

    /**
     * Removing the callback first keeps at most one pending post of updateTicker. This matters
     * when money and gold both animate in the same tick.
     */
    public void scheduleTicker() {
        handler.removeCallbacks(updateTicker);
        handler.postDelayed(updateTicker, 10);
    }

    /**
     * Draws one random option of each part type for the gender's lowercase name.
     */
    public PlayerOutfit randomOutfit(DatabaseAdapter adapter, Gender gender) {
        String lowerGender = gender.getName().toLowerCase();
        return new PlayerOutfit(gender,
                                RPGPlusApplication.database.getRandomOutfitOption(adapter, "body", lowerGender),
                                RPGPlusApplication.database.getRandomOutfitOption(adapter, "hair", lowerGender),
                                RPGPlusApplication.database.getRandomOutfitOption(adapter, "top", lowerGender),
                                RPGPlusApplication.database.getRandomOutfitOption(adapter, "bottom", lowerGender));
    }

    public final void saveOutfit() {
        // Get the current outfit
        currentOutfit = avatarView.getOutfit();

        Gender gender = currentOutfit.gender;
        OutfitOption body = currentOutfit.body;
        OutfitOption hair = currentOutfit.hair;
        OutfitOption top = currentOutfit.top;
        OutfitOption bottom = currentOutfit.bottom;
        PlayerOutfit p = new PlayerOutfit(gender, body, hair, top, bottom);

        savingDialog.show();
        // The activity is held through a WeakReference, and the reply is handled by saveProtocol.
        new Command(new WeakReference(this), "save_outfit", "profile.profile", Command.makeParams(p), Command.SYNCHRONOUS, null, saveProtocol);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_avatar_male) {
            selectGender(Gender.MALE);
        }
        else if (checkedId == R.id.rb_avatar_female) {
            selectGender(Gender.FEMALE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == randomButton) {
            // Both buttons are disabled before the random-outfit load starts.
            ItemUtils.setEnabledState(saveButton, false);
            ItemUtils.setEnabledState(randomButton, false);
            // Load 1 new outfit
            new AvatarLoadTask(this, RPGPlusApplication.getDatabaseAgent()).execute(this);
        }
        else if (view == saveButton) {
            saveOutfit();
        }
    }

    @Override
    public void onLoadStart() {
        // Both load callbacks are wrapped in runnables run on the UI thread, so they can touch
        // views.
        runOnUiThread(new LoadStartRunnable(this));
    }

    @Override
    public void onLoadEnd() {
        runOnUiThread(new LoadEndRunnable(this));
    }
}
