/*
 * Backs a list of LabeledFlag rows for a MonumentUpgradeRewardsFragment, where each row shows its
 * label and a marker that is visible only when the flag is enabled. items starts as an empty list
 * and is public, so it can be replaced; getCount and getItem treat null as empty. The inflater
 * comes from the host fragment's activity, so rows can only be created while the fragment is
 * attached.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;

public class RewardsAdapter extends BaseAdapter {

        public final MonumentUpgradeRewardsFragment host;
        /**
         * Replacing this list does not refresh the list view by itself.
         */
        public List<LabeledFlag> items;

        public RewardsAdapter(MonumentUpgradeRewardsFragment host) {
            this.host = host;
            this.items = new ArrayList<LabeledFlag>();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            if (items == null) {
                return null;
            }
            return items.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();

                // getActivity is called per new row, so it must not be null when the list lays
                // out.
                LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.getLayout("ac_monument_building_upgrade_rewards_item"), parent, false);

                viewHolder.newLabel = convertView.findViewById(ResourceIds.getId("rewards_item_new_label"));
                viewHolder.nameText = (CustomTextView) convertView.findViewById(ResourceIds.getId("rewards_item_name"));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LabeledFlag row = items.get(position);

            // Both branches set visibility, so a recycled row never keeps the previous row's
            // marker state. INVISIBLE keeps the marker's space, so names stay aligned.
            if (row.enabled) {
                viewHolder.newLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newLabel.setVisibility(View.INVISIBLE);
            }

            viewHolder.nameText.setText(row.label);

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        private static class ViewHolder {
            public View newLabel;
            public CustomTextView nameText;
        }
    }
