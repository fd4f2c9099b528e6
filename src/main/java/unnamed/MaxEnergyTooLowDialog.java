/*
 * Shows the dialog_max_energy_too_low layout in a translucent, dimmed theme, with the okay and
 * close buttons each wired to their own dismiss listener class.
 */
package unnamed;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class MaxEnergyTooLowDialog extends ImmersiveDialog {
    public MaxEnergyTooLowDialog(Activity currentActivity) {
        super(currentActivity, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.dialog_max_energy_too_low);

        TextView okButton = (TextView) this.findViewById(R.id.okay_button);
        okButton.setOnClickListener(new DismissClickListener10(this));

        ImageButton cancelButton = (ImageButton) findViewById(R.id.close_button);
        cancelButton.setOnClickListener(new DismissOnClickListener4(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
