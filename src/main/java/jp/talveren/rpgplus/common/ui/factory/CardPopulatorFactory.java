/*
 * Creates a card populator bound to a given view, typed to the same card subject as the populator.
 */
package jp.talveren.rpgplus.common.ui.factory;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public interface CardPopulatorFactory<T extends CardSubject> {

    AbstractCardPopulator<T> createCardPopulator(View view);
}
