/*
 * Defers a lookup of one key on the billing callback context until call runs, returning that
 * lookup's result unchanged.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class StringLookupCallable implements Callable {
	public final BillingCallbackContext owner;
	public final String key;

	public StringLookupCallable(BillingCallbackContext context, String key) {
		this.owner = context;
		this.key = key;
	}

	@Override
	public final Object call() {
		return this.owner.lookup(this.key);
	}

}
