/*
 * Lists every field declared in the app's generated R.layout class and, when one is tapped, opens
 * LayoutTestDisplayActivity on that layout id. Fields are found by reflection at startup and
 * handed to LayoutFieldAdapter, which backs the list. A tap toasts the field name and sends the
 * field's int value as the "layout" extra.
 */
package jp.talveren.rpgplus.game.activities.tool;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Field;

import jp.talveren.rpgplus.R;
import unnamed.LayoutFieldAdapter;

public class LayoutTestorActivity extends ListActivity implements View.OnClickListener {

    private LayoutFieldAdapter fieldAdapter;
    private Class<?> layoutClass;
    private Field[] layoutFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_testor);
        loadLayoutFields();
        showFieldList();
    }

    private void loadLayoutFields() {

        final Context applicationContext = getApplicationContext();
        final ListView listView = getListView();

        try {
            // Builds the binary name of the nested layout class from the app's package name; the $
            // separates a nested class from its outer class in that form.
            layoutClass = Class.forName(getPackageName() + ".R$layout");
            layoutFields = layoutClass.getDeclaredFields();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        fieldAdapter = new LayoutFieldAdapter(this, layoutFields);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng) {
                Field itemAtPosition = (Field) listView.getItemAtPosition(position);
                Toast.makeText(applicationContext, itemAtPosition.getName(), Toast.LENGTH_LONG).show();
                openLayoutTest(itemAtPosition);
            }
        });
    }

    private void showFieldList() {
        setListAdapter(fieldAdapter);
    }

    final void openLayoutTest(Field field) {

        Integer integer = -1;
        Intent intent = new Intent(this, LayoutTestDisplayActivity.class);

        try {
            // R.layout fields are static, so getInt ignores its argument and returns the resource
            // id stored in the field.
            intent.putExtra("layout", field.getInt(integer));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // If reading the field fails, the intent still starts without the extra, and
        // LayoutTestDisplayActivity then finishes on its -1 default.
        startActivity(intent);
    }
    
    @Override
    public void onClick(View arg0) {
    }   
}
