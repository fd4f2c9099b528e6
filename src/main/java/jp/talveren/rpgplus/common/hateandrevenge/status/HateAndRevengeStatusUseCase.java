/*
 * Requests the details of a hate-and-revenge event and routes the reply into a local load step.
 * loadEventDetails builds a Command named get_event_details whose EventDetailsCommandProtocol
 * receives the success callback. That callback converts the raw map reply into an
 * HrEventDetailsControllerResponse and passes it to assignDetails. assignDetails starts an
 * HrEventDetailsLoadTask with the database agent and the caller's Assignee reference. Context and
 * assignee are both held weakly, so either may be gone when the reply arrives, and assignDetails
 * checks the context for that.
 */
package jp.talveren.rpgplus.common.hateandrevenge.status;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.HrEventDetailsLoadTask;
import unnamed.HrEventDetailsTypeReference;

public class HateAndRevengeStatusUseCase {
    public final WeakReference<Context> contextRef;

    public HateAndRevengeStatusUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void loadEventDetails(WeakReference<Assignee> assigneeRef) {
        // The Command instance is not kept; constructing it with the protocol is the whole call
        // here.
        new Command(contextRef, "get_event_details", "hateandrevenge.hateandrevenge", null,
                new EventDetailsCommandProtocol(contextRef, assigneeRef));
    }

    /**
     * This is a non-static inner class, so each instance also holds the enclosing use case, which
     * onCommandSuccess uses to reach assignDetails.
     */
    public class EventDetailsCommandProtocol extends HateAndRevengeCommandProtocol {
        public final WeakReference<Assignee> assignee;

        public EventDetailsCommandProtocol(WeakReference<Context> contextRef,
                                           WeakReference<Assignee> assignee) {
            super(contextRef);
            this.assignee = assignee;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The cast is unchecked: a reply whose return value is not a Map fails here with
            // ClassCastException.
            @SuppressWarnings("unchecked") Map<String, Object> detailsMap
                    = (Map<String, Object>) response.mReturnValue;
            HrEventDetailsControllerResponse details = RPGPlusApplication
                    .getObjectMapper().convertValue(detailsMap, new HrEventDetailsTypeReference(this));
            assignDetails(contextRef, assignee, details);
        }
    }

    public void assignDetails(WeakReference<Context> contextRef, WeakReference<Assignee> assigneeRef,
                       HrEventDetailsControllerResponse detailsResponse) {
        Context context = contextRef.get();
        // If the context has been collected, the reply is dropped and no load task starts.
        if (context == null) {
            return;
        }
        // requireNonNull throws NullPointerException when no database agent is available, instead
        // of passing null on to the task.
        new HrEventDetailsLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                detailsResponse, assigneeRef).execute(context);
    }

    public interface Assignee {
        void assign(HrEventDetailsControllerResponse detailsResponse);
    }
}
