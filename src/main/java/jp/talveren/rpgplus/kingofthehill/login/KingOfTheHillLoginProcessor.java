/*
 * Applies a login "kinghill_event" response to the shared KoTH event state, then notifies that
 * state's update listeners; getObjectKey returns the key this processor handles.
 */
package jp.talveren.rpgplus.kingofthehill.login;

import jp.talveren.rpgplus.kingofthehill.data.EventDetailsResponse;

import unnamed.KothEventState;

/**
 * Login processor for "kinghill_event"
 *         responses
 */
public class KingOfTheHillLoginProcessor {

    public KingOfTheHillLoginProcessor() {

    }

    public void process(EventDetailsResponse response) {
        KothEventState kothEventState = KothEventState.getInstance();
        // Details are stored before notifying, so listeners read the new values.
        kothEventState.setEventDetails(response);
        kothEventState.eventUpdateNotifier.notifyUpdated();
    }

    public String getObjectKey() {
        return "kinghill_event";
    }

}
