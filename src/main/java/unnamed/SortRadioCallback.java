/*
 * Radio callback for one sort label. Selecting takes the comparator from the label's tag, inverts
 * it when it is the one already selected, shows a down arrow when inverted or an up arrow
 * otherwise, and reports it to the sort listener. Unselecting clears the highlight and arrow but
 * keeps the remembered comparator.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sort.IUpdateSortType;
import jp.talveren.rpgplus.common.ui.RadioCollection;

public class SortRadioCallback implements RadioCollection.RadioCallback
{
	public final TextView label;
    public final IUpdateSortType sortListener;
	public InventoryComparator selectedComparator;
	
	public SortRadioCallback(TextView label, IUpdateSortType sortListener)
	{
		this.label = label;
        this.sortListener = sortListener;
		this.label.setSelected(false);
		this.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	@Override
	public void onSelected()
	{
		label.setSelected(true);
		Drawable drawable;
		
		InventoryComparator comparator = (InventoryComparator)label.getTag();
		// This is an identity check, and the comparator is remembered across unselection, so
		// selecting this label again after it was unselected still flips the direction.
		if(selectedComparator == comparator)
			selectedComparator.invert();
		else
			selectedComparator = comparator;
		
		if(selectedComparator.isInverted())
			drawable = label.getResources().getDrawable(ResourceIds.getDrawable("arrow_down_white"));
		else
			drawable = label.getResources().getDrawable(ResourceIds.getDrawable("arrow_up_white"));
		
		label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        sortListener.onSortTypeChanged(selectedComparator);
	}

	@Override
	public void onUnselected()
	{
		label.setSelected(false);
		label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}	
}
