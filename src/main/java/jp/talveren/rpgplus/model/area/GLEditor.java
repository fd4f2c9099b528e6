/*
 * Routes changes to area views and subdivisions through whichever thread calls applyAll with a
 * renderer and GL context. Each static queueing method wraps its arguments in a GLEdit command and
 * appends it to one shared queue under the lock. Nothing in a view changes until applyAll runs the
 * queued commands in the order they were added. clearAll drops queued commands without running
 * them, and the private constructor leaves only the static members usable.
 */
package jp.talveren.rpgplus.model.area;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

import unnamed.MoveObjectBetweenSubdivisions;
import unnamed.MoveObjectToFront;

/**
 *
 * Queues edits from other threads until they are applied with a renderer and GL context
 */
public class GLEditor {
    /**
     * Every read and write of this list happens while holding lock.
     */
    private final static List<GLEdit> edits = new ArrayList<GLEdit>();
    /**
     * The lock is reentrant, so an edit whose apply calls a queueing method on the same thread
     * does not deadlock. applyAll holds it for the whole batch, so queueing from other threads
     * waits until the batch ends.
     */
    private final static Lock lock = new ReentrantLock();

    private GLEditor() {
    }
    
    /**
     * Removes all GLEdits.
     */
    public static void clearAll(){
        try{
            // Discarded commands never run, so their adds and removals never reach the views.
            lock.lock();
            edits.clear();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            lock.unlock();
        }
    }

    /**
     * Applies and removes all queued edits.
     */
    public static void applyAll(MapViewRenderer mapViewRenderer, GL10 gl) {
        try {
            lock.lock();
            // The queue is emptied before applying, so an edit queued from apply waits for the
            // next call. An edit that throws is printed and not retried.
            List<GLEdit> pending = new ArrayList<GLEdit>(edits);
            edits.clear();
            for (GLEdit edit : pending) {
                try {
                    edit.apply(mapViewRenderer, gl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void addAnimating(GameAreaView areaView, MapItem item) {
        try {
            lock.lock();
            edits.add(new AddAnimatingItem(areaView, item));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Order matters: addMapItem followed by removeMapItem for the same item before applyAll adds
     * the item and then removes it.
     */
    public static void addMapItem(GameAreaView areaView, MapItem item) {
        try {
            lock.lock();
            edits.add(new AddMapItem(areaView, item));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void removeMapItem(GameAreaView areaView, MapItem item) {
        try {
            lock.lock();
            edits.add(new RemoveMapItem(areaView, item));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The two addObject overloads differ only by target: this one uses the area view's add, and
     * the next one uses the subdivision's addUnsafe.
     */
    public static void addObject(CCMapObject object, GameAreaView areaView) {
        try {
            lock.lock();
            edits.add(new AddObjectToAreaView(object, areaView));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void addObject(CCMapObject object, CDSubdivision subdivision) {
        try {
            lock.lock();
            edits.add(new AddObjectToSubdivision(object, subdivision));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void removeObject(CCMapObject object, GameAreaView areaView) {
        try {
            lock.lock();
            edits.add(new RemoveObjectFromAreaView(object, areaView));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void removeObject(CCMapObject object, CDSubdivision subdivision) {
        try {
            lock.lock();
            edits.add(new RemoveObjectFromSubdivision(object, subdivision));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void moveObjectToFront(CCMapObject object, GameAreaView areaView) {
        try {
            lock.lock();
            edits.add(new MoveObjectToFront(object, areaView));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes no arguments; the hood is rebuilt from the game information read when the edit is
     * applied, not when it is queued.
     */
    public static void expandHood() {
        try {
            lock.lock();
            edits.add(new ExpandHood());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void reSortSubdivision(GameAreaView areaView) {
        try {
            lock.lock();
            edits.add(new ReSortSubdivision(areaView));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The object and both subdivisions are captured now; an edit queued later for the same object
     * runs after this one.
     */
    public static void moveObject(CCMapObject object, CDSubdivision oldSubdivision, CDSubdivision newSubdivision) {
        try {
            lock.lock();
            edits.add(new MoveObjectBetweenSubdivisions(object, oldSubdivision, newSubdivision));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
