/*
 * LiveData subclass whose setValue checks for the main thread, bumps the version, stores the value
 * and dispatches it to observers.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        // just accessibility
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        assertMainThread("setValue");
        mVersion++;
        mData = value;
        dispatchingValue(null);
    }
}
