/*
 * Dialog for donating raid-boss tokens. The constructor reads the player's token count from the
 * raid-boss manager, shows it with the token icon, and routes the donate, donate-all and close
 * buttons to onClick. onClick picks an amount, shows a wait dialog and sends a donate_token
 * command. The inner callback then writes the returned player and guild data into the manager,
 * queues a runnable on the main looper and closes the wait dialog. The token count is captured
 * once at construction, so every check in onClick compares against that snapshot.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DonateTokenDialog extends BaseDialog implements View.OnClickListener {
    public final boolean donateAllowed;
    /**
     * Captured when the dialog is built and not refreshed while it stays open.
     */
    public final int tokenCount;
    public final Context context;

    public DonateTokenDialog(Context context, boolean donateAllowed) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("raid_boss_token_donate_dialog"));

        this.context = context;
        this.donateAllowed = donateAllowed;


        RaidBossManager manager = RaidBossManager.getInstance();
        RaidBossPlayer player = manager.raidBossPlayer;

        // A missing player counts as zero tokens. Donate-all then dismisses without sending a
        // command, and any positive typed amount opens the need dialog.
        tokenCount = (player == null) ? 0 : player.mTokenAmount;
        Item itemToken = manager.getTokenItem();

        TextView textView = (TextView) findViewById(ResourceIds.getId("token_count_textview"));
        textView.setText(Integer.toString(tokenCount));

        // One image path, built from the token item's cache key, feeds all four icon views.
        String tokenImagePath = ImagePaths.storeItemRetinaPath(itemToken.mBaseCacheKey);

        RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_1"));
        iconView.loadImage(tokenImagePath);
        iconView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_2"));
        iconView.loadImage(tokenImagePath);
        iconView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_3"));
        iconView.loadImage(tokenImagePath);
        iconView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_4"));
        iconView.loadImage(tokenImagePath);

        findViewById(ResourceIds.getId("donate_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("donate_all_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
    }

    public static boolean isDonateAllowed(DonateTokenDialog dialog) {
        return dialog.donateAllowed;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getId("close_button")) {
            dismiss();
            return;
        }

        int amount;
        if (v.getId() == ResourceIds.getId("donate_button")) {
            EditText amountEditText = (EditText) findViewById(ResourceIds.getId("amount_edittext"));
            // An empty field makes the click do nothing, and the dialog stays open.
            if (amountEditText.getText().toString().length() <= 0) return;

            // Text that does not parse falls back to 0. For example, "abc" becomes 0, which the
            // amount < 1 check below turns into a dismissal.
            amount = NumberParser.parseIntOrDefault(((EditText)findViewById(ResourceIds.getId("amount_edittext"))).getText().toString(), 0);

            // Asking for more than is held opens an item-need dialog with both numbers and leaves
            // this dialog open. For example, 12 requested with 10 held takes this path.
            if (amount > tokenCount) {
                new FactionNeedDialog.ItemNeedDialog(context, RaidBossManager.getInstance().getTokenItem(), amount, tokenCount).show();
                return;
            }
        } else if (v.getId() == ResourceIds.getId("donate_all_button")) {
            amount = tokenCount;
        } else {
            return;
        }

        // Catches zero or negative typed amounts, and donate-all with no tokens held.
        if (amount < 1) {
            dismiss();
            return;
        }

        // The wait dialog stays up until the callback closes it on success or error.
        WaitDialog.show(context);
        new Command(new WeakReference<Context>(getContext()), "donate_token",
                "raidboss.raidbosses", Command.makeParams(amount), Command.SYNCHRONOUS, null, new DonateTokenCallback(amount));
    }

    /**
     * Receives the donate_token reply; on success it writes the new state into the manager.
     */
    class DonateTokenCallback extends EmptyCommandProtocol {
        public final DonateTokenDialog dialog = DonateTokenDialog.this;
        public final int amount;

        public DonateTokenCallback(int amount) {
            super();
            this.amount = amount;
        }

        @Override
        public void onCommandError(CommandResponse response, String s, String s1) {
            // On error only the wait dialog closes; this dialog stays open and no message is shown
            // here.
            WaitDialog.close();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandSuccess(CommandResponse response) {
            Map <String, Object> map = (Map<String, Object>) response.mReturnValue;
            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            // The event_player and event_guild entries are converted with Jackson and replace the
            // manager's current player and guild details.
            RaidBossPlayer player = objectMapper.convertValue(map.get("event_player"), RaidBossPlayer.class);
            RaidBossGuildDetails details = objectMapper.convertValue(map.get("event_guild"), RaidBossGuildDetails.class);
            RaidBossManager mgr = RaidBossManager.getInstance();
            mgr.setPlayer(player);
            mgr.raidBossGuildDetails = details;

            // The follow-up runnable is queued on the main looper rather than run inline.
            new Handler(Looper.getMainLooper()).post(new DismissAndShowRunnable2(this));

            WaitDialog.close();
        }
    }
}
