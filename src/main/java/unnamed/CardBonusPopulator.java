/*
 * Fills a card's bonus text and bonus-expiry text from a CardSubject, and hides both when there is
 * no valid bonus. The constructor looks up both views inside the given bonus view. Either view may
 * be missing, so each write is guarded by a null check. populate picks one colour through
 * getBonusColor and applies it to both texts. The stackable flag given at construction shrinks
 * both texts to size 8.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CardBonusPopulator extends AbstractCardPopulator<CardSubject> {
	public final TextView bonusText;
	public final TextView expireText;
	public final boolean bonusStackable;
	
	public CardBonusPopulator(View bonusView, boolean bonusStackable) {
		super(bonusView);
		this.bonusStackable = bonusStackable;
		this.bonusText = (TextView) bonusView.findViewById(ResourceIds.getId("bonus_text"));
		this.expireText = (TextView) bonusView.findViewById(ResourceIds.getId("bonus_expire_date"));
	}
	
	@Override
	public void populate(CardSubject subject) {
		// Without a bonus text view the bonus counts as absent, so both views are hidden even when
		// the subject has a valid bonus.
		boolean hasBonus = this.bonusText == null ? false : subject.hasValidBonus();
		if (!hasBonus) {
			if (bonusText != null) bonusText.setVisibility(View.GONE);
			if (expireText != null) expireText.setVisibility(View.GONE);
			return;
		}

		int bonusStateColor = getBonusColor(subject);
		String bonusText = subject.getBonusText();
		// The bonus text shows only when it is non-empty and the koth power is zero or less.
		// Otherwise only the bonus view is hidden, and the expiry date below is still handled.
		if (!TextUtils.isEmpty(bonusText) && subject.getKothPower() <= 0) {
			// use the smaller text size when requested
			if (bonusStackable) {
				ItemUtils.setTextSizeSafe(this.bonusText, 8);
			}
			
			if (this.bonusText != null) this.bonusText.setText(bonusText);
			int bonusTextColor = getResources().getColor(bonusStateColor);
			if (this.bonusText != null) this.bonusText.setTextColor(bonusTextColor);
			if (this.bonusText != null) this.bonusText.setVisibility(View.VISIBLE);
		} else {
			if (this.bonusText != null) this.bonusText.setVisibility(View.GONE);
		}

		if (this.expireText == null) return;

		// Bonus expire date
		Integer expireDate = subject.getBonusExpireDate();
		if (expireDate == null) {
			if (expireText != null) this.expireText.setVisibility(View.GONE);
		} else {
			// The integer expire date is converted with NumberFormatter.toTime, then formatted
			// into the bonus_expire_date string resource.
			long bonusTimeReturn = NumberFormatter.toTime(expireDate);
			CharSequence bonusTime = getResources().getString(ResourceIds.getString("bonus_expire_date"), NumberFormatter.formatTime(bonusTimeReturn));
			// use the smaller text size when requested
			if (bonusStackable) {
				ItemUtils.setTextSizeSafe(this.expireText, 8);
			}
			
			if (this.expireText != null) this.expireText.setText(bonusTime);
			int expireTextColor = getResources().getColor(bonusStateColor);
			if (this.expireText != null) this.expireText.setTextColor(expireTextColor);
			if (this.expireText != null) this.expireText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stackable bonuses always get bonus_stackable. A non-stackable bonus gets bonus_non_stackable
	 * unless three things hold: the player state is ready, the subject is not a reward, and the
	 * player owns at least one of the item. In that case it gets bonus_non_stackable_owned.
	 */
	public int getBonusColor(CardSubject subject) {
		final boolean stackable = subject.isBonusStackable();
		final int viewStateBonusStackable = ResourceIds.getColor("bonus_stackable");
		final int viewStateBonusNonStackable = ResourceIds.getColor("bonus_non_stackable");
		
		AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
		final int currentItemId = subject.getItem().mId;
		
		if (!player.ready) {
			return stackable ? viewStateBonusStackable : viewStateBonusNonStackable;
		}
		else {
			if(stackable) {
				return viewStateBonusStackable;
			} else {
				if(subject.getRewardFlg() || player.getItemQuantity(currentItemId) <= 0) {
					return viewStateBonusNonStackable;
				} else {
					return ResourceIds.getColor("bonus_non_stackable_owned");
				}
			}
		}

	}
}
