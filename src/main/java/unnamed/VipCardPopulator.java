/*
 * Sets a store card's look from the VIP level its subject requires and the player's VIP bonus
 * status under a fixed key. The three views are looked up once in the constructor; populate then
 * shows the card either as unlocked or as locked with a VIP-level title, and makes it clickable
 * only when unlocked.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.VipResponseBonusStatus;
import jp.talveren.rpgplus.common.model.VipResponseInfo;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * CardPopulator which sets the lock state of the card based on the user's VIP level.
 */
public class VipCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final String bonusKey;

    public final TextView titleView;
    public final ImageView lockView;
    public final ImageView backgroundView;

    public VipCardPopulator(View view, String bonusKey) {
        super(view);

        this.bonusKey = bonusKey;
        titleView = (TextView) this.view.findViewById(R.id.title_textview);
        lockView = (ImageView) this.view.findViewById(R.id.lock_imageview);
        backgroundView = (ImageView) this.view.findViewById(R.id.background_imageview);
    }

    @Override
    public void populate(CardSubject cardSubject) {
        final Resources res = view.getResources();

        //This is the minimum VIP level required to view the item
        final int requiredVipLevel = cardSubject.getRequiredVipLevel();
        //A positive required level locks the card
        final boolean isVipLocked = requiredVipLevel > 0;

        final VipResponseInfo vipResponseInfo = GameDataManager.INSTANCE.vipResponseInfo;

        // Missing VIP info or no status for the key both count as no bonus at level 0, so such a
        // card stays locked whenever a level is required.
        VipResponseBonusStatus bonusStatus = vipResponseInfo == null ? null : vipResponseInfo.getVipResponseBonusStatus(bonusKey);
        boolean hasBonus = bonusStatus != null && bonusStatus.isEnableBonus();
        int bonusLevel = bonusStatus == null ? 0 : bonusStatus.getBonusLevel();

        //Unlocked when there is no requirement or the bonus level meets it

        final boolean unlocked = !isVipLocked || hasBonus && bonusLevel >= requiredVipLevel;

        if (unlocked) {
            // The lock and background views may be absent from the layout, hence the null checks.
            if (lockView != null) {
                lockView.setVisibility(View.INVISIBLE);
            }
            if (backgroundView != null) {
                backgroundView.setImageResource(R.drawable.panel_store);
            }
            titleView.setTextColor(res.getColor(R.color.white));
        } else {
            if (lockView != null) {
                lockView.setVisibility(View.VISIBLE);
            }
            if (backgroundView != null) {
                backgroundView.setImageResource(R.drawable.panel_store_blue);
            }
            titleView.setTextColor(res.getColor(R.color.cyan));
            // The title text is replaced only in the locked case; the unlocked branch keeps
            // whatever text the view already shows.
            titleView.setText(res.getString(R.string.store_equipment_needs_vip_level, requiredVipLevel));
        }
        view.setClickable(unlocked);
    }
}
