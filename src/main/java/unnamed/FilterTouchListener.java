package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateFilterType;

/**
 * OnTouchListener class that will toggle Views on/off. Each time a View is clicked, it will
 * operate as a toggle and either add or remove the tag of the button to a list of pressed
 * tags. This class is generic and will work with any button with identifying tags.
 */
public class FilterTouchListener implements View.OnTouchListener {
    public final List<String> pressedTags = new ArrayList<String>();
    public final IUpdateFilterType filterListener;

    /**
     * @param receiver The class that will receive the push update event when called.
     */
    public FilterTouchListener(IUpdateFilterType receiver) {
        filterListener = receiver;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Object viewTag = view.getTag();
        // Views without a tag are ignored, but the event is still consumed.
        if (viewTag != null) {
            String filterTag = viewTag.toString();
            boolean isPressed = view.isPressed();
            // ACTION_DOWN updates the list from the state before the toggle; ACTION_UP flips the
            // pressed state and reports. Other actions, including ACTION_CANCEL, change nothing.
            // So a cancelled touch keeps the list change without the flip.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isPressed) {
                        pressedTags.add(filterTag);
                    } else {
                        pressedTags.remove(filterTag);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    view.setPressed(!isPressed);
                    // The receiver gets the live list, not a copy.
                    filterListener.onFilterTypePressed(pressedTags);
                    break;
            }
        }

        // Return true so the event isn't handled by other listeners
        return true;
    }
}
