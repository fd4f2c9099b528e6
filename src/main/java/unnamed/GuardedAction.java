/*
 * Action0 wrapper that calls the wrapped action only if the subscriber is still subscribed at the
 * moment call runs; otherwise it does nothing.
 */
package unnamed;

import rx.functions.Action0;

public class GuardedAction implements Action0 {

   public final Action0 action;
   public final SubscriptionHolder.Subscriber2 subscriber;


   public GuardedAction(SubscriptionHolder.Subscriber2 subscriber, Action0 action) {
      this.subscriber = subscriber;
      this.action = action;
   }

   @Override
   public void call() {
      if(!this.subscriber.isUnsubscribed()) {
         this.action.call();
      }

   }
}
