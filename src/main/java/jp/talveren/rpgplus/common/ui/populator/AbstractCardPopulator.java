package jp.talveren.rpgplus.common.ui.populator;

import android.content.res.Resources;
import android.view.View;

/**
 * This class is responsible for filling data into an inflated card view.
 */
public abstract class AbstractCardPopulator<T> {

    public final View view;

    public AbstractCardPopulator(View view) {
        this.view = view;
    }

    public abstract void populate(T data);

    public Resources getResources() {
        return view.getResources();
    }
}
