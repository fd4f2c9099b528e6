/*
 * Turns a list of ServerInfo into picker rows, filling a reused row layout through a holder with
 * the server name and, when deploy data exists, its deploy time, branch, IP, short commit and
 * message. The given list is stored by reference, so row positions are its indexes.
 */
package jp.talveren.networksdk.serverpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.networksdk.R$layout;

import unnamed.ServerViewHolder;

/**
 * BaseAdapter subclass used in ServerPicker.java to display server info in the picker dialog.
 */
public class ServerAdapter extends BaseAdapter {
    private final List<ServerInfo> items;
    private final LayoutInflater inflater;

    public ServerAdapter(Context context, List<ServerInfo> pickerSet) {
        items = pickerSet;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row ID is the server's mId, widened to long.
        return items.get(position).mId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById().
        ServerViewHolder holder;

        // Null means there is no recycled row, so one is inflated and its holder is stored as the
        // tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R$layout.server_picker_item, null);
            holder = new ServerViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }

        ServerInfo serverInfo = items.get(position);
        holder.nameText.setText(serverInfo.mName);

        // Without deploy data every field but the name is blanked, so a recycled row never keeps
        // the previous server's text.
        if (serverInfo.mServerDeploy != null) {
            ServerDeploy serverDeploy = serverInfo.mServerDeploy;
            holder.deployTimeText.setText(serverDeploy.mDeployTime);
            holder.branchText.setText(serverDeploy.mGitBranch);

            holder.ipAddressText.setText(serverInfo.mIpAddress);

            // Show at most the first 8 characters of the commit hash.
            String commit;
            if (serverDeploy.mGitCommit != null) {
                // Math.min keeps substring in range: a 40-character hash becomes its first 8
                // characters, while "abc" stays "abc".
                commit = serverDeploy.mGitCommit.substring(0, Math.min(8, serverDeploy.mGitCommit.length()));
            } else {
                commit = "";
            }
            holder.commitText.setText(commit);

            holder.messageText.setText(serverDeploy.mMessage);
        } else {
            holder.deployTimeText.setText("");
            holder.branchText.setText("");
            holder.ipAddressText.setText("");
            holder.commitText.setText("");
            holder.messageText.setText("");
        }
        return convertView;
    }
}
