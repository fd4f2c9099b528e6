/*
 * Routes the result of an event-details command to its EventDetailsScreen: a success calls the
 * screen's static load handler with that screen, while every error returns true without reading
 * the response.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

public class EventDetailsSuccessHandler extends EventDetailsCommand.EventDetailsCommandProtocol {

	public final EventDetailsScreen owner;

	public EventDetailsSuccessHandler(final EventDetailsScreen owner, final Context context, final ProgressErrorPresenter errorPresenter) {
		super(context, errorPresenter);
		this.owner = owner;
	}

	@Override
	public boolean onError(final String requestResponse) {
		return true;
	}

	@Override
	public void onSuccess() {
		EventDetailsScreen.onEventDetailsLoaded(this.owner);
	}

}
