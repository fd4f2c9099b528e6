/*
 * Implements AreaManager with empty bodies: current always returns null, and travelTo, add and
 * remove do nothing, so no area, travel or listener state is kept.
 */
package jp.talveren.rpgplus.game.model.area;

import java.util.Map;

import jp.talveren.rpgplus.mvc.AreaManager;
import jp.talveren.rpgplus.mvc.TravelListener;
import jp.talveren.rpgplus.util.TaskObserver;

public class CCAreaManager implements AreaManager {

    @Override
    public AreaModel current() {
        return null;
    }

    @Override
    public void travelTo(Enum areaType, Map<String, Object> version, TaskObserver progress) {

    }

    @Override
    public void add(TravelListener listener) {

    }

    @Override
    public void remove(TravelListener listener) {

    }

}
