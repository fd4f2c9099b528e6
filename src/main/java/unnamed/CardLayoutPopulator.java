package unnamed;

import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.uilib.text.AutoResizeTextView;

/**
 * Ignores the card data and only forces the card's view tree to be measured and laid out again.
 */
public class CardLayoutPopulator extends AbstractCardPopulator<CardSubject>{

	public CardLayoutPopulator(View view) {
		super(view);
	}

	@Override
	public void populate(CardSubject data) {
		//Make sure sub-level layout is recalculated
		if(this.view instanceof ViewGroup){
			forceLayoutAll((ViewGroup) this.view);
		}
	}
	
	/**
	 * Forces all nested view groups and auto-resizing text views in group to be laid out again.
	 */
	public static void forceLayoutAll(ViewGroup group){
		int count = group.getChildCount();
		for(int i = 0; i < count; i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup){
				// Each nested group is flagged before recursing, so every level gets re-laid out.
				// Leaves other than AutoResizeTextView are not touched.
				child.forceLayout();
				forceLayoutAll((ViewGroup)child);
			} else if (child instanceof AutoResizeTextView){
				child.forceLayout();
			}
		}
	}

}
