/*
 * Handles a user dragging a split slider in a DonateAdapter row. It divides totalAmount into left
 * and right parts shown in two text fields, then sets the row's seek bar from the amount already
 * donated at this row's index.
 */
package unnamed;

import android.widget.EditText;
import android.widget.SeekBar;

public class SplitSliderListener implements SeekBar.OnSeekBarChangeListener{

    public final DonateAdapter owner;
    public final DonateAdapter.DonateViewHolder holder;
    public final int index;
    public final long totalAmount;
    public final EditText leftText;
    public final EditText rightText;

    public SplitSliderListener(DonateAdapter owner, long totalAmount, EditText left, EditText right, int index, DonateAdapter.DonateViewHolder holder) {
        this.owner = owner;
        this.totalAmount = totalAmount;
        this.leftText = left;
        this.rightText = right;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled here, and the setProgress call below reports fromUser as
        // false, so it does not re-enter this branch.
        if (fromUser) {
            // With totalAmount 1000 and progress 25, left is 1000 * 0.25 = 250 and right is 750.
            // The right part takes the remainder, so the two always sum to totalAmount.
            long leftValue = (long) (totalAmount * (progress / (float) 100));
            long rightValue = totalAmount - leftValue;

            leftText.setText(NumberFormatter.format(leftValue));
            rightText.setText(NumberFormatter.format(rightValue));

            long donated = DonateAdapter.currentDonationAt(owner, index);
            int percent;
            // A zero total is special-cased so it is never divided by; otherwise 300 donated out
            // of 1000 gives 30.
            if (totalAmount == 0) {
                percent = 0;
            } else {
                percent = (int) (donated / (float) totalAmount * 100);
            }
            holder.seekBar.setProgress(percent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Ignored
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ignored
    }
}
