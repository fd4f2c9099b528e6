/*
 * Uses Robolectric to build a plain Activity, shows a DailyCapDialog on it and checks that
 * clicking its claim_button dismisses it.
 */
package jp.talveren.rpgplus.game.activities.offers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import jp.talveren.rpgplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dialog OfferActivity shows when no more video ads are left today: its button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyCapDialogTest {

    @Test
    public void theClaimButtonClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCapDialog dialog = new DailyCapDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // performClick runs the click listener at once on this thread, so isShowing can be checked
        // on the next line.
        dialog.findViewById(R.id.claim_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
