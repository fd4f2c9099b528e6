/*
 * Periodic refresh step that runs only while the host's weakly held list view is still reachable.
 * It first reposts the host's refresh task after the host's interval. It then ticks the timer text
 * view inside each configured cell of every currently attached child row. Once the view is
 * cleared, the task stops reposting itself, which ends the refresh cycle.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

public class TimerRefreshTask2 implements Runnable {

        public final PeriodicViewUpdater host;

        public TimerRefreshTask2(PeriodicViewUpdater host) {
            this.host = host;
        }

        @Override
        public void run() {
            // The view is held weakly, so get returns null once it has been collected.
            AdapterView<?> listView = (AdapterView<?>) PeriodicViewUpdater.getViewRef(host).get();
            if (listView != null) {
                // schedule the next refresh
                PeriodicViewUpdater.getHandler(host).postDelayed(PeriodicViewUpdater.getRefreshTask(host),
                        PeriodicViewUpdater.getIntervalMillis(host));

                // Only children currently attached to the list are visited, so off-screen rows are
                // not ticked.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View view = listView.getChildAt(i);
                    for (int j : PeriodicViewUpdater.getViewIds(host)) {
                        View cell = view.findViewById(j);

                        TimerTextView time = (FormattingTimerTextView) cell.findViewById(PeriodicViewUpdater.timerTextId);
                        // Cells without a timer view are skipped.
                        if (time != null) {
                            time.tick();
                        }
                    }
                }
            }
        }
    }
