/*
 * Builds floating text for job results on the map screen and hands it to the MapViewActivity's
 * handler as Runnables, which add it to the activity's floatingTexts layer. renderPurchasedItems
 * shows one cost-and-name entry per missing requirement, with each entry offset step by step from
 * the job target. renderRewards shows either a success header with experience and consumed items
 * or a single failure line, anchored at the avatar. Both methods build text and position on the
 * calling thread and leave only the addFloatingText call to the posted Runnable.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.CCMissingJobRequirement;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.util.DBUtils;

public class JobFloatyText {

    /**
     * Does nothing when ctx is null; otherwise ctx must be a MapViewActivity, or the cast throws
     * ClassCastException.
     */
    public static void renderPurchasedItems(CCMapJob job, List<CCMissingJobRequirement> missingRequirements, Activity ctx) {
        if (ctx != null) {
            final MapViewActivity activity = (MapViewActivity) ctx;
            long price;
            final PointF position;
            // Entries are anchored at the job target's centre, or at the avatar when no job is
            // given.
            if (job != null) {
                position = job.mJobTarget.get().getCenterPixels();
            } else {
                position = CCMapCity.getInstance().mAreaModel.mAvatar.getCenterPixels();
            }

            if (missingRequirements != null && missingRequirements.size() > 0) {
                for (int i = 0; i < missingRequirements.size(); i++) {
                    final CCMissingJobRequirement req = missingRequirements.get(i);
                    int quantity = req.mMissingQuantity;
                    // Cost is quantity times the unit money price, held as a long; e.g. 3 missing
                    // at 50 each gives "-$150".
                    price = quantity * CCGameInformation.getInstance().getMoneyPrice(req.mData);

                    String itemName = DBUtils.RequiredItems.getName(req.mData);
                    String[] messageText = new String[]{String.format("-$%d", price), itemName};
                    // Quantities above one append " X" and the count to the name, e.g. "name X3".
                    if (quantity > 1) {
                        messageText = new String[]{String.format("-$%d", price), String.format("%s X%d", itemName, quantity)};
                    }
                    // Each entry is a red price line over a green name line, posted separately
                    // with its list index, which the Runnable turns into a position offset.
                    activity.getHandler().post(new AddPurchasedItemText(activity, messageText, new int[]{Color.RED, Color.GREEN},
                            position, i));
                }
            }
        }
    }

    public static void renderRewards(CCMapJob mapJob, AbstractActionResult result, Activity ctx) {
        // The target is read only to choose between the two failure messages.
        final CCMapObject target = mapJob.mJobTarget.get();

        final MapViewActivity activity = (MapViewActivity) ctx;

        String[] rewards = new String[0];
        int[] rewardColors = new int[0];

        final String[] messageText;
        final int[] messageColors;

        // Show floaty text indicating success/failure, experience change and items
        if (result.mSuccess || result.mStaminaChange == 0) {
            // Reached on success or on a zero stamina change; the header is a green success line
            // and a white experience line.
            String[] header = new String[]{ctx.getString(R.string.job_success), ctx.getString(R.string.experience_won, result.mExperienceChange)};
            int[] headerColors = new int[]{Color.GREEN, Color.WHITE};

            // Each consumed item becomes one red line formatted from its value and key; with no
            // consumed items, rewards stays empty.
            if (result.consumedItems != null) {
                rewards = new String[result.consumedItems.size()];
                rewardColors = new int[result.consumedItems.size()];
                int i = 0;
                for (Map.Entry item : result.consumedItems.entrySet()) {
                    rewards[i] = ctx.getString(R.string.item_won, item.getValue(), item.getKey());
                    rewardColors[i] = Color.RED;
                    i++;
                }
            }

            // Header and item lines are joined in order; e.g. two header lines and three items
            // give five lines coloured green, white, red, red, red. The length guards skip the
            // second copy when there are no items.
            messageText = new String[header.length + rewards.length];

            System.arraycopy(header, 0, messageText, 0, header.length);
            if (messageText.length > header.length) {
                System.arraycopy(rewards, 0, messageText, header.length, messageText.length - header.length);
            }

            messageColors = new int[headerColors.length + rewardColors.length];

            System.arraycopy(headerColors, 0, messageColors, 0, headerColors.length);
            if (messageColors.length > headerColors.length) {
                System.arraycopy(rewardColors, 0, messageColors, headerColors.length, messageColors.length - headerColors.length);
            }

        } else {
            // On failure a single mango-coloured line is chosen by target kind: the character
            // scare text or the dispatch text.
            if (target instanceof CCCharacter) {
                messageText = new String[]{RPGPlusApplication.getContext().getResources().getString(R.string.char_scare_failure_text)};
                messageColors = new int[]{RPGPlusApplication.getContext().getResources().getColor(R.color.mango)};

            } else {
                messageText = new String[]{RPGPlusApplication.getContext().getResources().getString(R.string.dispatch_failure_text)};
                messageColors = new int[]{RPGPlusApplication.getContext().getResources().getColor(R.color.mango)};
            }
        }

        // Reward text is anchored at the avatar, not at the job target.
        final PointF position = CCMapCity.getInstance().mAreaModel.mAvatar.getCenterPixels();

        activity.getHandler().post(new AddRewardText(activity, messageText, messageColors, position));
    }

    static final class AddPurchasedItemText implements Runnable {
        final MapViewActivity activity;
        final int[] itemMessageColors;
        final String[] itemMessageText;
        final int index;
        final PointF position;

        AddPurchasedItemText(MapViewActivity activity, String[] itemMessageText, int[] itemMessageColors, PointF position, int index) {
            this.activity = activity;
            this.itemMessageText = itemMessageText;
            this.itemMessageColors = itemMessageColors;
            this.position = position;
            this.index = index;
        }

        @Override
        public void run() {
            // Entry i is shifted by 100·i in x and 50·i in y; e.g. index 2 lands at +200 in x and
            // +100 in y from the anchor.
            this.activity.floatingTexts.addFloatingText(this.itemMessageText, this.itemMessageColors, (int) (this.position.x + this.index * 100), (int) this.position.y + this.index * 50, 1);
        }
    }

    /**
     * Adds the whole reward message as one floating text at the avatar's position.
     */
    static final class AddRewardText implements Runnable {
        final MapViewActivity activity;
        final int[] messageColors;
        final String[] messageText;
        final PointF position;

        AddRewardText(MapViewActivity activity, String[] messageText, int[] messageColors, PointF position) {
            this.activity = activity;
            this.messageText = messageText;
            this.messageColors = messageColors;
            this.position = position;
        }

        @Override
        public void run() {
            this.activity.floatingTexts.addFloatingText(this.messageText, this.messageColors, (int) this.position.x, (int) this.position.y, 1);
        }
    }
}
