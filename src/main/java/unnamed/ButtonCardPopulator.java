/*
 * Makes a card view clickable: populate ignores the item and attaches the listener given at
 * construction to the populator's root view, so each populate call binds the same handler.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class ButtonCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final View.OnClickListener listener;

    public ButtonCardPopulator(View parent, View.OnClickListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void populate(CardSubject item) {
        view.setOnClickListener(listener);
    }
}
