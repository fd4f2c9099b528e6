/*
 * Orders ServerInfo objects alphabetically by name, ignoring case.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.networksdk.serverpicker.ServerDataDownloadTask;

public class NameComparator2 implements Comparator {

    public NameComparator2(ServerDataDownloadTask serverdatadownloadtask) {

    }

    @Override
    public int compare(Object obj, Object obj1) {
        // A non-ServerInfo argument throws ClassCastException, and a null name throws
        // NullPointerException.
        ServerInfo serverinfo = (ServerInfo) obj;
        ServerInfo serverinfo1 = (ServerInfo) obj1;
        return serverinfo.name.compareToIgnoreCase(serverinfo1.name);
    }
}
