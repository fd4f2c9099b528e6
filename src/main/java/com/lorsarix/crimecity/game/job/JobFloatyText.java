/*
 * Shows floating text on the map view for job outcomes. One path shows the money spent on missing
 * requirements bought for a job; the other shows success or failure with experience gained. Text
 * and colours are built on the calling thread, and each entry is then posted to the activity's
 * handler.
 */
package com.lorsarix.crimecity.game.job;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCAbstractActionResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.game.model.CCAvatar;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;

import java.util.List;

import jp.talveren.modernwar.R;

public class JobFloatyText {

    // renders the purchased items and funds spent
    public static void renderPurchasedItems(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements, Activity activity) {

        // A null activity means there is nowhere to draw, so nothing is shown.
        if (null == activity) {
            return;
        }

        final PointF textPos;
        // The activity must be a MapViewActivity; the cast fails for any other kind.
        final MapViewActivity theActivity = (MapViewActivity) activity;

        // With no job the text is anchored at the avatar; otherwise at the job target's centre.
        if (null == mapJob) {
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
            textPos = avatar.getCenterPixels();
        } else {
            CCMapObject target = mapJob.mJobTarget.get();
            textPos = target.getCenterPixels();
        }

        // for each weapon show the floaty text of how much money we spent on purchasing weapons
        if (null != missingRequirements && missingRequirements.size() > 0) {
            for (int i = 0; i < missingRequirements.size(); i++) {
                final CCMissingJobRequirement missingRequirement = missingRequirements.get(i);

                final int numWeapons = missingRequirement.mMissingQuantity;
                // Total cost is quantity times unit price, e.g. 3 items at 250 give "-$750" with
                // the second line "Pistol X3".
                final int spentForWeapons = numWeapons * missingRequirement.mData.getMoneyCost();
                final String weaponName = missingRequirement.mData.getName();

                String[] resultText = { String.format("-$%d", spentForWeapons), weaponName };

                // A single item shows the bare name without a count.
                if (numWeapons > 1) {
                    // show how much we spent on weapons and how many we bought
                    String[] resultTextWithTitle = { String.format("-$%d", spentForWeapons), String.format("%s X%d", weaponName, numWeapons) };
                    resultText = resultTextWithTitle;
                }

                // the first line of text will be red and the second one will be green
                final int resultTextColors[] = { Color.RED, Color.GREEN }; 

                final String floaterText[] = resultText;
                // Copied into a final local so the posted Runnable can use this item's index.
                final int position = i;
                theActivity.getHandler().post(new Runnable() {
                    public void run() {
                        // now offset this floaty text a bit
                        int deltaX = 100 * position;
                        int deltaY = 50 * position;

                        // add some space per item bought
                        theActivity.mFloatingTextsViewFloating.addFloatingText(floaterText, resultTextColors, (int) (textPos.x + deltaX), (int) textPos.y + deltaY, 1);
                    }
                });
            }
        }
    }

    public static void renderRewards(CCMapJob mapJob, final CCAbstractActionResult results, Activity activity) {
        // Unlike renderPurchasedItems, this requires a non-null job and activity.
        CCMapObject target = mapJob.mJobTarget.get();
        final MapViewActivity theActivity = (MapViewActivity) activity;
        
        String resultText[];
        int resultTextColors[];
        // floaty text
        if (!results.mSuccess && results.mStaminaChange != 0) {
            // The loss text depends on the target: characters give a lost fight, other targets a
            // failed raid.
            if (target instanceof CCCharacter) {
                // fight lost
                String[] lossString = { "Fight Lost" };
                int[] lossColor = { CrimeCityApplication.getContext().getResources().getColor(R.color.red) };

                resultText = lossString;
                resultTextColors = lossColor;

            } else {
                // raid failure
                String[] lossString = { "Raid Failed" };
                int[] lossColor = { CrimeCityApplication.getContext().getResources().getColor(R.color.red) };

                resultText = lossString;
                resultTextColors = lossColor;
            }
        } else {

            String winString[] = { "Success!", String.format("+%d xp", results.mExperienceChange) };
            int[] winColor = { Color.GREEN, Color.WHITE };

            resultText = winString;
            resultTextColors = winColor;
        }

        CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
        // Rewards are anchored at the avatar, not at the target.
        final PointF floatTextPos = avatar.getCenterPixels();
        final String floaterText[] = resultText;
        final int floaterColors[] = resultTextColors;
        
        // Show winnings as floating numbers
        theActivity.getHandler().post(new Runnable() {
            public void run() {
                theActivity.mFloatingTextsViewFloating.addFloatingText(floaterText, floaterColors, (int) floatTextPos.x, (int) floatTextPos.y, 1);
            }
        });
    }
}
