/*
 * Holds a single constant naming the accounts service.
 */
package unnamed;

public class AccountsService {
    public static final String SERVICE = "accounts.accounts";
}
