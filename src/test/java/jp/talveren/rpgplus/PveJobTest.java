package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

import glstub.GLDriver;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityJobQueue;
import unnamed.AreaMasteryInfoDialog;
import unnamed.AllianceArmyModel;
import unnamed.CommandQueue;
import unnamed.CommercePurchaseConfirmPopUp;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.JobData;
import unnamed.JobInfoController;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.NeedStaminaSaleDialog;
import unnamed.PlayerBuilding2;
import unnamed.PlayerStatsDelta;

/**
 * A job on a PVE area: a tap on an area building shows its job in the job-info bar, a second tap does the job
 * through the job command, and the reply's player has the job's experience and energy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class PveJobTest {

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void aTapShowsTheBuildingsJobAndASecondTapDoesIt() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = jobBuildingInRiverside(activity);
        JobData job = building.bossEncounter;

        HoodTest.tap(activity, building);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_job_info_bar).getVisibility());
        assertEquals(job.displayName, text(activity, R.id.job_name_textview));
        assertEquals(String.valueOf(job.getExpPayout()), text(activity, R.id.job_xp_textview));
        assertEquals(String.valueOf(job.energyRequired), text(activity, R.id.job_consume_quantity_textview));

        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long xp = player.getExperience();
        long energy = player.getEnergy();
        HoodTest.tap(activity, building); // the second tap on the same building does its job
        // the job needs a knife the player lacks: the job's buy dialog offers it
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue("the job's buy dialog", buy instanceof CCBuyItemPerformJobDialog && buy.isShowing());
        buy.findViewById(R.id.job_item_needed_dialog_buy_item_button).performClick();
        waitForTheJob(activity);

        assertEquals(xp + job.getExpPayout(), player.getExperience());
        assertEquals(energy - job.energyRequired, player.getEnergy());
        assertEquals("the knife bought for it stays the player's", 1, player.getItemQuantity(job.requirements.get(0).mItemId));

        // the job done, the HUD takes taps again: its Store button opens the store
        View store = activity.findViewById(R.id.map_store_button);
        StoreTest.idleUntil(store::isEnabled);
        assertTrue("the Store button takes taps", store.isShown() && store.isEnabled());
        store.performClick();
        StoreTest.open(activity, StoreActivity.class);
        assertTheJobsCommandBoughtTheKnife(job.requirements.get(0).mItemId);
    }

    /**
     * A knife bought for the job and donated to the guild's bank is no longer held: the job's buy dialog reads 0 held
     * (needed/held) and Buy item buys a knife again. In the guild the job finishes the guild's jobs goal, so it goes by
     * the synchronous job logic, whose command carries no delta: the stand-in buys what the job needs.
     */
    @Test
    public void aKnifeDonatedToTheGuildBankIsBoughtAgainForTheJob() throws Exception {
        GameServerStub.stop(); // a new run's player, without a knife
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = jobBuildingInRiverside(activity);
        int knife = building.bossEncounter.requirements.get(0).mItemId;
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        StartTest.press(buyDialog(activity, building).findViewById(R.id.job_item_needed_dialog_buy_item_button));
        waitForTheJob(activity);
        assertEquals(1, player.getItemQuantity(knife));
        GuildTest.create(GuildTest.openGuild(activity), "Knife Givers", "KNG");
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        GuildTest.donate(GuildTest.openGuild(activity), 1, "1");
        assertEquals("the knife is the bank's", 0, player.getItemQuantity(knife));

        Dialog buy = buyDialog(activity, building);
        String read = StartTest.texts(buy.getWindow().getDecorView());
        assertTrue(read, read.contains("[1/0] [Knife]"));
        long money = player.getMoney();
        StartTest.press(buy.findViewById(R.id.job_item_needed_dialog_buy_item_button));
        waitForTheJob(activity);
        assertEquals("a knife bought again", 1, player.getItemQuantity(knife));
        assertTrue("its 200 paid beyond the job's and the goal's pay", player.getMoney() < money);
        StartTest.startToTheMap();
        assertEquals("the stand-in's player holds it", 1, GameDataManager.INSTANCE.playerState.getItemQuantity(knife));
        GameServerStub.stop(); // the next test's player holds no knife and has no guild
    }

    @Test
    public void closingTheJobsBuyDialogDropsTheJobAndSendsNothing() throws Exception {
        GameServerStub.stop(); // a new run's player: the stand-in keeps the items that another test bought
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = jobBuildingInRiverside(activity);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long xp = player.getExperience();
        long energy = player.getEnergy();

        Dialog buy = buyDialog(activity, building);
        buy.findViewById(R.id.close_button).performClick();
        List<String> sent = waitForTheJob(activity);

        assertFalse(buy.isShowing());
        assertNull("the job is dropped", ((JobInfoController) activity.mapView.controller).infoBarState.currentCommand);
        assertFalse("no job command: " + sent, sent.contains("jobs.jobs:perform_and_buy_reqs_client_blob"));
        assertEquals(xp, player.getExperience());
        assertEquals(energy, player.getEnergy());
    }

    /** Money just equal to the knife's price is enough: Buy item buys it and does the job. */
    @Test
    public void moneyJustEqualToTheKnifesPriceBuysItForTheJob() throws Exception {
        GameServerStub.stop(); // a new run's player, without a knife
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = jobBuildingInRiverside(activity);
        int knife = building.bossEncounter.requirements.get(0).mItemId;
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        Dialog buy = buyDialog(activity, building);
        long price = ((CCBuyItemPerformJobDialog) buy).totalCost;
        buy.findViewById(R.id.close_button).performClick();
        waitForTheJob(activity);
        player.player.mMoney += price - player.getMoney(); // the player's money is the price

        StartTest.press(buyDialog(activity, building).findViewById(R.id.job_item_needed_dialog_buy_item_button));
        waitForTheJob(activity);
        assertEquals("the knife bought", 1, player.getItemQuantity(knife));
        assertTheJobsCommandBoughtTheKnife(knife);
        GameServerStub.stop(); // the next test's player holds no knife
    }

    @Test
    public void aJobWithTooLittleEnergyShowsTheOfferWhoseGoldButtonRefillsTheEnergy() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = jobBuildingInRiverside(activity);
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        PlayerStatsDelta spent = new PlayerStatsDelta();
        spent.energy = -player.getEnergy();
        StoreTest.sendDelta(activity, spent); // the energy spent, as the code applies a delta
        long gold = player.getGold();

        HoodTest.tap(activity, building);
        HoodTest.tap(activity, building);
        StoreTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog);
        final Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the energy offer", offer instanceof NeedStaminaSaleDialog && offer.isShowing());
        long price = Long.parseLong(((TextView) offer.findViewById(R.id.job_stamina_needed_gold_cost_textview)).getText().toString());
        assertEquals("x" + ((NeedStaminaSaleDialog) offer).maxAffordableUnits(),
                ((TextView) offer.findViewById(R.id.job_stamina_needed_refill_unit)).getText().toString());
        assertTrue("a gold price", price > 0);

        // its gold button asks to confirm, and the refill is bought and used
        offer.findViewById(R.id.job_stamina_needed_buy_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the confirmation", confirm instanceof CommercePurchaseConfirmPopUp && confirm.isShowing());
        confirm.findViewById(R.id.pos_button).performClick();
        StoreTest.idleUntil(() -> !offer.isShowing() && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertFalse("the offer closes", offer.isShowing());
        assertEquals(player.getEbHealthMax(), player.getEnergy());
        assertEquals(gold - price, player.getGold());
    }

    /** The area bar opens the area's mastery dialog, whose reward row names and shows the item of Riverside's first level. */
    @Test
    public void theAreaBarsMasteryDialogShowsItsItemReward() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        jobBuildingInRiverside(activity);
        StartTest.press(activity.findViewById(R.id.include_area_info_bar));
        StoreTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AreaMasteryInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog mastery = ShadowDialog.getLatestDialog();
        assertTrue("the mastery dialog", mastery instanceof AreaMasteryInfoDialog && mastery.isShowing());
        TextView name = (TextView) mastery.findViewById(R.id.area_mastery_loot_reward_textview);
        ImageView picture = (ImageView) mastery.findViewById(R.id.area_mastery_loot_reward_imageview);
        StartTest.waitFor(() -> picture.getDrawable() != null);
        assertEquals("Knife", name.getText().toString());
        assertTrue("its name shows", name.isShown());
        assertNotNull("its picture", picture.getDrawable());
    }

    /** Travels to Riverside and draws the map until its job building's picture is placed. */
    static PlayerBuilding2 jobBuildingInRiverside(MapViewActivity activity) throws Exception {
        HoodTest.travelAndWait(activity, MapConstants.MapType.PVE, "Riverside");
        assertTrue("the area's controller takes the taps", activity.mapView.controller instanceof JobInfoController);
        PlayerBuilding2 building = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof PlayerBuilding2 && o.bossEncounter != null) {
                building = (PlayerBuilding2) o;
            }
        }
        assertNotNull("a job building in Riverside", building);
        HoodTest.drawUntilPlaced(building);
        return building;
    }

    /** Two taps on the job's building: the job's buy dialog, drawn with its item's picture loaded. */
    private static Dialog buyDialog(MapViewActivity activity, PlayerBuilding2 building) throws Exception {
        HoodTest.tap(activity, building);
        HoodTest.tap(activity, building);
        // the dialog may come only as the looper and the map move on (under load it failed right after the guild's donation)
        StoreTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CCBuyItemPerformJobDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue("the job's buy dialog", buy instanceof CCBuyItemPerformJobDialog && buy.isShowing());
        StartTest.draw(buy.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) buy.findViewById(R.id.job_item_needed_dialog_first_image_asyncimageview)).getDrawable() != null);
        return buy;
    }

    /**
     * Draws the map until the job queue is done (a job ends once its answer is in and its animation has played its
     * frames) and its commands are answered, 60 s at most; gives the commands seen queued.
     */
    private static List<String> waitForTheJob(MapViewActivity activity) throws Exception {
        final ActivityJobQueue jobs = ((JobInfoController) activity.mapView.controller).infoBarState;
        List<String> sent = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 60_000;
        boolean done;
        do {
            for (Command command : CommandQueue.instance.commandQueue.toArray(new Command[0])) {
                sent.add(command.mServiceName + ":" + command.mMethodName);
            }
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
            done = jobs.currentCommand == null && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing();
        } while (!done && System.currentTimeMillis() < deadline);
        assertTrue("the job ended and its commands were answered", done);
        return sent;
    }

    /**
     * The job's command, which buys the items the job needs, reached the stand-in: a new start's player holds the knife.
     * The queue is not looked at for it, since its round trip can begin and end between two looks (the queue sends at
     * once when 30 s have passed since its last send).
     */
    private static void assertTheJobsCommandBoughtTheKnife(int knife) throws Exception {
        StartTest.startToTheMap();
        assertEquals("the stand-in's player holds it", 1, GameDataManager.INSTANCE.playerState.getItemQuantity(knife));
    }

    private static String text(MapViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
