/*
 * Loads the store cards for one category on the database thread and hands them to an assignee
 * afterwards. doInBackground maps the category id to a type number through the use case's three id
 * lists. It keeps the store items of that type and wraps each one, with its currency item and
 * bonus type, in a CardSubject. onPostExecute passes the list to the weakly held assignee.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.store.HateAndRevengeStoreUseCase;
import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class HrStoreLoadTask extends DatabaseAgent.DatabaseTask {
    public final HateAndRevengeStoreUseCase useCase;
    public final int categoryId;
    public List<CardSubject> subjects = new ArrayList< CardSubject >();
    /**
     * This is a raw WeakReference; its referent is cast to Assignee in onPostExecute, so any other
     * referent type would throw ClassCastException there.
     */
    public final WeakReference assigneeRef;

    public HrStoreLoadTask(HateAndRevengeStoreUseCase useCase, DatabaseAgent agent, int categoryId, WeakReference assigneeRef) {
        agent.super();
        this.useCase = useCase;
        this.categoryId = categoryId;
        this.assigneeRef = assigneeRef;
    }

    @Override
    public void doInBackground (DatabaseAdapter db) {

        // the item category depends on which id list holds the id
        int category = 0;
        // The checks run in order and a later match overwrites an earlier one, so an id in both
        // lists one and three gives 3. An id in none of the lists leaves 0, which selects items
        // whose category is 0.
        if (useCase.typeOneIds.contains(categoryId)) {
            category = 1;
        }
        if (useCase.typeTwoIds.contains(categoryId)) {
            category = 2;
        }
        if (useCase.typeThreeIds.contains(categoryId)) {
            category = 3;
        }
        
        // Cards are collected locally and appended once after the loop; because subjects starts
        // empty, one run yields only this category's cards.
        List<CardSubject> items = new ArrayList<CardSubject>();
        for (HrItem v : RPGPlusApplication.database.getHrItems(db)) {
            if (v.category != category) {
                continue;
            }
            // Each kept item needs two further lookups: its currency item by id and its bonus type
            // by name.
            Item currencyItem = RPGPlusApplication.database.getItem(db, v.currencyItemId);
            BonusType bonusType = RPGPlusApplication.database.getBonusTypeByName(db, v.bonusType);
            items.add(new CardSubject(new HrStoreItem(v, currencyItem, bonusType)));
        }
        subjects.addAll(items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute() {
        HateAndRevengeStoreUseCase.Assignee assignee = (HateAndRevengeStoreUseCase.Assignee) assigneeRef.get();
        // If the assignee has been garbage-collected, the loaded cards are dropped.
        if( assignee == null ) {
            return;
        }

        assignee.assign(new HateAndRevengeStoreUseCase.CardsHolder(subjects));
    }
}
