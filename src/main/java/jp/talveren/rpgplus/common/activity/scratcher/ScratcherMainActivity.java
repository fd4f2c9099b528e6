/*
 * Runs the scratch-ticket popup. It reads a ticket from the intent extras, binds its combo symbols
 * and artwork, and reveals the prize in revealScratcher, which the first back press also triggers.
 * A wait dialog stays up until the background image loads or its fallback fails, and
 * showRevealedViews then makes the board visible. After a reveal, a real item starts a reward task
 * and currency opens a won dialog, and buy-more appears only while the same scratcher is still on
 * sale. Between onResume and onPause the activity observes the scratcher manager to keep the cost
 * text current, and updateScratcher rebinds a new ticket without reloading unchanged artwork.
 */
package jp.talveren.rpgplus.common.activity.scratcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.PlayerScratcher;
import jp.talveren.rpgplus.common.model.json.Scratcher;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.ScratchableImageView;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.button.OnOneOffClickListener;
import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.PlayerState;
import unnamed.ResourceIds;
import unnamed.ScratcherBuyClickListener;
import unnamed.ScratcherClickListener2;
import unnamed.ScratcherClickListener3;
import unnamed.ScratcherClickListener4;
import unnamed.ScratcherDoneListener;
import unnamed.ScratcherManager;
import unnamed.ScratcherRewardTask2;
import unnamed.ScratcherWonDialog;
import unnamed.ShowDialogBuilder;
import unnamed.WaitDialog;

public class ScratcherMainActivity extends CCActivity implements Observer {

	public static final String TAG = "ScratcherMainActivity";
	/**
	 * Intent extra key under which the PlayerScratcher parcelable is passed.
	 */
	public static final String SCRATCHER_KEY = "SCRATCHER";

	public PlayerScratcher playerScratcher;

	// This is the scratcher that will be displayed on screen.
	// Depending on the display state of the activity, it may differ from the server's scratcher.
	public Scratcher scratcher;
	public ImageButton infoButton;
	public View videoOffersButton;
	public RPGPlusAsyncImageView flavorImage;
	public RPGPlusAsyncImageView backgroundImage;
	public View closeDialogButton;
	public View okayButton;
	public View scratcherBoxes;
	public RelativeLayout buyMoreLayout;
	public CustomTextView costText;
	public ScratchableImageView scratchableImage;
	/**
	 * Set by revealScratcher and cleared by updateScratcher; it decides what back does, whether
	 * closeIfRevealed finishes and whether observer updates refresh the cost.
	 */
	public boolean isRevealed;
	/**
	 * True once the background has loaded for the displayed scratcher; bindScratcher then skips
	 * all image loads and shows the board directly.
	 */
	public boolean imageLoaded;
	/**
	 * Set when a reward task starts; while set, back presses after the reveal are ignored.
	 */
	public boolean isAwaitingReward = false;
	/**
	 * Kept as one instance so finish and revealScratcher can remove the same listener that
	 * updateScratcher attaches again.
	 */
	public final ScratchableImageView.DoneListener doneListener = new ScratcherDoneListener(this);
	public final OnOneOffClickListener buyMoreClickListener = new ScratcherBuyClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.getLayout("scratcher_popup"));
		// This wait dialog is dismissed in showRevealedViews, which runs once the background
		// image has loaded, or when both background loads fail.
		WaitDialog.show(this);

		videoOffersButton = findViewById(ResourceIds.getId("video_offers_button"));
		flavorImage = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("flavor_image"));
		backgroundImage = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("background_imageview"));
		imageLoaded = false;

		okayButton = findViewById(ResourceIds.getId("okay_button"));
		okayButton.setOnClickListener(new ScratcherClickListener2(this));

		costText = (CustomTextView) findViewById(ResourceIds.getId("scratcher_cost_textview"));
		buyMoreLayout = (RelativeLayout) findViewById(ResourceIds.getId("buy_more_button_layout"));
		buyMoreLayout.setOnClickListener(buyMoreClickListener);

		closeDialogButton = findViewById(ResourceIds.getId("close_dialog_button"));
		closeDialogButton.setOnClickListener(new ScratcherClickListener3(this));
		// Stays hidden until revealScratcher shows it.
		closeDialogButton.setVisibility(View.GONE);

		// The intent must carry extras; a missing bundle throws here. If no ticket is passed, an
		// empty one stands in (no combo, no reward), and if the ticket has no scratcher, the one
		// currently on sale is used instead.
		playerScratcher = getIntent().getExtras().getParcelable(SCRATCHER_KEY);
		if (playerScratcher == null) {
			playerScratcher = new PlayerScratcher();
			playerScratcher.scratcherCombo = new ArrayList<String>();
		}
		if (playerScratcher.scratcher == null) {
			scratcher = GameDataManager.INSTANCE.outfitUnlockState.scratcher;
		} else {
			scratcher = playerScratcher.scratcher;
		}
		scratchableImage = (ScratchableImageView) findViewById(ResourceIds.getId("scratcher_image"));
		scratchableImage.setDoneListener(doneListener);

		infoButton = (ImageButton) findViewById(ResourceIds.getId("scratcher_info_bt"));
		infoButton.setOnClickListener(new ScratcherClickListener4(this));

		scratcherBoxes = findViewById(ResourceIds.getId("scratcher_boxes"));

		isRevealed = false;
		// Runs last because it uses backgroundImage, flavorImage and scratchableImage, which must
		// all have been found first.
		bindScratcher();
	}

	@Override
	public void finish() {
		// Detaching the done listener stops the overlay from calling back into a finishing
		// activity.
		if (scratchableImage != null && doneListener != null) {
			scratchableImage.removeDoneListener(doneListener);
		}
		super.finish();
	}

	public final void openInfoActivity() {
		Intent openInfo = new Intent();
		openInfo.setClass(this, ScratcherInfoActivity.class);
		// Sends this ticket's own items so the payout tab shows its table instead of the manager's
		// current one.
		openInfo.putParcelableArrayListExtra(ScratcherPayoutTabActivity.INTENT_EXTRA_SCRATCHER_ITEMS,
				playerScratcher.scratcherItems);
		startActivity(openInfo);
	}

	/**
	 * Shows the gold cost of the scratcher on sale only when it is the one displayed; otherwise it
	 * hides buy-more. It never shows buy-more itself, because revealScratcher does that.
	 */
	public final void updateCostText() {
		if (isScratcherActive()) {
			costText.setText(String.valueOf(GameDataManager.INSTANCE.outfitUnlockState.scratcher.goldCost));
		} else {
			if (buyMoreLayout != null) {
				buyMoreLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press reveals the prize instead of closing, and later presses close only
		// when no reward task has been started.
		if (!isRevealed) {
			revealScratcher();
		} else if (!isAwaitingReward) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The observer is added in onResume and removed in onPause, so manager changes reach this
		// screen only while it is in the foreground.
		GameDataManager.INSTANCE.outfitUnlockState.deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GameDataManager.INSTANCE.outfitUnlockState.addObserver(this);
		// Changes made while paused were not observed, so the cost is refreshed here.
		updateCostText();
	}

	@Override
	public void update(Observable observable, Object o) {
		// Before the reveal, manager changes are ignored and the cost is left as bound.
		if (isRevealed) {
			updateCostText();
		}
	}

	/**
	 * True only when the manager reports an active sale, holds a scratcher and that scratcher's id
	 * equals the displayed one. For example, displayed id 7 with id 8 on sale gives false, so
	 * buy-more stays hidden.
	 */
	public final boolean isScratcherActive() {
		ScratcherManager scratcherManager = GameDataManager.INSTANCE.outfitUnlockState;
		if (scratcherManager.isScratcherActive()
				&& scratcherManager.scratcher != null
				&& scratcherManager.scratcher.scratcherId == scratcher.scratcherId) {
			return true;
		}
		return false;
	}

	public void closeIfRevealed() {
		if (!isRevealed) {
			return;
		}
		finish();
	}

	public final void bindScratcher() {
		// Combo entries fill views scratcher_image_1, scratcher_image_2 and so on in list order,
		// so every entry needs a matching view in the layout.
		int index = 1;
		for (String combo : playerScratcher.scratcherCombo) {
			RPGPlusAsyncImageView img = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("scratcher_image_" + index));
			img.loadImage(ImagePaths.scratcherPayoutPath(combo));
			index++;
		}
		updateCostText();
		// With artwork already loaded for this scratcher, the board is shown at once; otherwise
		// the background loads through the primary listener, which shows the board on success or
		// tries the default image.
		if (!imageLoaded) {
			backgroundImage.setOnImageViewLoadListener(new ImageLoadListener(true));
			backgroundImage.loadImage(ImagePaths.scratcherDialogPath(scratcher.baseCacheKey));
			// The scratch overlay uses the same base cache key as the background.
			scratchableImage.setScratcherCacheKey(scratcher.baseCacheKey);
			flavorImage.loadImage(ImagePaths.scratcherFlavorPath(scratcher.flavorCacheKey));
		} else {
			this.showRevealedViews();
		}
	}

	public final void revealScratcher() {
		PlayerState ps = GameDataManager.INSTANCE.playerState;
		// The overlay is hidden and its done listener removed before isRevealed is set, so no
		// further done callback arrives after this reveal.
		scratchableImage.setVisibility(View.INVISIBLE);

		scratchableImage.removeDoneListener(doneListener);
		isRevealed = true;
		// Linear search for the item whose id equals the ticket's winning id; the first match
		// wins, and no match leads to the error dialog.
		int rewardId = playerScratcher.scratcherItemId;
		ScratcherItem reward = null;
		Iterator<ScratcherItem> iter = playerScratcher.scratcherItems.iterator();
		while (iter.hasNext()) {
			ScratcherItem currReward = iter.next();
			if (currReward.scratcherItemId == rewardId) {
				reward = currReward;
				break;
			}
		}

		if (reward != null) {
			// item as a reward
			if (reward.itemId > 0) {
				isAwaitingReward = true;
				new ScratcherRewardTask2(this, Objects.requireNonNull(RPGPlusApplication.getInstance()), reward, ps)
						.execute(this);
			} else {
				// virtual currency
				CardSubject cs = new CardSubject(ScratcherItem.createVirtualCurrencyItem(reward.type), reward);
				new ScratcherWonDialog(this, cs).show();
			}
		} else {
			String errorTitle = getString(ResourceIds.getString("scratcher_error_title"));
			String errorContent = getString(ResourceIds.getString("scratcher_error_reward_cannot_be_displayed"));
			new ShowDialogBuilder(this).setMessage(errorContent).setTitle(errorTitle).showDialog();
		}

		this.okayButton.setVisibility(View.GONE);

		// Buy-more is offered only if the displayed scratcher is still the one on sale.
		if (isScratcherActive()) {
			buyMoreLayout.setVisibility(View.VISIBLE);
		}

		if (closeDialogButton != null) {
			closeDialogButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Makes the board visible once artwork is ready, but leaves buy-more and the video offers
	 * button invisible at the end. It is the only place here besides the fallback failure that
	 * closes the wait dialog.
	 */
	public final void showRevealedViews() {
		if (flavorImage != null)
			flavorImage.setVisibility(View.VISIBLE);
		if (videoOffersButton != null)
			videoOffersButton.setVisibility(View.VISIBLE);
		if (scratchableImage != null) {
			scratchableImage.setVisibility(View.VISIBLE);
		}
		if (infoButton != null)
			infoButton.setVisibility(View.VISIBLE);

		if (scratcherBoxes != null) {
			scratcherBoxes.setVisibility(View.VISIBLE);
		}

		if (okayButton != null)
			okayButton.setVisibility(View.VISIBLE);

		if (buyMoreLayout != null)
			buyMoreLayout.setVisibility(View.INVISIBLE);

		if (videoOffersButton != null)
			videoOffersButton.setVisibility(View.INVISIBLE);

		WaitDialog.close();
	}

	public void updateScratcher(PlayerScratcher playerScratcher) {
		// Know if we want to display a new scratcher. Don't change the image if we will display the current one
		this.playerScratcher = playerScratcher;
		// If a scratcher was given, display it
		// Otherwise show the current scratcher
		if (this.playerScratcher.scratcher != null) {
			// imageLoaded is true when isScratcherChanged says the ticket's scratcher matches the
			// displayed one, so bindScratcher keeps the current artwork.
			imageLoaded = !ScratcherManager.isScratcherChanged(scratcher, this.playerScratcher.scratcher);
			scratcher = this.playerScratcher.scratcher;
		} else {
			// A ticket without a scratcher takes the one on sale, and the artwork is kept only if
			// that matches the displayed scratcher.
			ScratcherManager scratcherManager = GameDataManager.INSTANCE.outfitUnlockState;
			imageLoaded = !ScratcherManager.isScratcherChanged(scratcherManager.scratcher, scratcher);
			scratcher = GameDataManager.INSTANCE.outfitUnlockState.scratcher;
		}

		if (closeDialogButton != null) {
			closeDialogButton.setVisibility(View.INVISIBLE);
		}

		isRevealed = false;
		// With new artwork coming, the whole board is hidden until the background finishes loading
		// and showRevealedViews shows it again.
		if (!imageLoaded) {
			if (flavorImage != null)
				flavorImage.setVisibility(View.INVISIBLE);
			if (videoOffersButton != null)
				videoOffersButton.setVisibility(View.INVISIBLE);
			if (scratchableImage != null)
				scratchableImage.setVisibility(View.INVISIBLE);
			if (infoButton != null)
				infoButton.setVisibility(View.INVISIBLE);
			if (scratcherBoxes != null)
				scratcherBoxes.setVisibility(View.INVISIBLE);
			if (okayButton != null)
				okayButton.setVisibility(View.INVISIBLE);
			if (buyMoreLayout != null)
				buyMoreLayout.setVisibility(View.INVISIBLE);
			if (videoOffersButton != null)
				videoOffersButton.setVisibility(View.INVISIBLE);
		}

		bindScratcher();

		// Re-enables buy-more, resets the overlay and reattaches the done listener that
		// revealScratcher removed, which makes the new ticket scratchable.
		buyMoreClickListener.enable(this.buyMoreLayout);
		scratchableImage.reload();
		scratchableImage.setDoneListener(doneListener);
	}

	/**
	 * Handles background loads: the primary listener serves the scratcher's own image and, on
	 * failure, retries once with the default key through a non-primary listener. A second failure
	 * closes the wait dialog and the activity, and any success marks the artwork loaded and shows
	 * the board.
	 */
	private class ImageLoadListener implements AsyncImageView.OnImageViewLoadListener {
		public final boolean primary;

		public ImageLoadListener(boolean primary) {
			this.primary = primary;
		}

		@Override
		public void onStartSlowLoading(int id, AsyncImageView asyncImageView) {
		}

		@Override
		public void onLoadingFailed(int id, AsyncImageView asyncImageView) {
			String message = "Failed to load asset " + ImagePaths.scratcherDialogPath(scratcher.baseCacheKey);
			if (primary) {
				// Try to load default image
				backgroundImage.setOnImageViewLoadListener(new ImageLoadListener(false));
				backgroundImage.loadImage(ImagePaths.scratcherDialogPath("scratcher"));
			} else {
				// If even the default background failed to load, close the wait dialog and the popup
				WaitDialog.close();
				finish();
			}
		}

		@Override
		public void onLoadingSuccess(int i, AsyncImageView asyncImageView, BitmapDrawable bitmapDrawable) {
			imageLoaded = true;
			showRevealedViews();
		}
	}
}
