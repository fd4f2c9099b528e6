package jp.talveren.rpgplus.mvc;

import java.util.Map;

import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.util.TaskObserver;

/**
 * Stand-in for the missing area manager interface: the members its implementation
 * (game.model.area.CCAreaManager) overrides. The area shown, travel to another, and who hears of it.
 */
public interface AreaManager {
    AreaModel current();

    void travelTo(Enum areaType, Map<String, Object> version, TaskObserver progress);

    void add(TravelListener listener);

    void remove(TravelListener listener);
}
