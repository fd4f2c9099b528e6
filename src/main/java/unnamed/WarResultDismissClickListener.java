package unnamed;

/**
 * Close button of the world domination war result dialog: dismisses the dialog (see
 * WorldDominationResultDismissClickListener).
 */
public class WarResultDismissClickListener extends WorldDominationResultDismissClickListener {
    public WarResultDismissClickListener(WorldDominationResultDialog dialog) {
        super(dialog);
    }
}
