/*
 * Builds the equipment store screen as a tab host with six category tabs: guns, melee, explosives,
 * armor, vehicles and loot. onCreate first sets and styles the title, then inflates one shared
 * content layout into the tab host so that every tab can name the same list view as its content.
 * Each tab gets its own freshly inflated indicator view, with a label and a background that
 * depends on its place in the row. A back button handler closes the activity.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCTabActivity;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;

import jp.talveren.modernwar.R;

public class EquipmentActivity extends CCTabActivity implements FontUser {

	/**
	 * Assigned in onCreate. It must be set before applyFontToLayout runs, because that method
	 * dereferences it without a null check.
	 */
	private TextView title_top;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This lookup and the font call below depend on super.onCreate having run first, so keep
        // that call at the top.
        title_top = (TextView)findViewById(R.id.title_top_textview);
        title_top.setText("EQUIPMENT");      
        applyFontToLayout();
        
        TabHost tabHost = getTabHost();
        Resources res = getResources();

		// inflate the shared tab content into the tab host
		LayoutInflater.from(this).inflate(R.layout.profile_inventory_detail_view, tabHost.getTabContentView());
           

        // Tab for guns
        String firstTab = getResources().getString(R.string.store_equipment_guns_text);
        // Inflating with a null parent gives a detached view, which setIndicator then hands to the
        // tab host. The first tab gets the left corner background, the next four get the middle
        // one and the last gets the right corner.
        View indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget,null);
        TextView name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(firstTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_left_corner));

        // All six specs point at the same list view id, so one list view serves every tab. Each
        // tag is the localized label text, so two categories with equal labels would share a tag.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(firstTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);
        
        // Tab for melee
        String secondTab = getResources().getString(R.string.store_equipment_melee_text);
        // The indicator and name_label variables are reused, but each inflate creates a new view,
        // so earlier tabs keep their own indicators.
        indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget,null);
        name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(secondTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_middle));

        tabSpec = tabHost.newTabSpec(secondTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);

        // Tab for explosives
        String thirdTab = getResources().getString(R.string.store_equipment_explosives_text);
        indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget, null);
        name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(thirdTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_middle));
        tabSpec = tabHost.newTabSpec(thirdTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);

        // Tab for armor
        String fourthTab = getResources().getString(R.string.store_equipment_armor_text);
        indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget,null);
        name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(fourthTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_middle));
        tabSpec = tabHost.newTabSpec(fourthTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);

        // Tab for vehicles
        String fifthTab = getResources().getString(R.string.store_equipment_vehicles_text);
        indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget,null);
        name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(fifthTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_middle));
        tabSpec = tabHost.newTabSpec(fifthTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);

        // Tab for loot
        String sixthTab = getResources().getString(R.string.store_equipment_loot_text);
        indicator = getLayoutInflater().inflate(R.layout.custom_tab_widget,null);

        name_label = (TextView)indicator.findViewById(R.id.tab_id_textview);
        name_label.setText(sixthTab);
        name_label.setTypeface(FontManager.getAardvarkFont());
        // The right corner background closes the row, matching the left corner on the first tab.
        name_label.setBackgroundDrawable(res.getDrawable(R.drawable.button_tab_right_corner));

        tabSpec = tabHost.newTabSpec(sixthTab).setIndicator(indicator).setContent(R.id.profile_inventory_detail_listview);
        tabHost.addTab(tabSpec);
        
        // open on the first tab
        tabHost.setCurrentTab(0);

   }

	/**
     * Parent's back/exit button handler
     */
    public void onBackImageButtonClick(View target) {
    	// we are done with this activity
        finish();
    }

	/**
	 * Styles only the title. The tab labels get their font inline while onCreate builds them, so a
	 * font change here does not reach the tabs.
	 */
	public void applyFontToLayout() {
		title_top.setTypeface(FontManager.getRubberFont());
	}
}
