package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.broadcastreceiver.NotificationBroadcastReceiver;
import jp.talveren.rpgplus.loader.FileCache;

import rx.Observer;
import rx.exceptions.CompositeException;
import rx.exceptions.OnErrorThrowable;

public class ItemUtils {

    /**
     * Adjusts TextView's text size. Null safe.
     */
    public static void setTextSizeSafe(TextView label, float newSize) {
        if (label != null) {
            label.setTextSize(newSize);
        }
    }

    /**
     * Sets the enabled state of a view and its children. This includes setting the alpha of the UI elements to indicate a change, if they have a background or are a text or image view.
     *
     * @param state      True to enable parent, false to disable
     * @param parentView The parent view that holds the UI elements to change.
     */
    public static void setEnabledState(View parentView, boolean state) {
        // A null view is ignored.
        if (parentView == null) {
            return;
        }

        setEnabledRecursive(state, parentView, true);
    }

    /**
     * root must not be null. Disabled views with text, an image or a background drop to 0.6 alpha;
     * others keep their alpha but are still disabled.
     */
    public static void setEnabledRecursive(boolean state, View root, boolean recursive) {
        if ((root instanceof TextView || root instanceof ImageView || root.getBackground() != null)) {
            root.setAlpha(state ? 1.0F : 0.6F); //Sets the alpha of the view to indicate the state.
        }

        root.setEnabled(state);

        // recursive is passed down unchanged, so true walks the whole subtree.
        if (recursive) {
            if (root instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) root;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    setEnabledRecursive(state, parent.getChildAt(i), recursive);
                }
            }
        }

    }

    /**
     * Records the current time in preferences as the most recent start of the game.
     *
     * @param context   the context of the current state, used to obtain the preferences to record the time into.
     * @param doubleOon pass true to add four hours to the recorded time.
     */
    public static void saveNotificationStart(Context context, boolean doubleOon) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion()).edit();
        long reducer = 0;

        if (doubleOon) {
            // Four hours in milliseconds.
            reducer = 4 * 60 * 60 * 1000;
        }

        // With doubleOon the stored time is now plus 14,400,000 ms. commit writes synchronously.
        prefs.putLong("notificationsLastGameStart", GameServices.messageCenter.nowMillis() + reducer);
        prefs.commit();
    }

    /**
     * Cancels a notification.
     */
    public static void cancelNotification(Context context, String intentTitle) {
        // Get an instance of AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Start notification intent
        Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(intentTitle);

        // Create a pending intent and cancel it from AlarmManager
        PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancel matches on receiver class, action and request code 0, not on extras, so this
        // cancels an alarm from scheduleAlarm with the same title whatever extras it carried.
        alarmManager.cancel(pendingNotificationIntent);
    }

    /**
     * Schedules a wall-clock alarm that wakes the device at alertTime, in milliseconds since the
     * epoch. Reusing a title replaces the earlier alarm and updates its extras.
     */
    public static void scheduleAlarm(Context context, String intentTitle, long alertTime, Bundle extras) {
        // Get an instance of AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Start notification intent
        Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(intentTitle);

        if (extras != null) {
            // Put any extra information into the bundle that they may wish to retrieve later.
            notificationIntent.putExtras(extras);
        }

        // Send notification intent using AlarmManager
        PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, pendingNotificationIntent);
    }

    /**
     * Throws only the listed fatal types; any other throwable returns normally so the caller can
     * deliver it.
     */
    public static void rethrowFatal(Throwable e) {
        if (e instanceof UnhandledErrorException) {
            throw (UnhandledErrorException) e;
        }
        if (e instanceof ErrorHandlerFailedException) {
            throw (ErrorHandlerFailedException) e;
        }
        if (e instanceof CompletionFailedException) {
            throw (CompletionFailedException) e;
        }
        if (e instanceof StackOverflowError) {
            throw (StackOverflowError) e;
        }
        if (e instanceof VirtualMachineError) {
            throw (VirtualMachineError) e;
        }
        if (e instanceof ThreadDeath) {
            throw (ThreadDeath) e;
        }
        if (e instanceof LinkageError) {
            throw (LinkageError) e;
        }
    }

    /**
     * A null node reads root itself. A missing field or JSON null gives null; an object or array
     * gives an empty string.
     */
    public static String getJsonText(String node, JsonNode root) {
        if (root == null) {
            return null;
        }

        JsonNode found = root;
        if (node != null) {
            found = root.get(node);
        }

        if (found == null || found.isNull()) {
            return null;
        }

        return found.asText();
    }

    /**
     * Same lookup as getJsonText but returns the node; JSON null is treated as absent.
     */
    public static JsonNode getJsonNode(String node, JsonNode root) {
        if (root == null) {
            return null;
        }

        JsonNode found = root;
        if (node != null) {
            found = root.get(node);
        }

        if (found == null || found.isNull()) {
            return null;
        }

        return found;
    }

    /**
     * Names are matched case-sensitively; a null method throws.
     */
    public static boolean hasRequestBody(String method) {
        // Determines whether the HTTP requests of a given method type carries a body
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH")
                || method.equals("REPORT");
    }

    /**
     * GET and HEAD are in neither list, so they give false here.
     */
    public static boolean isKnownHttpMethod(String method) {
        return hasRequestBody(method)
                || method.equals("OPTIONS") || method.equals("DELETE")
                || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    /**
     * Returns the item's attack and defense with the buffs for its class applied.
     */
    public static PlayerStatsSnapshot createClassBuff(Item item, BonusCalculator bc) {
        PlayerStatsSnapshot result = new PlayerStatsSnapshot();

        result.level = item.mId;

        //Apply the class buffs for the item's type.
        if ("infantry".equals(item.mType)) {
            // Each type applies its class buff first, then its attack or defense increase to the
            // buffed value; rounding happens only after the second step.
            result.rateA = bc.applyBonusForType("character_class_buff_infantry", item.mAttack);
            result.rateA = Math.round(bc.applyBonusForType("infantry_attack_increase", result.rateA));

            result.rateB = bc.applyBonusForType("character_class_buff_infantry", item.mDefense);
            result.rateB = Math.round(bc.applyBonusForType("infantry_defense_increase", result.rateB));
        } else if ("ground".equals(item.mType)) {
            result.rateA = bc.applyBonusForType("character_class_buff_ground", item.mAttack);
            result.rateA = Math.round(bc.applyBonusForType("ground_attack_increase", result.rateA));

            result.rateB = bc.applyBonusForType("character_class_buff_ground", item.mDefense);
            result.rateB = Math.round(bc.applyBonusForType("ground_defense_increase", result.rateB));
        } else if ("air".equals(item.mType)) {
            result.rateA = bc.applyBonusForType("character_class_buff_air", item.mAttack);
            result.rateA = Math.round(bc.applyBonusForType("air_attack_increase", result.rateA));

            result.rateB = bc.applyBonusForType("character_class_buff_air", item.mDefense);
            result.rateB = Math.round(bc.applyBonusForType("air_defense_increase", result.rateB));
        } else if ("sea".equals(item.mType)) {
            result.rateA = bc.applyBonusForType("character_class_buff_sea", item.mAttack);
            result.rateA = Math.round(bc.applyBonusForType("sea_attack_increase", result.rateA));

            result.rateB = bc.applyBonusForType("character_class_buff_sea", item.mDefense);
            result.rateB = Math.round(bc.applyBonusForType("sea_defense_increase", result.rateB));
        }

        // For a type other than these four, or one spelled in another case, rateA and rateB are
        // left as constructed.
        return result;
    }

    /**
     * Returns whether the current player pvp rank is enough to either unlock or purchase this item.
     *
     * @return true if the item has no pvp requirement or the player has the pvp battle points to purchase it, false if they don't have enough.
     */
    public static boolean isWithinAvailability(Item source) {
        PlayerHealthObserver playerHealth = GameDataManager.INSTANCE.playerState;

        // No entry means the item has no pvp requirement.
        Long requiredPoints = GameDataManager.INSTANCE.pvpBattlePoints.get(source.mId);

        return requiredPoints == null || playerHealth.getAvailableBattlePoints() >= requiredPoints;
    }

    /**
     * Takes an Item and returns the player's building that unlocks it, or null.
     */
    public static PlayerBuildingState findBuildingForItem(Item item) {
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        BuildingList playerData = LeaderboardCache.INSTANCE.getOrCreate(playerId);
        List<PlayerBuildingState> buildings = playerData.getBuildings();
        // Returns the first match when the player has several of the same building.
        for (PlayerBuildingState building : buildings) {
            if (building.playerBuilding.mBuildingId == item.mUnlockBuildingId) {
                return building;
            }
        }
        return null;
    }

    /**
     * Returns whether a required building is placed and has the necessary rank.
     */
    public static boolean isBuildingRequirementMet(Item source) {
        //Check if an item has an unlock building, then fetches the player building.
        if (source.mUnlockBuildingId == 0) {
            // An unlock building id of 0 means the item needs no building.
            return true;
        }
        PlayerBuildingState state = findBuildingForItem(source);

        if (state == null) {
            return false;
        }
        // The rank is read before refreshState. While constructing or upgrading it counts one
        // lower: rank 3 mid-upgrade counts as 2, so an item needing rank 3 stays locked until the
        // upgrade ends.
        int currentUpgradeRank = state.playerBuilding.mUpgradeRank;
        state.refreshState();
        if (state.isConstructing() || state.isUpgrading()) { // If it's in some kind of animation state, let's modify the rank to be the pre-animation rank
            currentUpgradeRank--;
        }
        return currentUpgradeRank >= source.mUnlockBuildingUpgradeRank;
    }

    /**
     * Returns whether or not the specific item (Prop, Item, etc.) is on sale in the store.
     */
    public static boolean isInStore(DatabaseRow source) {
        boolean inStore = false;

        // Any other row type gives false, as does null.
        if (source instanceof Building) {
            inStore = ((Building) source).mInStore;
        } else if (source instanceof Item) {
            inStore = ((Item) source).mInStore;
        } else if (source instanceof Prop) {
            inStore = ((Prop) source).mInStore;
        }

        return inStore;
    }

    /**
     * @return elapsed time as localized text, like, 2 seconds ago or 3 minutes ago or 1 hour ago.
     */
    public static String formatElapsedTime(Context context, long endTime, long startTime) {
        // Milliseconds are truncated to whole seconds; differences past about 68 years overflow
        // the int.
        long diff = endTime - startTime;
        return formatTimeAgo(context, (int) (diff / 1000), false);
    }

    public static String formatTimeAgo(Context context, int elapsedSeconds, boolean showMinuteAgoAlways) {
        return formatTimeAgo(context.getResources(), elapsedSeconds, showMinuteAgoAlways);
    }

    /**
     * Parses the date string, adds the hour offset and returns it as a localized date.
     */
    public static String formatDateWithHourOffset(String dateString, int hourOffset) {

        if (dateString == null) {
            return "Limited Time";
        }
        // The input must match this pattern, read with US rules whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Calendar tempTime = Calendar.getInstance();
        try {
            tempTime.setTime(format.parse(dateString));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current time, so the offset is added to
            // now.
            e.printStackTrace();
        }
        tempTime.add(Calendar.HOUR, hourOffset); // Add the hour offset.

        // Only the date is returned, in the default locale, so an offset that crosses midnight
        // changes the date shown.
        DateFormat dateFormat = DateFormat.getDateInstance();

        return dateFormat.format(tempTime.getTime());
    }

    public static String formatTimeAgo(Resources resources, int elapsedSeconds, boolean showMinuteAgoAlways) {
        // Negative values show as a minute ago or as 0 seconds ago.
        if (elapsedSeconds < 0) {
            if (showMinuteAgoAlways) {
                return resources.getString(R.string.a_minute_ago);
            } else {
                return CommonUtils.newStringBuilder("0 ").append(resources.getString(R.string.seconds_ago)).toString();
            }
        }
        // Each unit is truncated: 7,500 seconds is 125 minutes, which shows as 2 hours; 90,000
        // seconds shows as 1 day.
        if (elapsedSeconds < 60) { // < 60 seconds
            if (showMinuteAgoAlways) {
                return resources.getString(R.string.a_minute_ago);
            }
            // showMinuteAgoAlways only affects values under 60 seconds.
            return resources.getQuantityString(net.gree.uilib.R.plurals.time_ago_second, elapsedSeconds, elapsedSeconds);
        }
        int elapsedMinutes = elapsedSeconds / 60;
        if (elapsedMinutes < 60) { //less than an hour
            return resources.getQuantityString(net.gree.uilib.R.plurals.time_ago_minute, elapsedMinutes, elapsedMinutes);
        }
        int elapsedHours = elapsedMinutes / 60;
        if (elapsedHours < 24) { // less than a day
            return resources.getQuantityString(net.gree.uilib.R.plurals.time_ago_hour, elapsedHours, elapsedHours);
        }
        int elapsedDays = elapsedHours / 24;
        return resources.getQuantityString(net.gree.uilib.R.plurals.time_ago_day, elapsedDays, elapsedDays);
    }

    /**
     * Clamps time to open hours (7AM - 10PM)
     *
     * @param time Time in ms
     * @return the time itself if it is within open hours, else 7 AM of the next opening.
     */
    public static long clampToOpenHours(long time) {
        final int startHour = 7;
        final int endHour = 22;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (!(hour >= startHour && hour < endHour)) {
            // Hours 22 and 23 are pushed past midnight first; hours 0 to 6 already fall on the day
            // of the next opening.
            if (hour >= endHour) {
                //Goes past midnight into the next day
                calendar.add(Calendar.HOUR_OF_DAY, 3);
            }

            //We wrap it to open at 7AM
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            // Seconds and milliseconds are not reset: 23:15:42 becomes 07:00:42 on the next day.
            calendar.set(Calendar.MINUTE, 0);

            return calendar.getTimeInMillis();
        }

        return time;
    }

    /**
     * Sends an error to a rx.Observer.
     */
    public static void sendError(Throwable t, rx.Observer<?> observer, Object value) {
        // Fatal errors propagate instead of reaching the observer.
        rethrowFatal(t);
        observer.onError(OnErrorThrowable.addValueAsLastCause(t, value));
    }

    /**
     * Deletes a file or folder from the asset cache in the cache directory.
     */
    public static void clearCacheFolder(Context context, String assetPath) {
        File file = new File(CommonUtils.appendTwoStrings(new StringBuilder().append(context.getCacheDir()), RPGPlusApplication.ASSET_FILE_CACHE_FOLDER, assetPath));
        if (file.exists()) {
            if (file.isDirectory()) {
                // Children are deleted first because File.delete only removes an empty directory.
                for (File child : file.listFiles()) {
                    clearCacheFolder(context, CommonUtils.newBuilderStrings(assetPath, "/").append(child.getName()).toString());
                }
            }
            file.delete();
        }
    }

    public static void clearExternalCacheFolder(Context context, String assetPath) {
		String storageState = Environment.getExternalStorageState();
		// Runs only when external storage is mounted writable.
		if (storageState.equals("mounted") && !storageState.equals("mounted_ro")) {
			File file = new File(CommonUtils.appendTwoStrings(new StringBuilder().append(Environment.getExternalStorageDirectory()),
					RPGPlusApplication.ASSET_FILE_CACHE_FOLDER, assetPath));
			if (file.exists()) {
				if (file.isDirectory()) {
					for (File child : file.listFiles()) {
						clearExternalCacheFolder(context, CommonUtils.newBuilderStrings(assetPath, "/").append(child.getName()).toString());
					}
				}
				file.delete();
			}
		}
	}

    public static void ensureNoMediaDir(File directory) throws IOException {
        // Holds the FileCache class lock, so this is serialized with other code locking on that
        // class.
        synchronized (FileCache.class) {
            // An existing directory is left as it is, even if its parent has no .nomedia file.
            if (directory == null || directory.exists()) {
                return; // Assume done
            }

            // Only the parent is created, and the marker goes into the parent, not into directory
            // itself.
            File parent = directory.getParentFile();
            parent.mkdirs(); // ensure that parent dir exists

            if (parent.exists()) {
                File file = new File(parent, ".nomedia");
                // createNewFile does nothing if the marker already exists. The marker keeps the
                // media scanner out of parent.
                file.createNewFile();
            }
        }
    }

    /**
     * Formats a string to be in the format 000-000-000
     *
     * @param source - the string that is being formatted
     * @return The formatted string
     */
    public static String formatNineDigitCode(String source) {

        if (source == null) {
            return "";
        }

        String message = "string is " + source;

        // Only exactly 9 characters are split, 123456789 becoming 123-456-789; other lengths
        // return unchanged, and null gives an empty string.
        if (source.length() != 9) {
            return source;
        }

        //Formats the string in the correct format
        String newString = source.substring(0, 3) + "-" + source.substring(3, 6) + "-" + source.substring(6, 9);

        return newString;
    }

    /**
     * Returns why the given close code may not be used, or null if it is valid.
     */
    public static String getCloseCodeError(int code) {
        // Valid codes are 1000 to 4999 except 1004 to 1006 and 1012 to 2999: 1000 and 3000 pass,
        // 1005 is reserved, 999 and 5000 are out of range.
        if (code >= 1000 && code < 5000) {
            if (code >= 1004 && code <= 1006 || code >= 1012 && code <= 2999) {
                return CommonUtils.concatIntSuffix("Code ", code, " is reserved and may not be used.");
            }
            return null;
        }
        return CommonUtils.concatInt("Code must be in range [1000,5000): ", code);
    }

    /**
     * options must already hold outWidth and outHeight, as from a bounds-only decode. The ratio of
     * the smaller side is rounded: 4000 by 3000 for 1000 by 1000 gives 3, while 1400 by 1000 for
     * the same request gives 1.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Checks run in this order and the first failure wins, so a limited item that is also off sale
     * reports the limited message.
     */
    public static String getPurchaseErrorMessage(Resources resources, Item selectedItem) { // "" means success.
        if (selectedItem.mIsLimited && !GameDataManager.INSTANCE.isLimitedItemAvailable(selectedItem)) { //Limited
            return resources.getString(ResourceIds.getString("limited_cant_purchase_text"));
        }
        if (!ItemUtils.isInStore(selectedItem)) { // not on sale
            return resources.getString(ResourceIds.getString("cant_purchase_text"));
        }
        if (GameDataManager.INSTANCE.playerState.getWdHealthMax() < selectedItem.mUnlockLevel) { // level not met
            return String.format(resources.getString(ResourceIds.getString("need_level_cant_purchase_text")), selectedItem.mUnlockLevel);
        }
        if (GameDataManager.INSTANCE.playerState.getRbHealthMax() < selectedItem.mMinClanSize) { // mafia not met
            return String.format(resources.getString(ResourceIds.getString("need_mafia_cant_purchase_text")), selectedItem.mMinClanSize);
        }
        if (!ItemUtils.isBuildingRequirementMet(selectedItem)) { // building requirement not met
            PlayerBuildingState target = ItemUtils.findBuildingForItem(selectedItem);
            if (target != null) {
                int minimumUpgradeRank = selectedItem.mUnlockBuildingUpgradeRank;
                String text = resources.getString(ResourceIds.getString("store_need_to_deploy"));
                String buildingName = target.building.mName;
                GameServices.identity(buildingName);
                String itemName = selectedItem.mName;
                GameServices.identity(itemName);
                // Format arguments are the required rank, the building name and the item name, in
                // that order.
                return String.format(text, minimumUpgradeRank, buildingName, itemName);
            } else {
                // The player has no building of the required kind at all.
                return resources.getString(ResourceIds.getString("store_need_building"));
            }
        }
        if (!ItemUtils.isWithinAvailability(selectedItem)) { // pvp rank not met
            return resources.getString(ResourceIds.getString("need_pvp_rank_cant_purchase_text"));
        }

        return "";
    }

    /**
     * Shows a dialog for the first failed check and returns false. The order differs from
     * getPurchaseErrorMessage, so an item failing several checks can get a different message here.
     */
    public static boolean checkPurchasable(Activity activity, Item selectedItem) {
        if (!ItemUtils.isInStore(selectedItem)) { // not on sale
            CardSubjectSnapshot snapshot = new CardSubjectSnapshot(new CardSubject(selectedItem));
            new StoreUnitDialog(activity, snapshot, true, null).show();
            return false;
        } else if (selectedItem.mIsLimited && !GameDataManager.INSTANCE.isLimitedItemAvailable(selectedItem)) { //Limited
            new LootItemDialog(activity, selectedItem, activity.getString(ResourceIds.getString("limited_cant_purchase_text"))).show();
            return false;
        } else if (!ItemUtils.isWithinAvailability(selectedItem)) { // pvp rank not met
            new LootItemDialog(activity, selectedItem, activity.getString(ResourceIds.getString("need_pvp_rank_cant_purchase_text"))).show();
            return false;
        } else if (GameDataManager.INSTANCE.playerState.getWdHealthMax() < selectedItem.mUnlockLevel) { // level not met
            new LootItemDialog(activity, selectedItem, String.format(activity.getString(ResourceIds.getString("need_level_cant_purchase_text")), selectedItem.mUnlockLevel)).show();
            return false;
        } else if (GameDataManager.INSTANCE.playerState.getRbHealthMax() < selectedItem.mMinClanSize) { // mafia not met
            new LootItemDialog(activity, selectedItem, String.format(activity.getString(ResourceIds.getString("need_mafia_cant_purchase_text")), selectedItem.mMinClanSize)).show();
            return false;
        } else if (!ItemUtils.isBuildingRequirementMet(selectedItem)) { // building requirement not met
            new RequiredBuildingDialog(activity, selectedItem.mUnlockBuildingId, selectedItem.mUnlockBuildingUpgradeRank, selectedItem).show();
            return false;
        }
        return true;
    }

    /**
     * Called when a game session starts: the player is in the game, so the local notifications
     * scheduled for the time away are cancelled.
     */
    public static void onSessionStart(Context context) {
        cancelAllAlarms(context);
    }

    public static void cancelAllAlarms(Context context) {
        // These actions must match the titles passed to scheduleAlarm for the cancel to find them.
        cancelNotification(context, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT");
        cancelNotification(context, "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL");
        cancelNotification(context, "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL");
        cancelNotification(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1");
        cancelNotification(context, "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2");
        cancelNotification(context, "jp.talveren.rpgplus.intents.WORLD_DOMINATION_WAR_ENDED");
    }

    /**
     * Throws the errors in the list: a single one as it is, several as a CompositeException.
     *
     * @param exceptions A list of the thrown exceptions.
     */
    public static void rethrowErrors(List<? extends Throwable> exceptions) {
        if (exceptions == null || exceptions.isEmpty()) {
            return;
        }

        // A single checked exception is wrapped in a RuntimeException; two or more go into one
        // CompositeException.
        if (exceptions.size() == 1) {
            Throwable exception = exceptions.get(0);
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            } else if (exception instanceof Error) {
                throw (Error) exception;
            } else {
                throw new RuntimeException(exception);
            }
        } else {
            throw new CompositeException(exceptions);
        }
    }

    /**
     * RX Java-specific error handling, passes the error to the plugin error handler.
     *
     * @param error The error to report.
     */
    public static void reportRxError(Throwable error) {
        // Anything the handler throws, Errors included, is printed and swallowed, so reporting
        // never throws.
        try {
            rx.plugins.RxJavaPlugins.getInstance().getErrorHandler().handleError(error);
        } catch (Throwable pluginException) {
            // RxJavaErrorHandler threw an Exception. It shouldn't.
            System.err.println(CommonUtils.newStringBuilder("RxJavaErrorHandler threw an Exception. It shouldn't. => ").append(pluginException.getMessage()).toString());
            pluginException.printStackTrace();
        }
    }

    public static String buildUrlWithQuery(RequestUrl request) {
        final String url = request.getUrl();
        final String query = request.getQuery();
        // A null query returns the url alone; an empty query still adds a trailing question mark.
        return query != null ? url + "?" + query : url;
    }
}
