/*
 * Fragment that shows a resource building's three production methods, overdrive, normal and
 * efficient, each in its own panel of one inflated layout. onCreateView finds and labels the
 * panels. onActivityCreated reads the map id, building id, name, building data and production
 * table from the arguments, then binds each panel to the production row for that method at the
 * building's level: output, six required resources, duration or running timer, and the produce and
 * speed-up buttons. The one running timer is kept in a field so lifecycle methods can stop and
 * restart it. Producing is sent as a server command whose success handler stores the new
 * production and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;
import jp.talveren.rpgplus.common.model.json.AcResourceBuilding;
import jp.talveren.rpgplus.common.model.json.PlayerAc05Resources;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

/**
 * Displays available production options for resource buildings
 */
public class ResourceBuildingFragment extends Fragment {
    /**
     * Every production row for the building type, read from the arguments; bindProductionOption
     * scans it for the row matching method, level and building id.
     */
    public List<AcProduceAcResource> productionList;
    public AcResourceBuilding building;
    /**
     * Timer of the panel whose row is currently producing; it stays null when nothing is
     * producing, and the lifecycle methods then skip it.
     */
    public AcTimerView timerView;
    /**
     * The map id goes into the produce command; the building id selects production rows.
     */
    public int mapId, acBuildingId;
    /**
     * Passed on to the speed-up screen.
     */
    public String buildingName;
    public View normalView;
    public View overdriveView;
    public View efficientView;
    /**
     * Created with this fragment; it is added to the shared alliance city info on each onStart and
     * removed in onDestroy.
     */
    public final Observer observer = new AllianceCityObserver(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("ac_resource_building_main"), container, false);
        // Every panel holds children with the same ids, so each child is looked up inside its own
        // panel view, not from the root.
        this.overdriveView = v.findViewById(ResourceIds.getId("type_overdrive"));
        this.normalView = v.findViewById(ResourceIds.getId("type_normal"));
        this.efficientView = v.findViewById(ResourceIds.getId("type_efficient"));
        
        TextView overdrive = (TextView) overdriveView.findViewById(ResourceIds.getId("production_method"));
        TextView normal = (TextView) normalView.findViewById(ResourceIds.getId("production_method"));
        TextView efficient = (TextView) efficientView.findViewById(ResourceIds.getId("production_method"));
        
        // setText receives the int from ResourceIds.getString, which TextView treats as a string
        // resource id.
        overdrive.setText(ResourceIds.getString("resource_building_production_overdrive"));
        normal.setText(ResourceIds.getString("resource_building_production_normal"));
        efficient.setText(ResourceIds.getString("resource_building_production_efficient"));
        
        return v;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold all five keys; the building and the production list are cast
        // from serializable values.
        Bundle arguments = getArguments();
        this.mapId = arguments.getInt("map_id");
        this.acBuildingId = arguments.getInt("ac_building_id");
        this.buildingName = arguments.getString("building_name");
        this.building = (AcResourceBuilding) arguments.getSerializable("building");
        this.productionList = (List<AcProduceAcResource>) arguments.getSerializable("production_list");
        
        // Binding runs here, after the panels exist and the arguments are read, in the order
        // overdrive, normal, efficient.
        bindProductionOption("overdrive", overdriveView);
        bindProductionOption("normal", normalView);
        bindProductionOption("efficient", efficientView);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed only when the fragment is destroyed, while onStart adds it each
        // time the fragment starts.
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the fragment is out of the foreground; onResume starts it
        // again.
        if (this.timerView != null) {
            this.timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.timerView != null) {
            this.timerView.startTimer();
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(observer);
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stopped again here because onStop can follow without a resume in between.
        if (this.timerView != null) {
            this.timerView.stopTimer();
        }
    }

    /**
     * Fills one production panel. Takes the first row in productionList with the given method
     * name, the building's current level and this fragment's building id; with no match the panel
     * keeps only its label and nothing else is bound.
     */
    public final void bindProductionOption(String productionMethod, View option) {
        AcProduceAcResource produceStats = null;
        for (AcProduceAcResource resource : productionList) {
            if (resource.production_type.equals(productionMethod) &&
                resource.ac_building_level == this.building.buildingLevel &&
                resource.ac_building_id == this.acBuildingId) {
                produceStats = resource;
                break;
            }
        }
        
        if (produceStats == null) {
            // No production option for this method at the current building level
            return;
        }
        
        final RPGPlusAsyncImageView producedIcon = (RPGPlusAsyncImageView) option.findViewById(ResourceIds.getId("produced_resource_icon"));
        final TextView producedQty = (TextView) option.findViewById(ResourceIds.getId("produced_resource_quantity"));
        // The format string takes the row's produced amount as its single argument.
        producedQty.setText(getString(ResourceIds.getString("resource_building_resource_quantity_format"), produceStats.produced_ac_resource_quantity));
        // The produced-resource icon is filled through ProduceResourceTask, run with this
        // fragment, the database agent, the matched row and the icon view.
        final ProduceResourceTask produceResourceTask = new ProduceResourceTask(this, RPGPlusApplication.getDatabaseAgent(), produceStats, producedIcon);
        produceResourceTask.execute(this);
        
        // Slots 0 to 5 pair each stock the player holds with the row's required amount: soft
        // currency first, then materials 0 to 4.
        bindRequiredItem(option, 0, building.playerAc05Resources.softCurrency, produceStats.required_soft_currency_quantity);
        bindRequiredItem(option, 1, building.playerAc05Resources.material0, produceStats.required_material0_quantity);
        bindRequiredItem(option, 2, building.playerAc05Resources.material1, produceStats.required_material1_quantity);
        bindRequiredItem(option, 3, building.playerAc05Resources.material2, produceStats.required_material2_quantity);
        bindRequiredItem(option, 4, building.playerAc05Resources.material3, produceStats.required_material3_quantity);
        bindRequiredItem(option, 5, building.playerAc05Resources.material4, produceStats.required_material4_quantity);

        // Complete time
        FormattingTimerTextView completeTimeView = (FormattingTimerTextView) option.findViewById(ResourceIds.getId("complete_time"));
        AcTimerView timerView = (AcTimerView) option.findViewById(ResourceIds.getId("timer"));

        // A panel shows the live timer only when a production is running and its produce id equals
        // this row's id; every other panel shows the row's fixed duration.
        if (isProductionInProgress() && this.building.currentProduction.produceId == produceStats.id) {
            // Stored so onPause, onResume and onStop can control it; only the matching panel sets
            // this field.
            this.timerView = timerView;
            
            completeTimeView.setVisibility(View.INVISIBLE);
            
            timerView.setVisibility(View.VISIBLE);
            
            timerView.setStartDate(this.building.currentProduction.startDate);
            timerView.setInitSecondsToComplete(this.building.currentProduction.initialSecondsToComplete);
            timerView.setSecondsToComplete(this.building.currentProduction.secondsToComplete);
            // ProductionTimeUpListener gets this fragment and the timer, to handle the countdown
            // reaching zero.
            timerView.setOnTimeUpListener(new ProductionTimeUpListener(this, timerView));
            
            timerView.startTimer();
        } else {
            timerView.setVisibility(View.INVISIBLE);
            
            completeTimeView.setVisibility(View.VISIBLE);
            
            completeTimeView.setPreTimeString(getString(ResourceIds.getString("resource_building_time_prefix")));
            // The format uses positional arguments 2, 3 and 4, each zero-padded to two digits with
            // h, m and s suffixes; FormattingTimerTextView supplies those arguments.
            completeTimeView.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            
            // Seconds become milliseconds in long arithmetic, so large durations do not overflow
            // int; 5400 seconds gives 5,400,000.
            completeTimeView.setDuration(produceStats.seconds_to_complete * 1000L);
        }

        
        // Produce button
        TextView produce = (StyleableButton) option.findViewById(ResourceIds.getId("produce_button"));
        // While any production runs, the produce button is hidden on every panel, not only the
        // running one.
        if (isProductionInProgress()) {
            produce.setVisibility(View.INVISIBLE);
        } else {
            produce.setVisibility(View.VISIBLE);
            
            final PlayerAc05Resources resources = building.playerAc05Resources;
            // The button is enabled only when each of the six stocks covers its requirement; 500
            // soft currency against 1000 required disables it even if every material suffices.
            final boolean insufficientResources = 
                    (resources.softCurrency < produceStats.required_soft_currency_quantity) ||
                    (resources.material0 < produceStats.required_material0_quantity) ||
                    (resources.material1 < produceStats.required_material1_quantity) ||
                    (resources.material2 < produceStats.required_material2_quantity) ||
                    (resources.material3 < produceStats.required_material3_quantity) ||
                    (resources.material4 < produceStats.required_material4_quantity);
            
            ItemUtils.setEnabledState(produce, !insufficientResources);
            
            produce.setOnClickListener(new UpgradeClickListener(this, produceStats));
        }
        
        // Speed Up button
        TextView speedUp = (StyleableButton) option.findViewById(ResourceIds.getId("speed_up_button"));
        // Speed-up appears only on the normal panel and only while a production runs, whichever
        // method started that production.
        if (isProductionInProgress() && productionMethod.equals("normal")) {
            speedUp.setVisibility(View.VISIBLE);
            speedUp.setOnClickListener(new ForwardClickListener(this));
        } else {
            speedUp.setVisibility(View.GONE);
        }
    }

    /**
     * True when a current production exists and has time left; a production with timeLeft of 0 or
     * less counts as not running.
     */
    public final boolean isProductionInProgress() {
        return this.building.currentProduction != null && this.building.currentProduction.timeLeft > 0;
    }
    
    /**
     * Fills required-resource slot position, 0 to 5, whose views have ids ending in that number.
     * Slot 0 takes the money item when any donatable has type money; slots 1 to 5 each take the
     * item of the first donatable with that slot's fixed donate type id. With no match the item
     * stays null and is still passed to setItemImage.
     */
    public final void bindRequiredItem(View option, int position, long quantityAvailable, long quantityRequired) {
        RPGPlusAsyncImageView itemIcon = (RPGPlusAsyncImageView) option.findViewById(ResourceIds.getId("item_resource" + position));

        Item item = null;
        List<Donatable> donatables = GameDataManager.INSTANCE.donatables; 
        for (Donatable donatable : donatables) {
            if (position == 0 && donatable.donateType.equals("money")) {
                item = GuildResourceRegistry.MONEY_ITEM;
                break;
            }
            if ((position == 1 && donatable.donateTypeId == 3152) ||
                (position == 2 && donatable.donateTypeId == 50000449) ||
                (position == 3 && donatable.donateTypeId == 50000450) ||
                (position == 4 && donatable.donateTypeId == 50000451) ||
                (position == 5 && donatable.donateTypeId == 50000452)) {
                item = donatable.item;
                break;
            }
        }
        GuildResourceRegistry.setItemImage(itemIcon, item);

        TextView itemName = (TextView) option.findViewById(ResourceIds.getId("item_name" + position));
        // Text reads available/required, each side shortened by FormatUtils.formatCompactCount.
        String displayString = FormatUtils.formatCompactCount(quantityAvailable) + "/" + FormatUtils.formatCompactCount(quantityRequired);
        itemName.setText(displayString);
        
        ImageView check = (ImageView) option.findViewById(ResourceIds.getId("item_checkmark_icon" + position));
        ImageView cross = (ImageView) option.findViewById(ResourceIds.getId("item_crossmark_icon" + position));
        // Equal amounts count as enough: grey text and a check mark. Otherwise the text is red
        // with a cross, and the unused mark is hidden while keeping its layout space.
        boolean hasEnough = quantityAvailable >= quantityRequired;
        int color = getResources().getColor(hasEnough ? ResourceIds.getColor("cc_light_grey") : ResourceIds.getColor("red"));
        itemName.setTextColor(color);
        check.setVisibility(hasEnough ? View.VISIBLE : View.INVISIBLE);
        cross.setVisibility(hasEnough ? View.INVISIBLE : View.VISIBLE);
    }
    
    /**
     * Static accessors that expose fields to code holding a fragment reference.
     */
    public static AcResourceBuilding getBuilding(ResourceBuildingFragment fragment) {
        return fragment.building;
    }
    
    public static AcTimerView getTimerView(ResourceBuildingFragment fragment) {
        return fragment.timerView;
    }
    
    /**
     * Shows the wait dialog, then builds the start_produce_ac_resource command with the map id and
     * the chosen row's id; its reply goes to ProduceCallback, which closes the dialog on success
     * and on error.
     */
    public static void startProduction(ResourceBuildingFragment fragment, AcProduceAcResource resource) {
        final ResourceBuildingActivity context = (ResourceBuildingActivity) fragment.getActivity();
        WaitDialog.show(context);
        
        // The activity is held through weak references, so a pending command does not keep a
        // closed screen from being collected.
        new Command(new WeakReference(fragment.getActivity()), "start_produce_ac_resource", "alliancecity.alliancecity", Command.makeParams(fragment.mapId, resource.id), fragment.new ProduceCallback(new WeakReference<Activity>(context)));
    }
    
    /**
     * Opens the speed-up screen for the current production and building name; request code 1337
     * sends the reply to this fragment's onActivityResult.
     */
    public static void startSpeedUp(ResourceBuildingFragment fragment) {
        Intent speedUpIntent = BuildingSpeedUpActivity.createIntent(fragment.getActivity(), fragment.building.currentProduction, fragment.buildingName);
        fragment.startActivityForResult(speedUpIntent, 1337);
    }
    
    /**
     * Command reply handler. Both outcomes close the wait dialog first, then touch the activity
     * only if the weak reference still holds it.
     */
    class ProduceCallback implements CommandProtocol {
        public final WeakReference<Activity> activityRef;
        
        public ProduceCallback(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }
        
        @Override
        public void onCommandError(CommandResponse commandResponse, String errorType, String message) {
            WaitDialog.close();
            Activity context = this.activityRef.get();
            if (context != null) {
                ErrorDialogs.showError(message, errorType, context);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();
            // The reply's return value must be a map. Its current_production entry is converted to
            // the production model by the application's object mapper through
            // AcGuildProduceTypeReference, then stored in the shared alliance city info.
            Map<?, ?> data = (Map<?, ?>) commandResponse.mReturnValue;
            Object currentProductionNode = data.get("current_production");
            GameDataManager.INSTANCE.allianceCityInfo.updateProduceResource(RPGPlusApplication.getObjectMapper().convertValue(currentProductionNode, new AcGuildProduceTypeReference(this)));
            
            // Finishing closes this screen once the new production is stored; if the activity is
            // already gone, only the stored data changes.
            Activity context = this.activityRef.get();
            if (context != null) {
                context.finish();
            }
        }
    }
}
