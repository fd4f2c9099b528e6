/*
 * Registry that records every LWF it creates and every LWFData added to it, guarding each set with
 * its own lock. Removals do nothing once released is true, so the sets then keep whatever they
 * hold.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWF;
import com.lorsarix.pure2D.lwf.LWFData;

import java.util.HashSet;

public class LwfManager {
    public static boolean LOG_ENABLED = true;
    public boolean released = false;
    /**
     * Being a HashSet, adding the same data twice keeps a single entry.
     */
    public HashSet<LWFData> datas = new HashSet<>();
    public HashSet<LWF> lwfs = new HashSet<>();

    public LWF createLwf() {
        LWF lwf = new LWF(this);
        synchronized (this.lwfs) {
            this.lwfs.add(lwf);
        }
        return lwf;
    }

    public LWF createLwfWithData(LWFData data) {
        LWF lwf = new LWF(this, data);
        synchronized (this.lwfs) {
            this.lwfs.add(lwf);
        }
        return lwf;
    }

    public void removeData(LWFData data) {
        if (!this.released) {
            synchronized (this.datas) {
                this.datas.remove(data);
            }
        }
    }

    public void removeLwf(LWF lwf) {
        if (!this.released) {
            synchronized (this.lwfs) {
                this.lwfs.remove(lwf);
            }
        }
    }

    public void addData(LWFData data) {
        // Each added data records this manager as its owner before joining the set.
        data.manager = this;
        synchronized (this.datas) {
            this.datas.add(data);
        }
    }
}
