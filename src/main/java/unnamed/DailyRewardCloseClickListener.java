package unnamed;

/**
 * Close button of the daily reward popup: dismisses the popup (see DailyRewardDismissClickListener).
 */
public class DailyRewardCloseClickListener extends DailyRewardDismissClickListener {
    public DailyRewardCloseClickListener(DailyRewardPopup dialog) {
        super(dialog);
    }
}
