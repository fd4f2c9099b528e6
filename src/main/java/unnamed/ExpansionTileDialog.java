package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.ExpansionRequirement;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;

/**
 * Offers to expand the hood at one expansion tile: shows the money cost and the completion time of
 * the next expansion requirement. Expanding hands an intent of type 27 with the tile's indices to
 * the map screen (or, from another screen, result 1005 to the caller, which finishes); closing
 * deselects the tile.
 */
public class ExpansionTileDialog extends BaseExpansionDialog implements View.OnClickListener {
    public final ExpansionTile tile;

    public ExpansionTileDialog(Activity activity, ExpansionTile tile) {
        super(R.layout.hood_expansion_dialog, activity, activity instanceof MapViewActivity ? (MapViewActivity) activity : null);
        this.tile = tile;
        ExpansionRequirement requirement = CCGameInformation.getInstance().mPlayerMap.nextExpansionRequirement;

        ((TextView) findViewById(R.id.expansion_cost_textview)).setText(String.valueOf(requirement.mMoneyCost));
        // 135 minutes are shown as "2:15:00"; seconds are always 0.
        int hours = requirement.mMinutesToComplete / 60;
        int minutes = requirement.mMinutesToComplete - hours * 60;
        ((TextView) findViewById(R.id.expansion_dialog_complete_time_textview)).setText(String.format("%d:%02d:%02d", hours, minutes, 0));

        findViewById(R.id.base_expand_button).setOnClickListener(this);
        findViewById(R.id.close_dialog_button).setOnClickListener(this);

        // The expand button is held at 60% opacity while pressed.
        final AlphaAnimation pressed = new AlphaAnimation(0.6f, 0.6f);
        pressed.setDuration(0);
        pressed.setFillAfter(true);
        findViewById(R.id.base_expand_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.clearAnimation();
                    v.postInvalidate();
                }
                return false;
            }
        });

        final View parent = findViewById(R.id.parent_layout);
        parent.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.close_dialog_button), parent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_dialog_button) {
            dismiss();
        } else if (id == R.id.base_expand_button) {
            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.type", 27);
            if (tile != null) {
                intent.putExtra("jp.talveren.rpgplus.extras.tileIndexX", tile.mIndexX);
                intent.putExtra("jp.talveren.rpgplus.extras.tileIndexY", tile.mIndexY);
            }
            if (mActivity instanceof MapViewActivity) {
                // Delivered to the running map screen through onNewIntent.
                intent.setClass(mActivity, MapViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivity.startActivity(intent);
            } else {
                mActivity.setResult(1005, intent);
                mActivity.finish();
            }
            // super.dismiss() keeps the tile selected after choosing to expand.
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (tile != null) {
            tile.mSelected = false;
        }
    }
}
