/*
 * An EventObject holding only its source and delivered through the nested DoneListener callback.
 */
package jp.talveren.rpgplus.game.ui.widget;

import java.util.EventObject;

@SuppressWarnings("serial")
public class DoneEvent extends EventObject {

    public interface DoneListener {
        public void handleDoneEvent(DoneEvent e);
    }

    public DoneEvent(Object source) {
        super(source);
    }
}
