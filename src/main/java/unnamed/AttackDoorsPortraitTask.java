/*
 * Loads outfit data for the two portraits of an attack doors view on the database thread, then
 * starts both portraits loading. doInBackground builds one outfit from the view's right subtitle
 * and one from its right extra text, and looks up body and hair options for each through the
 * shared database. onPostExecute relies on all six fields being filled. It gives each portrait its
 * own load callback and starts it with the matching outfit, options and left-side label.
 */
package unnamed;

import android.os.Handler;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class AttackDoorsPortraitTask extends DatabaseAgent.DatabaseTask {
    public PlayerOutfit outfit;

    public OutfitOption bodyOption;

    public OutfitOption hairOption;

    public PlayerOutfit otherOutfit;

    public OutfitOption otherBodyOption;

    public OutfitOption otherHairOption;

    public final AttackDoorsView attackDoorsView;

    public AttackDoorsPortraitTask(AttackDoorsView owner, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.attackDoorsView = owner;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // The body and hair IDs of the outfit built here key the two option lookups that follow.
        outfit = new PlayerOutfit(AttackDoorsView.getRightSubtitle(attackDoorsView));
        bodyOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mBody);
        hairOption = RPGPlusApplication.database.getOutfitOption(adapter, outfit.mHair);
        otherOutfit = new PlayerOutfit(AttackDoorsView.getRightExtra(attackDoorsView));
        otherBodyOption = RPGPlusApplication.database.getOutfitOption(adapter, otherOutfit.mBody);
        otherHairOption = RPGPlusApplication.database.getOutfitOption(adapter, otherOutfit.mHair);
    }

    @Override
    public void onPostExecute() {
        CCPortraitImage attackerPortrait = AttackDoorsView.getAttackerPortrait(attackDoorsView);
        AttackDoorsView.getRightSubtitle(attackDoorsView);
        String attackerLabel = AttackDoorsView.getLeftSubtitle(attackDoorsView);
        // The callback is set before startLoading so it is in place for any result the load
        // reports. The new Handler binds to the looper of the thread running onPostExecute.
        attackerPortrait.callback = new PortraitLoadCallback(this);
        attackerPortrait.startLoading(outfit, bodyOption, hairOption, attackerLabel, new Handler());
        CCPortraitImage defenderPortrait = AttackDoorsView.getDefenderPortrait(attackDoorsView);
        AttackDoorsView.getRightExtra(attackDoorsView);
        String defenderLabel = AttackDoorsView.getLeftExtra(attackDoorsView);
        defenderPortrait.callback = new DoorsPortraitCallback(this);
        defenderPortrait.startLoading(otherOutfit, otherBodyOption, otherHairOption, defenderLabel, new Handler());
    }
}
