/*
 * Runnable that gives the battle list protocol's controller a new list of rivals and then notifies
 * it that the data changed.
 */
package unnamed;

import java.util.List;

public class WallAdapterRefresher implements Runnable {
    public final BattleListProtocol protocol;
    public final List list;

    public WallAdapterRefresher(BattleListProtocol protocol, List list) {
        this.protocol = protocol;
        this.list = list;
    }


    @Override
    public void run() {
        // The rivals are set before the notification, so the refresh uses the new list.
        BattleListProtocol.getBattleController(protocol).setRivals(list);
        BattleListProtocol.getBattleController(protocol).notifyDataSetChanged();
    }
}
