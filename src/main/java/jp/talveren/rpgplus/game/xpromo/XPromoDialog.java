package jp.talveren.rpgplus.game.xpromo;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.dialog.DialogView;

/**
 * Manage the presentation and interaction with cross promotion items.
 */
public class XPromoDialog extends DialogView {

    public XPromoDialog(Context context) {
        super(R.layout.xpromo, R.style.shared_style_001e, context, Flag.MODAL);

        // Request the items if none have been loaded yet
        if (CCGameInformation.getInstance().mXPromoItems == null) {
            XPromoRequestHandler.request(getContext());
        }

        XPromoRequestHandler.impression(context);

        List<XPromoItem> items = CCGameInformation.getInstance().mXPromoItems;
        XPromoAdapter adapter = new XPromoAdapter(context, items);
        ListView xPromoList = (ListView) findViewById(R.id.xpromo_list);
        xPromoList.setAdapter(adapter);
        // Show the placeholder message if we have no items
        if (adapter.getCount() == 0) {
            findViewById(R.id.xpromo_placeholder).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.xpromo_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Touch delegate to make the associated X button larger
        final View closeButton = findViewById(R.id.xpromo_close_btn_scrim);
        closeButton.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.xpromo_close_btn), closeButton);
            }
        });
    }
}
