/*
 * List adapter with one row per server entry, showing its name, IP, URL, last deploy time and
 * message, branch and commit hash. getView recycles rows: it inflates a new row only when no
 * convert view is passed. The row's tag caches a view holder, so later binds skip the findViewById
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.networksdk.R;

public class ServerPickerAdapter extends BaseAdapter {

    public final List<ServerInfo> items;
    public final LayoutInflater inflater;

    public ServerPickerAdapter(Context context, List<ServerInfo> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's id field.
        return this.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the row's root are not
            // applied from a parent.
            convertView = this.inflater.inflate(R.layout.server_picker_item, null);
            holder = new ServerItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Any recycled row carries the holder attached when it was inflated here.
            holder = (ServerItemViewHolder) convertView.getTag();
        }

        // Every text field is set on each bind, because a recycled row still shows the previous
        // item's text.
        ServerInfo item = this.items.get(position);
        holder.nameView.setText(item.name);
        holder.ipView.setText(item.ipAddress);
        holder.urlView.setText(item.server);
        holder.lastDeployTimeView.setText(item.timestamp);
        holder.lastDeployMessageView.setText(item.message);
        holder.branchView.setText(item.gitBranch);
        holder.gitHashView.setText(item.gitCommit);
        return convertView;
    }

    /**
     * Caches the seven text views of one row, looked up once when the row is inflated.
     */
    private class ServerItemViewHolder {

        public TextView nameView;
        public TextView lastDeployMessageView;
        public TextView lastDeployTimeView;
        public TextView ipView;
        public TextView urlView;
        public TextView branchView;
        public TextView gitHashView;

        public ServerItemViewHolder(View rootView) {
            this.nameView = (TextView) rootView.findViewById(R.id.server_name);
            this.lastDeployMessageView = (TextView) rootView.findViewById(R.id.server_last_deploy_message);
            this.lastDeployTimeView = (TextView) rootView.findViewById(R.id.server_last_deploy_time);
            this.ipView = (TextView) rootView.findViewById(R.id.server_ip);
            this.urlView = (TextView) rootView.findViewById(R.id.server_url);
            this.branchView = (TextView) rootView.findViewById(R.id.server_branch);
            this.gitHashView = (TextView) rootView.findViewById(R.id.server_git_hash);
        }
    }
}
