/*
 * Lets a new player pick a starting avatar. onCreate attaches the random, save and gender
 * listeners, builds a loading dialog and makes sure GameDataManager.INSTANCE holds an AvatarOutfit
 * in loginCallback. An outfit here is a list of option names taken from the shared male or female
 * outfit lists. A LoadOutfitTask looks these names up in the database on the background side,
 * writes the parts into loginCallback and records avatarName, then shows the matching profile
 * image. Static accessors and setters expose the fields to code outside the class, and onResume
 * leaves the screen when either gender has no outfits.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AvatarDownloadProtocol;
import unnamed.AvatarGenderCheckListener;
import unnamed.AvatarNextClickListener;
import unnamed.AvatarOutfit;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.SaveOutfitClickListener;
import unnamed.TutorialManager;

/**
 * Activity for choosing a new player's avatar
 */
public class AvatarChooserActivity extends CCActivity {

    public static final String TAG = "AvatarChooserActivity";

    /**
     * Built in onCreate but never shown or dismissed here; it is exposed through loadingDialogOf.
     */
    public Dialog                  loadingDialog;
    /**
     * Index into GameDataManager's maleOutfits and femaleOutfits lists that loadOutfitsForGender
     * reads. Neither index is bounds-checked here, so each must stay below the size of its list or
     * the get call throws.
     */
    public int maleIndex =0;
    public int femaleIndex =0;
    /**
     * Image name passed to ImagePaths.profileImagePath in onPostExecute. Each completed load
     * overwrites it with the fifth entry of the loaded outfit list.
     */
    public String avatarName = "male19";


    public final CommandProtocol    outfitProtocol      = new AvatarDownloadProtocol(this);

    /**
     * Created on the first load and then reused: later loads swap its argument list with setArgs
     * before calling execute again.
     */
    public LoadOutfitTask loadTask;


    public final ThrottleOnClickListener            saveClickListener   = new SaveOutfitClickListener(this);
    public final View.OnClickListener              randomClickListener = new AvatarNextClickListener(this);
    public final RadioGroup.OnCheckedChangeListener genderChangeListener         = new AvatarGenderCheckListener(this);

    public static String avatarNameOf(AvatarChooserActivity activity) {
        return activity.avatarName;
    }

    public static Dialog loadingDialogOf(AvatarChooserActivity activity) {
        return activity.loadingDialog;
    }

    public static CommandProtocol outfitProtocolOf(AvatarChooserActivity activity) {
        return activity.outfitProtocol;
    }

    public static int maleIndexOf(AvatarChooserActivity activity) {
        return activity.maleIndex;
    }

    public static int femaleIndexOf(AvatarChooserActivity activity) {
        return activity.femaleIndex;
    }

    public static LoadOutfitTask loadTaskOf(AvatarChooserActivity activity) {
        return activity.loadTask;
    }

    /**
     * Each static setter stores the value on the given activity and returns that same value.
     */
    public static String setAvatarName(AvatarChooserActivity activity, String avatarName) {
        activity.avatarName = avatarName;
        return avatarName;
    }

    public static int setFemaleIndex(AvatarChooserActivity activity, int femaleIndex) {
        activity.femaleIndex = femaleIndex;
        return femaleIndex;
    }

    public static int setMaleIndex(AvatarChooserActivity activity, int maleIndex) {
        activity.maleIndex = maleIndex;
        return maleIndex;
    }

    public static LoadOutfitTask setLoadTask(AvatarChooserActivity activity, LoadOutfitTask loadTask) {
        activity.loadTask = loadTask;
        return loadTask;
    }

    /**
     * Static entry point that reloads the outfit for the chosen gender. It goes through
     * loadOutfitsForGender, so it also records the gender in loginCallback.
     */
    public static void selectGender(AvatarChooserActivity activity, Gender gender) {
        activity.loadOutfitsForGender(gender);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avatar_chooser);
        setBackEnabled(false);
        // Attach our various click handlers
        findViewById(R.id.b_avatar_random).setOnClickListener(randomClickListener);
        findViewById(R.id.b_avatar_save).setOnClickListener(saveClickListener);
        ((RadioGroup) findViewById(R.id.avatar_gender_radiogroup)).setOnCheckedChangeListener(genderChangeListener);

        // Set up loading dialog
        loadingDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
        loadingDialog.setContentView(R.layout.avatar_creating);

        GameDataManager gameDataManager = GameDataManager.INSTANCE;


        // If we don't have a login callback, create a new one
        if (gameDataManager.loginCallback == null) {
            // loadOutfitsForGender and LoadOutfitTask write into loginCallback without a null
            // check, so it must exist before any load starts.
            gameDataManager.loginCallback = new AvatarOutfit();
        }

        // If outfits of both genders are available, load the first one;
        // it's possible to get here without outfits
        if (gameDataManager.maleOutfits.size() > 0 && gameDataManager.femaleOutfits.size() > 0) {
            // Load the first outfit, depending on gender
            Gender gender = gameDataManager.loginCallback.gender;
            // Any gender other than MALE, including a null one, selects the female list. Index 0
            // is used here regardless of maleIndex and femaleIndex.
            List<String> initialOutfit = Gender.MALE.equals(gender) ? gameDataManager.maleOutfits.get(0) : gameDataManager.femaleOutfits.get(0);
            loadTask = new LoadOutfitTask(initialOutfit);
            // The initial load runs only when both lists are non-empty. Otherwise onResume closes
            // the activity.
            loadTask.execute(this);
        }
    }



    @Override
    public void onResume() {
        super.onResume();


        GameDataManager gameDataCache = GameDataManager.INSTANCE;
        // Make sure at least one outfit of each gender is available
        if (gameDataCache.maleOutfits.size() == 0 || gameDataCache.femaleOutfits.size() == 0) {
            // Finish this activity
            finish();
            // finish() only schedules the close, so tutorial step 1 is still reported from this
            // activity. The return then skips any further resume work.
            TutorialManager.INSTANCE.onStepCompleted(1, this);
            return;
        }

    }


    /**
     * Load the current outfit for the given gender
     *
     * @param gender Which gender to load
     */
    public final void loadOutfitsForGender(Gender gender) {
        // Save this new gender
        GameDataManager gameDataCache = GameDataManager.INSTANCE;
        // The gender is stored before the load, so it stays recorded even if the load later fails.
        gameDataCache.loginCallback.gender = gender;

        // Picks the list entry at maleIndex or femaleIndex for the new gender, so switching back
        // and forth keeps each gender's position.
        List<String> outfitToLoad = Gender.MALE.equals(gender) ? gameDataCache.maleOutfits.get(maleIndex) : gameDataCache.femaleOutfits.get(femaleIndex);

        // Load the outfit's OutfitOption names
        if (loadTask == null) {
            loadTask = new LoadOutfitTask(outfitToLoad);
        }
        else {
            loadTask.setArgs(outfitToLoad);
        }
        loadTask.execute(this);
    }

    /**
     * Task to load an outfit, given its list of outfit option names
     */
    public class LoadOutfitTask extends DatabaseAgent.DatabaseTask {

        /**
         * Expected layout: index 0 hair, 1 body, 2 top, 3 bottom, 4 avatar image name. The list
         * therefore needs at least five entries.
         */
        public List<String> args;

        public LoadOutfitTask(List<String> outfitToLoad) {
            RPGPlusApplication.getDatabaseAgent().super();
            this.args = outfitToLoad;
        }

        public void setArgs(List<String> outfitToLoad) {
            this.args = outfitToLoad;
        }

        @Override
        public void doInBackground(DatabaseAdapter adapter) {
            String hair = args.get(0);

            // A null or empty hair name falls back to "Businessman_Black" before the lookup. Body,
            // top and bottom names get no such fallback.
            if (hair == null || hair.length() <= 0 ) {
                hair = "Businessman_Black";
            }

            // Each part is looked up by its name together with its option type string.
            OutfitOption body = RPGPlusApplication.database.getOutfitOption(adapter,args.get(1), "body");
            OutfitOption hairouofitOption = RPGPlusApplication.database.getOutfitOption(adapter,hair, "hair");
            OutfitOption top = RPGPlusApplication.database.getOutfitOption(adapter,args.get(2), "top");
            OutfitOption bottom =RPGPlusApplication.database.getOutfitOption(adapter,args.get(3), "bottom");

            // Update our login callback cache
            AvatarOutfit loginCallback = GameDataManager.INSTANCE.loginCallback;
            loginCallback.setBody(body);
            loginCallback.setHair(hairouofitOption);
            loginCallback.setTop(top);
            loginCallback.setBottom(bottom);
            // Written during the background step and read by onPostExecute to pick the profile
            // image.
            avatarName=args.get(4);

        }

        /**
         * Updates iv_avatar with the image for the avatarName set by doInBackground.
         */
        @Override
        public void onPostExecute() {
            // Load in the avatar
            ((RPGPlusAsyncImageView) findViewById(R.id.iv_avatar)).loadImage(ImagePaths.profileImagePath(avatarName));
        }
    }



}
