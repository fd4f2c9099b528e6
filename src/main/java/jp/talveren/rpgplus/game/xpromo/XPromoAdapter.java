/*
 * Backs a list of cross-promotion rows, each showing an item's name, description, icon and either
 * a play or an install button. The constructor sorts the given items by priority, and getView
 * builds every row from getItem and the item's current creative. Whether the game's package is
 * present on the device decides which button is shown. The shown button is tagged with its row
 * position, and onClick reads that tag back to find the item and act on its creative.
 */
package jp.talveren.rpgplus.game.xpromo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.ui.StyleableButton;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.services.assets.impl.RequestTask;
import jp.talveren.rpgplus.services.assets.impl.XPromoInstallTask;

public class XPromoAdapter extends BaseAdapter implements OnClickListener {

    private static final String TAG = XPromoAdapter.class.getSimpleName();

    /**
     * Starts as an empty list, so getCount returns 0 when the constructor gets null.
     */
    private List<XPromoItem> items = new ArrayList<XPromoItem>();

    private Context context;

    public XPromoAdapter(Context context, List<XPromoItem> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
            // Sorts ascending by mPriority, so lower numbers come first: priorities 3, 1, 2 become
            // 1, 2, 3. The caller's own list is reordered, since this.items is the same reference.
            Collections.sort(this.items, new Comparator<XPromoItem>() {
                @Override
                public int compare(XPromoItem item1, XPromoItem item2) {
                    int priority1 = item1.mPriority;
                    int priority2 = item2.mPriority;
                    return priority1 - priority2;
                }
            });
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for a position past the end instead of throwing.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position in the sorted list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and attachToRoot is false so the ListView adds the
        // row itself.
        final View promoItem = layoutInflater.inflate(R.layout.xpromo_item, parent, false);
        ImageView xPromoIcon = (ImageView) promoItem.findViewById(R.id.xpromo_icon);
        TextView xPromoTitle = (TextView) promoItem.findViewById(R.id.xpromo_title);
        TextView xPromoDescription = (TextView) promoItem.findViewById(R.id.xpromo_description);
        StyleableButton installButton = (StyleableButton) promoItem.findViewById(R.id.xpromo_install_btn);
        StyleableButton playButton = (StyleableButton) promoItem.findViewById(R.id.xpromo_play_btn);

        final XPromoItem item = (XPromoItem) getItem(position);
        xPromoTitle.setText(item.mName);
        xPromoDescription.setText(item.mDescription);

        FormatUtil.scaleTextInView(xPromoDescription, 0, 0, 400, 30, true);

        XPromoCreative creative = item.getCreative();

        xPromoIcon.setImageBitmap(item.getIcon());

        // mCheckGameUrl holds the package name taken from the creative's check URL, and it decides
        // which of the two buttons stays visible.
        if (isPackageInstalled(creative.mCheckGameUrl)) {
            installButton.setVisibility(View.GONE);
            playButton.setText(creative.mPlayText);
            playButton.setOnClickListener(this);
            // The tag carries the row position, which onClick casts back to Integer to look up the
            // item.
            playButton.setTag(position);
        } else {
            playButton.setVisibility(View.GONE);
            installButton.setText(creative.mInstallText);
            installButton.setOnClickListener(this);
            installButton.setTag(position);
        }

        return promoItem;
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, which maps to
     * false.
     */
    private boolean isPackageInstalled(String url) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        XPromoItem item = (XPromoItem) getItem(position);
        XPromoCreative creative = item.getCreative();
        String checkGameUrl = creative.mCheckGameUrl;

        // The clicked button's id tells an install click from a play click.
        switch (view.getId()) {
            case R.id.xpromo_install_btn:
                // The install task receives the whole creative, not just one URL.
                RequestTask.runAsyncTask(new XPromoInstallTask(context), creative);
                break;

            case R.id.xpromo_play_btn:
                // A request to the play URL goes out before the game is launched;
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, and then nothing starts.
                RequestTask.runAsyncTask(new RequestTask(), creative.mPlayUrl);
                try {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(checkGameUrl);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // No activity could be started for the game
                }
                break;

        }
    }
}
