/*
 * Handles the scratcher buy button. It needs a selected outfit unlock option, and it compares the
 * player's gold with that option's gold cost. When gold suffices, it wraps the activity in a
 * ScratcherPurchaseHelper and sends a synchronous "buy" Command to "scratchers.scratchers", with a
 * callback on the helper's context. When gold is short, it shows NeedMoreGoldDialog instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.uilib.button.OnOneOffClickListener;

public class ScratcherBuyClickListener extends OnOneOffClickListener
{

    public final ScratcherMainActivity activity;

    public ScratcherBuyClickListener(ScratcherMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onOneClick(View v)
    {

        boolean success = false;

        // With no option selected, nothing happens and false is returned.
        if (GameState.instance.outfitUnlockState.hasSelectedOption())
        {

            if (GameState.instance.playerState.getGold() >= GameState.instance.outfitUnlockState.selectedOption.goldCost)
            {
                ScratcherPurchaseHelper helper = new ScratcherPurchaseHelper(new WeakReference<>(this.activity),
                        GameState.instance.outfitUnlockState.selectedOption.goldCost);
                long playerGold = GameState.instance.playerState.getGold();

                // The helper holds the activity weakly. If the activity has already been
                // collected, the wait dialog is closed and no purchase is sent.
                Context viewContext = helper.contextRef.get();
                if (viewContext != null)
                {
                    // The helper is checked again against the gold read here. If its index exceeds
                    // that gold, the wait dialog is closed and the shortfall is shown instead of
                    // buying.
                    if (helper.index > playerGold)
                    {
                        WaitDialog.close();
                        new NeedMoreGoldDialog(viewContext, helper.index, playerGold).show();
                    }
                    else
                    {

                        ScratcherPurchaseHelper.ScratcherPurchaseCallback callback = new ScratcherPurchaseHelper.ScratcherPurchaseCallback(viewContext);

                        new Command(helper.contextRef, "buy", "scratchers.scratchers", null, Command.SYNCHRONOUS, null,
                                callback);
                    }
                }
                else
                {
                    WaitDialog.close();
                }

            }
            else
            {
                // Only this branch returns true, and it shows the needed cost against the current
                // gold.
                success = true;
                new NeedMoreGoldDialog(activity, GameState.instance.outfitUnlockState.selectedOption.goldCost,
                        GameState.instance.playerState.getGold()).show();
            }
        }
        return success;
    }

}
