/*
 * Displays the layout resource whose id is passed in the "layout" intent extra.
 */
package jp.talveren.rpgplus.game.activities.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class LayoutTestDisplayActivity extends Activity implements View.OnClickListener {

    int layoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        layoutId = getIntent().getIntExtra("layout", -1);
        
        // -1 is the getIntExtra default, so a missing extra ends the activity before any content
        // is set.
        if (layoutId == -1) {
            finish();
        } else {
            setContentView(layoutId);
        }        
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
