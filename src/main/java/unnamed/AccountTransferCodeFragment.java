/*
 * Shows an account transfer code with a countdown to its expiry. onCreate reads the code and the
 * expiry time from the fragment arguments, so getArguments() must hold "transferCode" and
 * "expireTimeMillis" before the fragment is created. onCreateView then fills in the code text and
 * starts the timer with a TimeUpListener built on this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

public class AccountTransferCodeFragment extends BaseDialogFragment {

    public TextView expiredView;
    public View timerLayout;
    public View strikethroughView;

    public String transferCode;
    public long expireTimeMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transferCode = getArguments().getString("transferCode");
        expireTimeMillis = getArguments().getLong("expireTimeMillis");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("account_transfer_get_code"), container, false);

        strikethroughView = view.findViewById(ResourceIds.getId("account_transfer_code_strikethrough"));

        TextView codeText = (TextView) view.findViewById(ResourceIds.getId("account_transfer_code"));
        codeText.setText(transferCode);

        expiredView = (TextView) view.findViewById(ResourceIds.getId("account_transfer_timer_expired"));
        timerLayout = view.findViewById(ResourceIds.getId("account_transfer_timer_layout"));
        FormattingTimerTextView timerText = (FormattingTimerTextView) view.findViewById(ResourceIds.getId("account_transfer_timer_text"));
        // The third and fourth format arguments are printed zero-padded to two digits, so the
        // values 3 and 7 read "03m:07s".
        timerText.setTimeFormat("%3$02dm:%4$02ds");
        // The end time is the value read in onCreate, which runs before onCreateView.
        timerText.setEndTime(expireTimeMillis);
        timerText.setOnTimeUpListener(new TimeUpListener(this));
        timerText.startTimer(500);

        return view;
    }
}
