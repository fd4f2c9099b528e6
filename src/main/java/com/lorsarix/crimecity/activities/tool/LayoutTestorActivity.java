/*
 * Lists the fields of the app's generated R layout class, found through reflection, in a ListView.
 * Tapping an entry shows the field's name in a toast and opens LayoutTestDisplayActivity with that
 * field's int value as the layout id.
 */
package com.lorsarix.crimecity.activities.tool;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Field;

import jp.talveren.modernwar.R;

public class LayoutTestorActivity extends ListActivity implements View.OnClickListener {
    private ReflectionFieldAdapter adapter;
    private Field[] declaredFields;
    private Class<?> Rlayout;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_tool);

        bindViews();
        populateViews();
    }

    private void bindViews() {
        final Context context = getApplicationContext();
        final ListView lv = getListView();
        
        try {
            // Nested classes are loaded by their binary name, which uses '$' rather than '.'.
            Rlayout = Class.forName(getPackageName() + ".R$layout");
            declaredFields = Rlayout.getDeclaredFields();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        adapter = new ReflectionFieldAdapter(this, declaredFields);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng) {
                // The list items are Field objects, so the adapter must return the Field itself
                // for each position.
                Field selectedField = (Field) lv.getItemAtPosition(position);
                Toast toast = Toast.makeText(context, selectedField.getName(), Toast.LENGTH_LONG);
                toast.show();
                
                openSelectedView(selectedField);
            }
        });
    }

    private void populateViews() {
        setListAdapter(adapter);
    }
    
    private void openSelectedView(Field selectedField) {
        Integer layoutId = -1;
        Intent intent = new Intent(this, LayoutTestDisplayActivity.class);
        try {
            // R layout fields are static, so getInt ignores its argument and layoutId only fills
            // that slot. If this throws, the extra is not set and the display activity finishes on
            // its -1 default.
            intent.putExtra("layout", selectedField.getInt(layoutId));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs even after a reflection error.
        startActivity(intent);
    }

    @Override
    public void onClick(View arg0) {
    }
}
