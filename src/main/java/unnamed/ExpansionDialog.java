package unnamed;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.ExpansionRequirement;

public class ExpansionDialog extends ConfirmDialog {

    public ExpansionOverlay tile;

    public ExpansionDialog(Activity parent, ExpansionOverlay tile) {
        super(R.layout.hood_expansion_dialog, parent);
        this.tile = tile;
        // The requirement comes from global game state and must be present. Its money cost is
        // shown formatted by NumberFormatter.
        ExpansionRequirement nextExp = GameDataManager.INSTANCE.playerMap.nextExpansionRequirement;
        ((TextView) findViewById(R.id.expansion_cost_textview)).setText(NumberFormatter.format(nextExp.mMoneyCost));
        TextView completeTime = (TextView) findViewById(R.id.expansion_dialog_complete_time_textview);
        int minutesToComplete = nextExp.mMinutesToComplete;
        // Minutes become hours:minutes:00. For 135 minutes, 135 / 60 = 2 and 135 - 120 = 15,
        // giving "2:15:00".
        completeTime.setText(String.format("%d:%02d:%02d", minutesToComplete / 60, minutesToComplete - (minutesToComplete / 60) * 60, 0));
        TileSelectClickListener selectListener = new TileSelectClickListener(this, parent);
        findViewById(R.id.base_expand_button).setOnClickListener(selectListener);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        // Equal start and end alpha with zero duration and fill-after gives a fixed 60% opacity
        // state for the touch listener to apply, with no fade.
        final AlphaAnimation touchDown = new AlphaAnimation(0.6f, 0.6f);
        touchDown.setDuration(0);
        touchDown.setFillAfter(true);
        PressFadeClickTouchListener listener = new PressFadeClickTouchListener(this, touchDown);
        findViewById(R.id.base_expand_button).setOnTouchListener(listener);
    }

    public static ExpansionOverlay getTile(ExpansionDialog popup) {
        return popup.tile;
    }

    @Override
    public void dismiss() {
        // The tile may have been set to null through setTile. The highlight is cleared before the
        // base dismiss runs.
        if (tile != null) {
            tile.highlighted = false;
        }
        super.dismiss();
    }

    public static ExpansionOverlay setTile(ExpansionDialog expansionDialog, ExpansionOverlay tile) {
        expansionDialog.tile = tile;
        return tile;
    }
}
