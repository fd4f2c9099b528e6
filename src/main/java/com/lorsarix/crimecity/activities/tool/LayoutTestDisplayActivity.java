/*
 * Displays the layout resource whose id arrives in the "layout" extra, and finishes at once when
 * the extra is missing; onClick also finishes it.
 */
package com.lorsarix.crimecity.activities.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LayoutTestDisplayActivity extends Activity implements View.OnClickListener {
    int LayoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // -1 is the default that means no layout was supplied.
        LayoutId = intent.getIntExtra("layout", -1);
        if (LayoutId == -1) {
            finish();
        } else {
            setContentView(LayoutId);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
