/*
 * Builds a sale offer for refilling stamina or energy. The constructor picks the texts and icon by
 * resource type, and shows an inventory button when the player owns matching items. It prices the
 * product through the targeted sale and, while the sale is valid, shows the old price and the days
 * remaining. The buy button gets a PurchaseClickListener. As the CommandProtocol, both
 * onCommandSuccess and onCommandError dismiss the dialog, close the wait dialog and finish an
 * AttackAnimationActivity host. launchSaleDialog starts a StaminaPackageLoadTask on the database
 * agent.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class NeedStaminaSaleDialog extends ImmersiveDialog implements CommandProtocol {

	/**
	 * Held weakly so the dialog does not keep the activity alive; both command callbacks skip
	 * their activity work once it has been collected.
	 */
	public final WeakReference<Activity> activityRef;
	/**
	 * The product id given to GameServices.getProductById, both in the constructor and in
	 * maxAffordableUnits.
	 */
	public final int itemIndex;
	public final int refillAmount;
	public final int saleId;
	public final StoreGroupTargetedSale saleGroup;
	public final View buyButton;

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time the
	 * buy button is wired.
	 */
	public View.OnClickListener buyClickListener = new PurchaseClickListener(this);

	public NeedStaminaSaleDialog(Activity activity, boolean staminaType, int itemIndex, int saleId, int refillAmount) {
		super(activity, R.style.Theme_Translucent_Dim);
		this.setContentView(R.layout.dialog_need_stamina_sale);

		this.itemIndex = itemIndex;
		this.saleId = saleId;
		this.refillAmount = refillAmount;
		// Looked up once here; the pricing and validity checks below all use this same object.
		this.saleGroup = GameDataManager.INSTANCE.groupTargetedSales.get(saleId);
		this.activityRef = new WeakReference<>(activity);
		// A cancel, such as the back key, goes to StaminaSaleCancelListener, not to the close
		// button's listener.
		this.setOnCancelListener(new StaminaSaleCancelListener(this));
		((TextView) this.findViewById(R.id.job_stamina_needed_dialog_title_textview)).setText(this.getContext().getResources().getString(
				staminaType ? R.string.job_stamina_needed_dialog_title_sale : R.string.job_energy_needed_dialog_title_sale));
		((TextView) this.findViewById(R.id.job_energy_needed_dialog_hint_textview)).setText(this.getContext().getResources().getString(
				staminaType ? R.string.job_stamina_needed_dialog_hint : R.string.job_energy_needed_dialog_hint));
		((ImageView) this.findViewById(R.id.job_stamina_needed_stamina_icon_imageview))
				.setImageResource(staminaType ? R.drawable.icon_stamina_90 : R.drawable.icon_energy_90);

		TextView goldCost = ((TextView) this.findViewById(R.id.job_stamina_needed_gold_cost_textview));

		// A single category, "stamina" or "energy", used to filter the inventory query.
		List<String> categoryFilter = new ArrayList<>();

		if (staminaType) {
			categoryFilter.add("stamina");
		} else {
			categoryFilter.add("energy");
		}

		// A raw List is returned; null and empty are both treated as owning nothing.
		List playerInventoryItems = GameDataManager.INSTANCE.playerState.getItems(categoryFilter, false);

		View lineView = findViewById(R.id.hint_layout);
		View inventoryView = findViewById(R.id.use_inventory_layout);
		// True when items exist: the hint line is hidden, the inventory button is shown, and the
		// item list is handed to its click listener.
		if ((playerInventoryItems == null || playerInventoryItems.isEmpty()) == false) {
			lineView.setVisibility(View.GONE);
			inventoryView.setVisibility(View.VISIBLE);
			View button = inventoryView.findViewById(R.id.job_stamina_needed_inventory_button);
			button.setOnClickListener(new InventoryItemClickListener(this, playerInventoryItems));
		} else {
			lineView.setVisibility(View.VISIBLE);
			inventoryView.setVisibility(View.GONE);
		}

		// Without a product price, the refill count, gold cost and sale views keep their layout
		// defaults.
		LocalizedPriceInfo priceInfo = GameServices.getProductById(itemIndex);
		if(priceInfo != null) {
			final CommerceProduct product = priceInfo.product;
			if(product != null) {
				TextView refillText = ((TextView) this.findViewById(R.id.job_stamina_needed_refill_unit));
				// Stamina shows the discounted price of a single unit. Energy multiplies the base
				// gold cost by maxAffordableUnits before the discount and shows that count as
				// "xN".
				if (staminaType) {
					refillText.setVisibility(View.GONE);
					goldCost.setText(String.valueOf(StoreGroupTargetedSale.calculateNewPrice(this.saleGroup, product.mGoldCost)));
				} else {
					refillText.setVisibility(View.VISIBLE);
					// maxAffordableUnits is called twice and recomputes from the player state each
					// time.
					refillText.setText(new StringBuilder().append("x").append(this.maxAffordableUnits()).toString());
					// e.g. a gold cost of 10 with 3 units gives 30, and calculateNewPrice then
					// applies the sale to that total.
					goldCost.setText(String.valueOf(StoreGroupTargetedSale.calculateNewPrice(this.saleGroup, product.mGoldCost * this.maxAffordableUnits())));
				}

				TextView unitLimit = (TextView) findViewById(R.id.sale_item_limit);
				TextView oldGoldCost = (TextView) findViewById(R.id.job_stamina_needed_gold_cost_textview_old);
				TextView brackets = (TextView) findViewById(R.id.job_stamina_needed_sale_days);
				ImageView saleBanner = (ImageView) findViewById(R.id.top_sale_item_banner);

				// For a valid sale, the price turns white, the base price goes into the old-price
				// view and a days-left label is filled in.
				if (StoreGroupTargetedSale.isValid(saleGroup)) {
					final Resources resources = this.getContext().getResources();
					goldCost.setTextColor(resources.getColor(R.color.white));

					unitLimit.setText("");
					// A zero-length animation with fillAfter keeps the emptied limit label rotated
					// 45 degrees counterclockwise as a static transform.
					RotateAnimation animation1 = new RotateAnimation(0.0F, -45F);
					animation1.setDuration(0L);
					animation1.setFillAfter(true);
					unitLimit.startAnimation(animation1);

					// This is the base price of one unit, even when the energy price above covers
					// several units.
					oldGoldCost.setText(String.valueOf(product.mGoldCost));

					// whole days until the sale ends
					final long daysLeft = (ServerClock.addHours(saleGroup.startDate, saleGroup.durationHours) - GameServices.messageCenter.nowMillis()) /
							86400000L;
					// Integer division truncates: the end time (start plus durationHours), minus
					// now, divided by 86,400,000 ms per day. e.g. 50 hours left gives 2 and the
					// formatted "ends in" text, and 30 hours gives 1. Under 24 hours, or an end
					// already past, gives 0 or less and the "ends soon" text.
					if (daysLeft > 1) {
						brackets.setText(String.format(resources.getString(R.string.store_sale_ends_in), daysLeft));
					} else if (daysLeft > 0) {
						brackets.setText(resources.getString(R.string.store_sale_ends_in_1_day));
					} else {
						brackets.setText(resources.getString(R.string.store_sale_ends_soon));
					}
				} else {
					// Without a valid sale, every sale decoration is hidden and the price shows in
					// money_green; the brackets and banner use INVISIBLE, so they still take up
					// layout space.
					findViewById(R.id.old_value_layout).setVisibility(View.GONE);
					brackets.setVisibility(View.INVISIBLE);
					unitLimit.setVisibility(View.GONE);
					oldGoldCost.setVisibility(View.GONE);
					saleBanner.setVisibility(View.INVISIBLE);
					goldCost.setTextColor(getContext().getResources().getColor(R.color.money_green));
				}
			}
		}

		// Assigned whether or not a product was found, so the buy button is always wired.
		this.buyButton = (this.findViewById(R.id.job_stamina_needed_buy_button));
		buyButton.setOnClickListener(this.buyClickListener);

		((ImageButton) this.findViewById(R.id.close_button)).setOnClickListener(new AttackDismissListener(this));
		// Posted so it runs after the constructor returns, from the view's message queue.
		this.findViewById(R.id.parent_layout).post(new CloseButtonTouchRunnable(this, activity));
	}

	/**
	 * Static accessors for the dialog's final fields.
	 */
	public static int getItemIndex(NeedStaminaSaleDialog dialog) {
		return dialog.itemIndex;
	}

	public static int getRefillAmount(NeedStaminaSaleDialog dialog) {
		return dialog.refillAmount;
	}

	public static int getSaleId(NeedStaminaSaleDialog dialog) {
		return dialog.saleId;
	}

	public static StoreGroupTargetedSale getSaleGroup(NeedStaminaSaleDialog dialog) {
		return dialog.saleGroup;
	}

	/**
	 * Objects.requireNonNull throws NullPointerException if no database agent is available. The
	 * activity is passed both to the task's constructor and to execute.
	 */
	public static void launchSaleDialog(Activity activity, boolean useStamina) {
		new StaminaPackageLoadTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), useStamina, activity).execute(activity);
	}


	/**
	 * Figures out how many units of the refill product are needed to fill up the missing amount.
	 *
	 * @return the number of units, at least 1.
	 */
	public long maxAffordableUnits() {
		// Stays 1 when the product is not found.
		int units = 1;
		LocalizedPriceInfo pair = GameServices.getProductById(this.itemIndex);

		if (pair == null) {
			return units;
		}

		final CommerceProduct product = pair.product;
		final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
		final long amountMissing = player.getEbHealthMax() - player.getEnergy();
		// The floor of the missing amount over the product's base amount, raised to at least 1;
		// e.g. 95 missing with a base of 30 gives 3, and 20 missing gives 0, raised to 1. The
		// double division means a base of 0 gives Infinity or NaN instead of throwing.
		units = (int) Math.floor((double) amountMissing / product.mBaseAmount);
		if (units < 1) {
			units = 1;
		}

		return units;
	}

	@Override
	public void onCommandError(CommandResponse commandResponse, String body, String title) {

		// The dialog is dismissed and the wait dialog closed before any error dialog is shown.
		this.dismiss();
		WaitDialog.close();

		final Activity activity = activityRef.get();
		// The error appears only while the activity is alive and not finishing; an
		// AttackAnimationActivity host is then finished as well.
		if (activity != null && !activity.isFinishing()) {
			ErrorDialogs.showError(title, body, activity);
			if (activity instanceof AttackAnimationActivity) {
				activity.finish();
			}
		}
	}

	@Override
	public void onCommandSuccess(CommandResponse response) {
		this.dismiss();

		final Activity activity = activityRef.get();
		// The instanceof test also rules out null; unlike the error path, there is no isFinishing
		// check here.
		if (activity != null && activity instanceof AttackAnimationActivity) {
			activity.finish();
		}
		// On this path, the wait dialog is closed after the activity is finished, the reverse of
		// the error path's order.
		WaitDialog.close();
	}
}
