/*
 * Holds four RangeAnimator counters for a VaultActivity, one each for gold, respect, cash and
 * items. Each is set up the same way, with a decelerating interpolator and its own listener class
 * built around this holder. The three amount fields are read from the activity once, in the
 * constructor, so later changes in the activity reach them only if they are assigned again.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

import jp.talveren.rpgplus.game.activities.vault.VaultActivity;

public class VaultAnimators {
    public long itemAmount;
    public long respectAmount;
    public int goldAmount;
    public final VaultActivity vaultActivity;
    public RangeAnimator goldCounter;
    public RangeAnimator cashCounter;
    public RangeAnimator respectCounter;
    public RangeAnimator itemCounter;

    public VaultAnimators(VaultActivity vaultActivity) {
        this.vaultActivity = vaultActivity;
        // The amounts are captured from the activity while the counters are built, and each
        // listener receives this holder, so it can see these fields.
        this.goldAmount = this.vaultActivity.getBankCapacity();
        goldCounter = new RangeAnimator();
        goldCounter.setCurrentTime(1000);
        goldCounter.setDuration(50);
        goldCounter.interpolator = new DecelerateInterpolator();
        goldCounter.listener = new VaultAnimatorListener(this);
        this.goldAmount = this.vaultActivity.getBankCapacity();
        respectCounter = new RangeAnimator();
        respectCounter.setCurrentTime(1000);
        respectCounter.setDuration(50);
        respectCounter.interpolator = new DecelerateInterpolator();
        respectCounter.listener = new VaultAnimatorListener2(this);
        this.respectAmount = this.vaultActivity.getUnprotectedGold();
        cashCounter = new RangeAnimator();
        cashCounter.setCurrentTime(1000);
        cashCounter.setDuration(50);
        cashCounter.interpolator = new DecelerateInterpolator();
        cashCounter.listener = new VaultAnimatorListener3(this);
        this.itemAmount = this.vaultActivity.getMaxProtectedBalance();
        itemCounter = new RangeAnimator();
        itemCounter.setCurrentTime(1000);
        itemCounter.setDuration(50);
        itemCounter.interpolator = new DecelerateInterpolator();
        itemCounter.listener = new VaultAnimatorListener4(this);
    }
}
