/*
 * Builds the declare-war screen of the king of the hill event: it inflates the layout, wires the
 * declare button to a DeclareWarCommand, and hides that button once the time left in the event is
 * no longer more than the war duration. Hottime state picks which description shows and is passed
 * to the header. A click disables the button and runs the command. The nested protocol re-enables
 * the button on either outcome. On success, or on an already-declared error, it marks the shared
 * event state as opted in and sends a local broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.command.DeclareWarCommand;
import jp.talveren.rpgplus.kingofthehill.fragment.main.KingOfTheHillBaseHeaderFragment;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class DeclareWarFragment extends KingOfTheHillBaseHeaderFragment {

   public ProgressErrorPresenter target;


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_declare_war"), (ViewGroup)null);
      StyleableButton button = (StyleableButton)view.findViewById(ResourceIds.getId("declare_war_button"));
      button.setOnClickListener(new DeclareWarFragment.DeclareWarClickListener(this.target, button));
      KothEventState state = KothEventState.getInstance();
      boolean outOfTime;
      // Example: with a war duration of 3,600,000 ms and 1,800,000 ms left before the event ends,
      // 1,800,000 <= 3,600,000, so outOfTime is true. A war duration of 0 never counts as out of
      // time.
      if(state.warDurationMillis != 0 && state.getEventEndTime() - GameServices.messageCenter.nowMillis() <= state.warDurationMillis) {
         outOfTime = true;
      } else {
         outOfTime = false;
      }

      // The button is disabled as well as hidden (GONE). The out-of-time text is shown only if
      // the layout has it.
      if(outOfTime) {
         button.disable();
         button.setVisibility(View.GONE);
         View outOfTimeView = view.findViewById(ResourceIds.getId("out_of_time_textview"));
         if(outOfTimeView != null) {
            outOfTimeView.setVisibility(View.VISIBLE);
         }
      }

      boolean hottime = state.isHottimeActive();
      // hottime ^ true is !hottime, so exactly one of the two descriptions is visible.
      view.findViewById(ResourceIds.getId("description")).setVisibility(hottime ^ true?View.VISIBLE:View.GONE);
      view.findViewById(ResourceIds.getId("hottime_description")).setVisibility(hottime?View.VISIBLE:View.GONE);
      this.updateHeader(view, hottime);
      return view;
   }

   private static class DeclareWarClickListener extends ThrottleOnClickListener {

      public final ProgressErrorPresenter target;
      public final StyleableButton button;


      public DeclareWarClickListener(ProgressErrorPresenter target, StyleableButton button) {
         this.target = target;
         this.button = button;
      }

      /**
       * Static accessor for the listener's button. The protocol, an inner class of the listener,
       * uses it to re-enable the button of the listener that created it.
       */
      public static StyleableButton access$getButton$p(DeclareWarFragment.DeclareWarClickListener listener) {
         return listener.button;
      }

      @Override
      public void doOnClick(View clickedView) {
         // Disabling first blocks repeat taps until onSuccess or onError enables the button again.
         this.button.disable();
         Context context = clickedView.getContext();
         // The protocol keeps this listener as its enclosing instance, so its callbacks act on
         // this listener's button.
         DeclareWarFragment.DeclareWarClickListener.DeclareWarProtocol protocol = new DeclareWarFragment.DeclareWarClickListener.DeclareWarProtocol(context, this.target);
         (new DeclareWarCommand(new WeakReference<Context>(context), protocol, this.target)).execute();
      }

      private class DeclareWarProtocol extends DeclareWarCommand.DeclareWarCommandProtocol {

         public final WeakReference<Context> contextRef;


         /**
          * Only a weak reference to the context is kept, so broadcast can find the context gone.
          */
         public DeclareWarProtocol(Context context, ProgressErrorPresenter presenter) {
            super(context, presenter);
            this.contextRef = new WeakReference<Context>(context);
         }

         /**
          * Sets optedIn on the shared event state even if the context was collected; the local
          * broadcast is sent only while the context is still alive.
          */
         public final void broadcast(String action) {
            KothEventState.getInstance().optedIn = true;
            Context context = this.contextRef.get();
            if(context != null) {
               LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
            }

         }

         /**
          * WAR_ALREADY_DECLARED is reported by the base handler and then also treated as declared.
          */
         @Override
         public boolean onError(String error) {
            DeclareWarFragment.DeclareWarClickListener.access$getButton$p(DeclareWarFragment.DeclareWarClickListener.this).enable();
            DeclareWarFragment.DeclareWarClickListener.access$getButton$p(DeclareWarFragment.DeclareWarClickListener.this).setGravity(Gravity.CENTER);
            boolean handled = super.onError(error);
            if("WAR_ALREADY_DECLARED".equals(error)) {
               this.broadcast("jp.talveren.kingofthehill.war_declared");
            }

            return handled;
         }

         /**
          * Success restores the button like onError does, but broadcasts the sent action instead
          * of the declared one.
          */
         @Override
         public void onSuccess() {
            DeclareWarFragment.DeclareWarClickListener.access$getButton$p(DeclareWarFragment.DeclareWarClickListener.this).enable();
            DeclareWarFragment.DeclareWarClickListener.access$getButton$p(DeclareWarFragment.DeclareWarClickListener.this).setGravity(Gravity.CENTER);
            this.broadcast("jp.talveren.kingofthehill.war_declaration_sent");
         }
      }
   }
}
