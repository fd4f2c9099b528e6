/*
 * Welcome list entry for the mystery group sale, used only while the "mystery_group_items" popup
 * is present. Clicking it loads the mystery groups for the crate popup ids in a background
 * database task. MysteryCratePopup opens only when every id was found locally.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class WelcomeEventAdapter implements EventManager.WelcomeAdapter {

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeListener){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout params from the item's root are not applied here.
        View v = inflater.inflate(R.layout.welcome_event_list_item, null);

        View.OnClickListener listener = new CrateClickListener();
        // Icon and title ids come from the core library's resources and the description id from
        // the app's.
        ImageView icon = (ImageView) v.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) v.findViewById(jp.talveren.core.R.id.title);
        TextView desc = (TextView) v.findViewById(R.id.description);

        int iconRes = R.drawable.crates_crates2x;
        icon.setImageResource(iconRes);
        title.setText(R.string.mystery_group_sale);
        desc.setText(R.string.mystery_group_sale_description);

        v.setOnClickListener(listener);

        return v;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("mystery_group_items");
    }

    private class CrateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // The task holds the context weakly, so a closed screen only makes the result get
            // dropped.
            new MysteryGroupLoadTask(context).execute2();
        }

        private class MysteryGroupLoadTask extends DatabaseAgent.DatabaseTaskWithResult<List<MysteryGroupHolder>> {

            public final WeakReference<Context> contextRef;

            public MysteryGroupLoadTask(Context context) {
                // Inner DatabaseTaskWithResult needs an enclosing agent, taken from the
                // application.
                RPGPlusApplication.getDatabaseAgent().super();
                this.contextRef = new WeakReference<Context>(context);
            }

            @Override
            public void onPostExecute2(List<MysteryGroupHolder> holders) {
                Context context = contextRef.get();
                // If the context has been collected, the result is discarded without showing
                // anything.
                if (context == null) {
                    return;
                }

                // Three crate ids with only two groups found locally show no popup at all, rather
                // than a partial one.
                if (GameDataManager.INSTANCE.startupPopups.mCratePopupIds.size() == holders.size()) {
                    MysteryCratePopup popup = new MysteryCratePopup(context, holders);
                    popup.show();
                }

            }

            @Override
            public List<MysteryGroupHolder> doInBackground(DatabaseAdapter databaseAdapter) {
                StartupPopups startupPopups = GameDataManager.INSTANCE.startupPopups;
                // Reads the shared crate id list on the background thread. The same list is
                // compared against the result later.
                return RPGPlusApplication.database.getLocalMysteryGroupsByIds(databaseAdapter, startupPopups.mCratePopupIds);
            }

        }
    }
}
