package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * The layout tester's list: one row a field of the generated R.layout class, showing the field's
 * name; the items are the fields themselves.
 */
public class LayoutFieldAdapter extends ArrayAdapter<Field> {

    public LayoutFieldAdapter(Context context, Field[] fields) {
        super(context, android.R.layout.simple_list_item_1, fields);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
