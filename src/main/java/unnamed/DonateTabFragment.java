/*
 * Tab-host fragment for the faction donate screen: creating its view inflates the layout, sets up
 * the tab host and then the views, and the fragment acts as its own tab-change listener. On each
 * tab change the selected tab's name text is coloured gold and every other tab's sand, and the
 * keyboard is hidden whenever a tab other than the donate one is selected.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import jp.talveren.uilib.text.CustomTextView;

public class DonateTabFragment extends TabHostFragment implements TabHost.OnTabChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("faction_donate"), container, false);
        setupTabHost(v);
        setupViews();
        return v;
    }

    public void setupViews() {
        throw null;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids are compared with the localized faction_donate string, so the donate tab's id
        // must equal that string for the keyboard to stay up on it.
        if (!tabId.equals(getString(ResourceIds.getString("faction_donate")))) {
            hideKeyboard();
        }
        TabWidget tabWidget = getTabWidget2();
        int currentTab = getCurrentTab();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View currentTabView = tabWidget.getChildAt(i);
            // Each tab indicator view must contain a CustomTextView with the id name, or the cast
            // or the colour call fails.
            CustomTextView tv = (CustomTextView) currentTabView.findViewById(ResourceIds.getId("name"));
            if (i == currentTab) {
                CommonUtils.setTextColorByName("gold", getResources(), tv);
            } else {
                CommonUtils.setTextColorByName("sand", getResources(), tv);
            }
        }
    }
}
