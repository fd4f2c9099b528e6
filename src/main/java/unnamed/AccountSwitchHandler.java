package unnamed;

/**
 * Owner of the reply to setting the device player id (DevicePlayerIdProtocol): the switch to
 * another account of the account selection list, whose adapter it keeps to reach the fragment.
 */
public class AccountSwitchHandler {
    public final AccountSelectionFragment.AccountAdapter parent;

    public AccountSwitchHandler(AccountSelectionFragment.AccountAdapter parent) {
        this.parent = parent;
    }
}
