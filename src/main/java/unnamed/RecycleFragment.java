/*
 * Builds the recycle screen, which lists inventory items from four battle types but leaves out
 * gold-cost items and items that unfinished goals need. Chosen counts live in quantities, keyed by
 * item id and shared with the populator factory and the unit and confirm dialogs. updateTotals
 * turns these counts into cash and valor through subjects. The confirm dialog sends the command
 * with RecycleCommandHandler as callback; on success it shows floating texts, clears the counts
 * and re-runs the filter. SortFilterController returns filtered lists to SubjectUpdater, which
 * drops zero-quantity subjects and reloads the adapter.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateCardSubjects;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.FloatingTextsView;

public class RecycleFragment extends Fragment {
	/**
	 * Passed to filterAndSort when the view is created and again after each successful recycle.
	 */
	public final String[] filterTypes;
	public TextView        recycleButton;
	public TextView        cashText;
	public TextView        valorText;

	public FloatingTextsView floatingTexts;
	/**
	 * Maps item id to the count chosen for recycling; updateTotals looks up each key in subjects.
	 */
	public final Map<Integer, Long> quantities;
	/**
	 * Filled once in onCreateView with the recyclable items, keyed by item id.
	 */
	public final SparseArray<ShopCardSubject>               subjects;
	public CardSubjectAdapter<ShopCardSubject>              subjectAdapter;
	/**
	 * Recomputed from zero by updateTotals; read by the confirm dialog and the success handler.
	 */
	public long                                             cashTotal;
	public long                                             valorTotal;

    public RecycleFragment() {
		super();
		this.filterTypes = new String[]{"air", "ground", "infantry", "sea"};
		this.quantities  = new HashMap<>();
		this.subjects    = new SparseArray<>();
        this.cashTotal   = 0;
        this.valorTotal  = 0;
	}

    public SortFilterController sortFilter;
    public HorizontalListView listView;

    // Accessors used by the inner listeners
    public static HorizontalListView getListView(RecycleFragment recycle) {
        return recycle.listView;
    }

    public static Map getQuantities(RecycleFragment recycle) {
        return recycle.quantities;
    }

    public static void refreshTotals(RecycleFragment recycle) {
        recycle.updateTotals();
    }

    public static long getCashTotal(RecycleFragment recycle) {
        return recycle.cashTotal;
    }

    public static long getValorTotal(RecycleFragment recycle) {
        return recycle.valorTotal;
    }

    public static String[] getFilterTypes(RecycleFragment recycle) {
        return recycle.filterTypes;
    }

    public static SortFilterController getSortFilter(RecycleFragment recycle) {
        return recycle.sortFilter;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflator.inflate(R.layout.recycle_inventory, container, false);
    	this.listView = (HorizontalListView) rootView.findViewById(R.id.listview);
    	this.recycleButton = (TextView) rootView.findViewById(R.id.recycle_button);

        this.cashText = (TextView) rootView.findViewById(R.id.cash_value_textview);
        this.valorText = (TextView) rootView.findViewById(R.id.valor_value_textview);
    	this.floatingTexts = (FloatingTextsView)rootView.findViewById(R.id.floater);

        // Gets the same quantities map, so the cards it populates and the totals read the same
        // counts.
        this.subjectAdapter = new CardSubjectAdapter<>(getActivity(), R.layout.inventory_items, new SubjectPopulatorFactory(this.quantities, new SubjectClickListener()));
        this.recycleButton.setOnClickListener(new RecycleCommandHandler());
    	final AllianceArmyModel        playerData           = GameDataManager.INSTANCE.playerState;
    	final List<String> filter               = new ArrayList<>();

    	filter.add("air");
    	filter.add("ground");
    	filter.add("infantry");
    	filter.add("sea");

    	// Only the four listed types are fetched; a null or empty result leaves subjects empty.
    	final List<PlayerItemComparable> inventory  = playerData.getItems(filter, false);

        // Populate the SubjectAdapter with the items
    	if ((inventory != null) && (inventory.size() > 0)) {
    		final SparseArray<Long>    kothDeployPoints = GameDataManager.INSTANCE.kinghillDeployPoints;
    		final HashSet<Integer> goalItemIds      = getGoalItemIds();

    		for (final PlayerItemComparable entry : inventory) {
    			final Item       item        = entry.item;

     			// Exclude gold items and items needed by goals
     			if (item.mGoldCost <= 0 && !goalItemIds.contains(item.mId)) {
    				final ShopCardSubject adapted     = new ShopCardSubject(entry);
    				adapted.setQuantity(entry.playerItem.mQuantity);

    				// Set the subject's KOTH power (if any)
    				final Long power;

    				// SparseArray.get returns null for ids with no entry, so only positive powers
    				// are set.
    				power = kothDeployPoints.get(item.mId);

    				if (power != null && power > 0) {
                        adapted.setKothPower(power);
    				}

                    this.subjects.append(item.mId, adapted);
     			}
    		}
    	}

        // Totals reflect whatever quantities already holds, which is zero when it is empty.
        updateTotals();
    	this.listView.setAdapter(this.subjectAdapter);

        final List<InventoryComparator> sortTypes = new ArrayList<>();
                                             sortTypes.add(InventoryComparators.ALPHABETICAL);
                                             sortTypes.add(InventoryComparators.ATTACK);
                                             sortTypes.add(InventoryComparators.DEFENSE);
                                             sortTypes.add(InventoryComparators.TIME_UPDATED);

        final BattleTypeList battleTypeFilter = new BattleTypeList(this);
              // Built from a fresh goal scan, separate from the set used to fill subjects above.
              final GoalItemFilter goalItemFilter  = new GoalItemFilter(getGoalItemIds());
        this.sortFilter = new SortFilterController(SortFilterPanel.create(rootView), goalItemFilter, sortTypes, battleTypeFilter, new SubjectUpdater());

        // The first filtering pass; its result reaches the adapter through SubjectUpdater.
        sortFilter.filterAndSort(-1, this.filterTypes);

        rootView.findViewById(ResourceIds.getId("question_button")).setOnClickListener(new RecycleHelpClickListener(this));

    	return rootView;
    }

	/**
	 * Compute the cash value of the item that is recycled
	 * 
	 * @param	subject	The card subject wrapping the item being recycled
	 * @param	quantity The number to be recycled
	 * @return The cash value of recycling the selected quantity of the given item
	 */
    public static long cashValue(final CardSubject subject, final long quantity) {
    	long result;

    	if (subject != null) {
    		final Item item = subject.getItem();
			final GameDataManager gameData = GameDataManager.INSTANCE;
			// Items with a cash cost recycle for half of it
    		if (subject.getKothPower() > 0) {
		    	result    = (long)(Math.floor(item.mMoneyCost * gameData.sharedGameProperty.flCashRecycleValue) * quantity);
    		} else if (item.mMoneyCost > 0) {
    			// For example, 3 units at cost 1000 give 3*1000*0.5=1500.
    			result    = (long)(quantity * item.mMoneyCost * 0.5f);
    		} else {
    	    	// No cash cost: with attack+defense 100, log10 is 2 and 2^5 is 32, so each unit
    	    	// gives 3200. A sum of 1 or less is clamped to 1, whose log is 0, so the value is
    	    	// 0.
    	    	result    = (long)(Math.floor(100 * Math.pow(Math.log10(Math.max(item.mAttack + item.mDefense, 1.0d)), 5)) * quantity);
    		}
    	} else {
    		result = 0;
    	}

    	return result;
    }

	/**
	 * Compute the respect (Valor) value of the item that is recycled
	 * 
	 * @param	subject	The card subject wrapping the item being recycled
	 * @param	quantity The number to be recycled
	 * @return The respect value of recycling the selected quantity of the given item
	 */
    public static long valorValue(final CardSubject subject, final long quantity) {
    	long result;

    	// Items with a KOTH power, and a null subject, always give 0 valor.
    	if (subject != null && subject.getKothPower() <= 0) {
    		final Item     item = subject.getItem();
			final GameDataManager gameData = GameDataManager.INSTANCE;

    		if (item.mRespectCost > 0) {
    			// With respect cost 40 and 3 units: 3*40*0.5=60.
    			result = (long) (quantity * item.mRespectCost * 0.5f);
	    	} else {
	    		// Uses the same curve as cashValue at one tenth of the size: attack+defense 100
	    		// gives 10*32=320 per unit.
	    		result = (long)(Math.floor(10 * Math.pow(Math.log10(Math.max(item.mAttack + item.mDefense, 1.0d)), 5)) * quantity);
	    	}
    	} else {
    		result = 0;
    	}

		return result;
    }

	/**
	 * Sums value and unit count over every chosen id; an id missing from subjects adds 0 cash and
	 * 0 valor, but its units still count. For example, {5:2, 9:3} gives the text "recycle 5
	 * units".
	 */
	public final void updateTotals() {
		int loop;

		this.cashTotal  = 0;
        this.valorTotal = 0;

		loop = 0;

		for (Integer entry : this.quantities.keySet()) {
			final long     quantity = this.quantities.get(entry);
			final ShopCardSubject subject  = this.subjects.get(entry);

            this.valorTotal += valorValue(subject, quantity);
			this.cashTotal  += cashValue(subject, quantity);
            loop            += quantity;
		}

        // Totals are always recomputed, but the text views and getString are used only while the
        // fragment is attached.
        if (isAdded()) {
            this.recycleButton.setText(getString(R.string.recycle_n_units, loop));
            this.cashText.setText(NumberFormatter.format(this.cashTotal));
            this.valorText.setText(NumberFormatter.format(this.valorTotal));
        }
	}

	/**
	 * Display the floating texts in the middle of the floater view
	 * 
	 * @param	recycle	The fragment showing the texts
	 * @param	aMessages	The texts to be displayed
	 * @param	aColours	The colours of the texts to be displayed
	 */
	public static void showFloatingTexts(final RecycleFragment recycle, final String[] aMessages, final Integer[] aColours) {
        if (recycle.isAdded()) {
		    // Texts start at the centre of the floater view and rise.
		    recycle.floatingTexts.addTexts(Arrays.asList(aMessages), Arrays.asList(aColours), recycle.floatingTexts.getMeasuredWidth() / 2, recycle.floatingTexts.getMeasuredHeight() / 2, FloatingTextsView.AnimationType.GOING_UP);
        }
	}
    
    private final class SubjectClickListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    	
		@Override
		public void onClick(final View view) {
			// The subject comes from the clicked view's tag; with no tag, no dialog opens.
			final ShopCardSubject subject = (ShopCardSubject)view.getTag();

			if (subject != null) {
		    	final RecycleUnitDialog dialog = new RecycleUnitDialog(getActivity(), subject, quantities);
		    	dialog.setOnDismissListener(this);
		    	dialog.show();
			} else {
				InventoryFragment2.class.getSimpleName();
			}
		}

		@Override
		public void onDismiss(final DialogInterface dialog) {
            // The dialog may have changed quantities, so the cards and totals are refreshed after
            // it closes.
            RecycleFragment.this.subjectAdapter.notifyDataSetChanged();
            RecycleFragment.refreshTotals(RecycleFragment.this);
		}
    }

    private final class RecycleCommandHandler implements View.OnClickListener, CommandProtocol {

		@Override
		public void onClick(final View view) {
	    	// Passes this handler as the CommandProtocol, so the command's result comes back to
	    	// onCommandSuccess or onCommandError, with the totals as they stood at the click.
	    	final RecycleConfirmDialog dialog = new RecycleConfirmDialog(getActivity(), this, quantities, cashTotal, valorTotal);
	    	dialog.show();
		}

		@Override
        public void onCommandSuccess(final CommandResponse response) {
            if (RecycleFragment.this.isAdded()) {
                // Shows both texts when both totals are positive, a single text when only one is,
                // and nothing when both are zero. This must run before quantities is cleared
                // below, because refreshTotals then sets both totals to 0.
                if (RecycleFragment.getCashTotal(RecycleFragment.this) > 0L && RecycleFragment.getValorTotal(RecycleFragment.this) > 0L) {
                    String[] aMessages = {RecycleFragment.this.getString(R.string.plus_n_cash, NumberFormatter.format(RecycleFragment.getCashTotal(RecycleFragment.this))),
                            RecycleFragment.this.getString(R.string.plus_n_valor, NumberFormatter.format(RecycleFragment.getValorTotal(RecycleFragment.this)))};
                    Integer[] colours = {Color.GREEN, Color.GREEN};
                    RecycleFragment.showFloatingTexts(RecycleFragment.this, aMessages, colours);
                } else if (RecycleFragment.getCashTotal(RecycleFragment.this) > 0L) {
                    String[] aMessages = {RecycleFragment.this.getString(R.string.plus_n_cash, NumberFormatter.format(RecycleFragment.getCashTotal(RecycleFragment.this)))};
                    Integer[] colours = {Color.GREEN};
                    RecycleFragment.showFloatingTexts(RecycleFragment.this, aMessages, colours);
                } else if (RecycleFragment.getValorTotal(RecycleFragment.this) > 0L) {
                    String[] aMessages = {RecycleFragment.this.getString(R.string.plus_n_valor, NumberFormatter.format(RecycleFragment.getValorTotal(RecycleFragment.this)))};
                    Integer[] colours = {Color.GREEN};
                    RecycleFragment.showFloatingTexts(RecycleFragment.this, aMessages, colours);
                }
            }

			// Clearing comes first, so the re-filter drops recycled items and the totals return to
			// 0.
			RecycleFragment.getQuantities(RecycleFragment.this).clear();
            RecycleFragment.this.subjectAdapter.notifyDataSetChanged();
			getSortFilter(RecycleFragment.this).filterAndSort(-1, getFilterTypes(RecycleFragment.this));
			refreshTotals(RecycleFragment.this);

			WaitDialog.close();
		}

		@Override
		public void onCommandError(final CommandResponse response, final String aErrorMessage, final String aErrorTitle) {
			// The wait dialog closes even when the fragment is detached; the error shows only
			// while attached.
			WaitDialog.close();
            if (RecycleFragment.this.isAdded()) {
                ErrorDialogs.showError(aErrorTitle, aErrorMessage, RecycleFragment.this.getActivity());
            }
		}
    }

	private class SubjectUpdater implements IUpdateCardSubjects<ShopCardSubject> {

		@Override
		public void updateItems(final List<ShopCardSubject> subjects) {
			// Removes subjects whose quantity has reached 0, then replaces the adapter's contents
			// and sets it on the list again.
			final Iterator<ShopCardSubject> iterator = subjects.iterator();

			while (iterator.hasNext()) {
				final Long actualQuantity = iterator.next().getQuantity();

				if (actualQuantity == 0) {
					iterator.remove();
				}
			}

            final CardSubjectAdapter<ShopCardSubject> adapter = RecycleFragment.this.subjectAdapter;
            adapter.items.clear();
            adapter.items.addAll(subjects);
            adapter.notifyDataSetChanged();
            RecycleFragment.getListView(RecycleFragment.this).setAdapter(RecycleFragment.this.subjectAdapter);
		}
    }

    /**
     * Collects target ids from the GetDropItem and BuyItem requirements of incomplete individual
     * and guild goals. Null requirements are skipped, and duplicate ids collapse in the set.
     */
    public final HashSet<Integer> getGoalItemIds() {
        HashSet<Integer>      goalItemIds = new HashSet<>();
        List<Goal> goals       = new ArrayList<>();

        goals.addAll(Goal.getGoals("individual"));
        goals.addAll(Goal.getGoals("guild"));

        // Collect the item IDs required by unfinished goals
        for (Goal goal : goals) {
            if (!goal.isComplete) {
                for (LocalGoalRequirement localRequirement : goal.requirements) {
                    GoalRequirement requirement = localRequirement.mGoalRequirement;

                    if (requirement != null) {
                        GoalRequirement.Type requirementType = requirement.mType;

                        // Items the goal asks to get as a drop or to buy
                        if (requirementType.equals(GoalRequirement.Type.GetDropItem) || requirementType.equals(GoalRequirement.Type.BuyItem)) {
                            goalItemIds.add(requirement.mTargetId);
                        }
                    }
                }
            }
        }

        return goalItemIds;
    }

}
