/*
 * Shows a translucent dimmed dialog telling the player how much allegiance an action needs and how
 * much they have, each long written out in plain decimal.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class AllegianceNeededDialog extends BaseDialog {

    public AllegianceNeededDialog(Context context, long need, long have) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.need_more_allegiance);

        TextView allegianceNeeded = (TextView) findViewById(R.id.need_more_allegiance_amount);
        allegianceNeeded.setText(String.valueOf(need));

        TextView allegianceHave = (TextView) findViewById(R.id.have_only_allegiance_amount);
        allegianceHave.setText(String.valueOf(have));

        View close = findViewById(R.id.close_button);
        // The close button is wired to this dialog through the shared dialog helper.
        CommonUtils.setDialogClickListener(this, close);
    }
}
