/*
 * Dialog fragment that shows an account-transfer reward card with a single button. Its arguments
 * give the reward and whether the dialog may be dismissed. When it may not, the button shows the
 * quit text and gets an ActivityExitClickListener; otherwise it gets a SimpleClickListener.
 * onCreate reads both arguments, so they are set before onCreateView uses them.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;

public class AccountTransferRewardFragment extends BaseDialogFragment {
    public CardSubject reward;
    public boolean cancelable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set. A missing "isCancelable" key reads as false through
        // Bundle.getBoolean's default, which selects the quit-button path.
        cancelable = this.getArguments().getBoolean("isCancelable");
        reward = (CardSubject) getArguments().getSerializable("reward");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View rootView = inflater.inflate(ResourceIds.getLayout("account_transfer_reward"), container, false);

        TextView button = (TextView)rootView.findViewById(ResourceIds.getId("account_transfer_button_yes"));

        if (!cancelable) {
            this.updateCancelable(false);

            button.setText(ResourceIds.getString("quit_text"));
            button.setOnClickListener(new ActivityExitClickListener(this));
        }
        else {
            this.updateCancelable(true);
            button.setOnClickListener(new SimpleClickListener(this));
        }

        // Fills the reward cell of the inflated layout from the deserialized reward, using a card
        // populator from the shop factory.
        GameUiHelper.createShopCardPopulatorFactory().createCardPopulator(rootView.findViewById(ResourceIds.getId("account_transfer_reward_cell"))).populate(reward);

        return rootView;
    }

    /**
     * Static helper that removes the given fragment through dismissFromBackStack.
     */
    public static void refreshState(AccountTransferRewardFragment fragment) {
        fragment.dismissFromBackStack();
    }
}
