/*
 * Shows the cards a hate-and-revenge slot can take and hands a chosen result back to the caller.
 * onCreate reads the slot id and replace flag from the launching Intent, sets the title from the
 * slot's category, and binds a CardSubjectAdapter to a horizontal list. It then starts an
 * HrStoreLoadTask whose results come back through assign. The currency observer is attached to the
 * player state only between onResume and onPause. finishWithDetails ends the screen with result
 * code 200 and the event details in the "details" extra.
 */
package jp.talveren.rpgplus.common.hateandrevenge.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.data.databaserow.HrItemModel;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.CardSubjectAdapter;
import unnamed.CloseButtonListener;
import unnamed.CurrencyCounter;
import unnamed.GameDataManager;
import unnamed.HrStoreLoadTask;
import unnamed.ResourceIds;
import unnamed.StoreClickListener;
import unnamed.SubjectCardPopulatorFactory;
import unnamed.WaitDialog;

/**
 * An activity to display the cards that can be added to a slot.
 * The cards are loaded by a task started from here and are handed back through the
 * HateAndRevengeStoreUseCase.Assignee interface, after which the list is refreshed.
 */
public class HateAndRevengeStoreActivity extends CCActivity
        implements HateAndRevengeStoreUseCase.Assignee {

    public HorizontalListView listView;
    public CardSubjectAdapter<CardSubject> cardAdapter;
    public HateAndRevengeStoreUseCase useCase;
    public CurrencyCounter observer;
    public int slotId;
    public boolean isReplace;
    /**
     * This is initialised at construction, before onCreate, so it already exists when
     * createCardPopulatorFactory passes it to the populator factory; every card shares this one
     * listener.
     */
    public final View.OnClickListener clickListener = new StoreClickListener(this);

    /**
     * These static accessors expose the slot id and replace flag read in onCreate to code outside
     * this class.
     */
    public static int getSlotId(HateAndRevengeStoreActivity activity) {
        return activity.slotId;
    }

    public static boolean isReplace(HateAndRevengeStoreActivity activity) {
        return activity.isReplace;
    }

    @Override
    public void assign(HateAndRevengeStoreUseCase.CardsHolder cardsHolder) {
        // Replaces the adapter's items wholesale; notifyDataSetChanged then makes the list redraw
        // with the new cards.
        cardAdapter.setItems(cardsHolder.cards);
        cardAdapter.notifyDataSetChanged();
    }

    public void onBackImageButtonClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("hate_and_revenge_store"));

        Intent intent = getIntent();
        // The value -1 is used when the caller sent no slot id; it then flows into
        // convertFromSlotId and the load task like any other id.
        slotId = intent.getIntExtra("slot_id", -1);
        isReplace = intent.getBooleanExtra("is_replace", false);
        observer = new CurrencyCounter(this);
        cardAdapter = new CardSubjectAdapter<>(this,
                ResourceIds.getLayout("hate_and_revenge_store_card_double"),
                createCardPopulatorFactory());
        listView = (HorizontalListView) findViewById(ResourceIds.getId("listview"));
        listView.setAdapter(cardAdapter);

        TextView topField = (TextView) findViewById(ResourceIds.getId("title_top_textview"));
        // Any category other than ATTACK or DEFENSE, including whatever convertFromSlotId returns
        // for an unknown id, shows the special title.
        if (HrItemModel.Category.convertFromSlotId(slotId) == HrItemModel.Category.ATTACK) {
            topField.setText(getResources().getString(
                    ResourceIds.getString("hate_and_revenge_attack")));
        } else if (HrItemModel.Category.convertFromSlotId(slotId) == HrItemModel.Category.DEFENSE) {
            topField.setText(getResources().getString(
                    ResourceIds.getString("hate_and_revenge_defense")));
        } else {
            topField.setText(getResources().getString(
                    ResourceIds.getString("hate_and_revenge_special")));
        }

        useCase = new HateAndRevengeStoreUseCase(new WeakReference<>((Context) this));
        // A raw WeakReference to this activity serves as the Assignee reference handed to the
        // task.
        WeakReference assigneeRef = new WeakReference<>(this);
        Context context = useCase.contextRef.get();
        // The context just wrapped is this activity itself, so on a normal create the task starts;
        // the check only guards the weak reference.
        if (context != null) {
            new HrStoreLoadTask(useCase, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                    slotId, assigneeRef).execute(context);
        }

        // The close button is optional: a missing view leaves close null and is skipped, and any
        // exception raised while wiring it is swallowed so onCreate still completes.
        try {
            View close = findViewById(ResourceIds.getId("close_button"));
            if (close != null) {
                close.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the counter is detached whenever the screen leaves the foreground
        // and reattached when it returns.
        GameDataManager.INSTANCE.playerState.deleteObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameDataManager.INSTANCE.playerState.addObserver(observer);
    }

    public CardPopulatorFactory<CardSubject> createCardPopulatorFactory() {
        return new SubjectCardPopulatorFactory(clickListener);
    }

    /**
     * Closes the wait dialog, then returns result code 200; the caller reads the details from the
     * "details" extra of the result Intent.
     */
    public void finishWithDetails(HrEventDetailsControllerResponse details) {
        WaitDialog.close();
        Intent data = new Intent();
        data.putExtra("details", details);
        setResult(200, data);
        finish();
    }
}
