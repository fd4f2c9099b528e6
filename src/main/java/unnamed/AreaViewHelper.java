package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

/**
 * Queues edits of area views from other threads until the renderer applies them with its GL
 * context. Edits run in the order they were added.
 */
public class AreaViewHelper {
    private static final List<GLEdit> edits = new ArrayList<GLEdit>();
    private static final Lock lock = new ReentrantLock();

    private AreaViewHelper() {
    }

    /** Drops the queued edits unapplied (the area they were queued for is gone). */
    public static void reset() {
        lock.lock();
        try {
            edits.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Applies and removes all queued edits. If an edit throws, the exception is printed and the
     * remaining edits are still applied.
     */
    public static void applyToAll(ParticleMapRenderer renderer, GL10 gl) {
        lock.lock();
        try {
            for (GLEdit edit : edits) {
                try {
                    edit.apply(renderer, gl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            edits.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues moving the object in front of the others of the area view.
     */
    public static void attach(MapObject object, GameAreaView areaView) {
        lock.lock();
        try {
            edits.add(new MoveToFrontEdit(object, areaView));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues removing the object from the region's item list.
     */
    public static void remove(MapObject object, MapRegion region) {
        lock.lock();
        try {
            edits.add(new ItemRemover(object, region));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues adding the object to the region's item list; an object already there is not added
     * again.
     */
    public static void add(MapObject object, MapRegion region) {
        lock.lock();
        try {
            edits.add(new SceneEditAction(object, region));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues adding the object to the area view.
     */
    public static void updateArea(final MapObject object, final GameAreaView areaView) {
        lock.lock();
        try {
            edits.add(new GLEdit() {
                @Override
                public void apply(ParticleMapRenderer renderer, GL10 gl) {
                    areaView.add(object);
                }
            });
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues adding the loot item to the area view's loot items, which draw moves until they arrive.
     */
    public static void addLoot(final MapLootItem item, final GameAreaView areaView) {
        lock.lock();
        try {
            edits.add(new GameAreaAddListener(areaView, item));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues removing the object from the area view.
     */
    public static void removeFromArea(final MapObject object, final GameAreaView areaView) {
        lock.lock();
        try {
            edits.add(new GLEdit() {
                @Override
                public void apply(ParticleMapRenderer renderer, GL10 gl) {
                    areaView.remove(object);
                }
            });
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues rebuilding the ground from the current player map; this needs the GL context.
     */
    public static void redraw() {
        lock.lock();
        try {
            edits.add(new GLEdit() {
                @Override
                public void apply(ParticleMapRenderer renderer, GL10 gl) {
                    GameServices.getGround().initialize(gl);
                }
            });
        } finally {
            lock.unlock();
        }
    }
}
