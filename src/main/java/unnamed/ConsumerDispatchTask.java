/*
 * Delivers one value to every consumer registered on the owning future, in iteration order, then
 * clears the owner's consumer list by setting it to null.
 */
package unnamed;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

import java.util.Iterator;

public class ConsumerDispatchTask implements Runnable {

   public final Object value;
   public final AppCenterFutureImpl owner;


   public ConsumerDispatchTask(AppCenterFutureImpl owner, Object value) {
      this.owner = owner;
      this.value = value;
   }

   @Override
   public void run() {
      Iterator iterator = owner.consumers.iterator();

      while(iterator.hasNext()) {
         AppCenterConsumer consumer = (AppCenterConsumer)iterator.next();
         consumer.accept(value);
      }

      // If a consumer throws, the loop ends early and this line is not reached, so the list is
      // kept.
      this.owner.consumers = null;
   }
}
