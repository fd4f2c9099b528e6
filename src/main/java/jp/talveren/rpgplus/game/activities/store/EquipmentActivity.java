/*
 * Builds the equipment store screen as a tab host with six category tabs: weapons, armor,
 * accessories, pets, vehicles and grenades. onCreate inflates the shared store layout into the tab
 * content area, sets the title and its font, then builds a custom indicator view for each
 * category. Every tab shows the same store_list view, so the list is shared by all categories. The
 * title font comes from applyFontToLayout, which can only run once onCreate has looked up the
 * title view.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.font.FontManager;

public class EquipmentActivity extends CCTabActivity implements FontUser {

    /**
     * Assigned in onCreate and read by applyFontToLayout; it stays null until the store layout has
     * been inflated and searched, so applying the font any earlier would throw.
     */
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
        Resources resources = getResources();

        // Inflate the content panels (they hold the title, so before its lookup)
        LayoutInflater.from(this).inflate(R.layout.store, tabHost.getTabContentView());

        titleView = (TextView)this.findViewById(R.id.store_title);
        titleView.setText(this.getResources().getString(R.string.equipment_store_title));

        // Must come after the lookup above, because applyFontToLayout dereferences titleView.
        applyFontToLayout();

        // Handle weapons
        String indicator = getResources().getString(R.string.weapons);
        // Inflated with a null parent so each tab gets its own indicator view; one view cannot be
        // reused across tabs because a view can have only one parent.
        View tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        TextView tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        // Only this first tab gets the selected drawable, which matches setCurrentTab(0) at the
        // end; nothing in this class swaps the drawables when the user picks another tab.
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_silver_tab_button_selected));

        // The tab tag is the localized label, and the content is the shared list id, so switching
        // tabs shows the same view rather than a separate one per category.
        TabSpec tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Handle armor
        indicator = getResources().getString(R.string.armor);
        tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_silver_tab_button));

        tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Handle accessories
        indicator = getResources().getString(R.string.accessories);
        tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_silver_tab_button));

        tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Handle pets
        indicator = getResources().getString(R.string.pets);
        tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_silver_tab_button));

        tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Handle vehicles
        indicator = getResources().getString(R.string.vehicles);
        tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_silver_tab_button));

        tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Handle grenades
        indicator = getResources().getString(R.string.grenades);
        tabview = getLayoutInflater().inflate(R.layout.shared_tab_widget, null);
        tabText = (TextView)tabview.findViewById(R.id.tab_widget_text);
        tabText.setText(indicator);
        tabText.setTypeface(FontManager.getAardvarkFont());
        // The last tab uses the grey drawable instead of the silver one used by the four tabs
        // before it.
        tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.shared_grey_tab_button));
        tabSpec = tabHost.newTabSpec(indicator).setIndicator(tabview).setContent(R.id.store_list);
        tabHost.addTab(tabSpec);

        // Selects the weapons tab, the one drawn with the selected background.
        tabHost.setCurrentTab(0);
    }

    /**
     * Closes the store and returns to the previous activity.
     */
    public void onBackImageButtonClick(View v) {
        this.finish();
    }

    /**
     * Uses a different font from the tab labels, which get the Aardvark font in onCreate.
     */
    @Override
    public void applyFontToLayout() {
        titleView.setTypeface(FontManager.getRubberFont());
    }
}
