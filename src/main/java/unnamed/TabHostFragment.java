package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabWidget;

import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * A fragment that hosts tabs of child fragments. Subclasses inflate a layout holding a
 * CustomFragmentTabHost at android.R.id.tabhost and a container with id "realtabcontent", and pass
 * it to setupTabHost before adding tabs. Until then tabHost is null.
 */
public class TabHostFragment extends Fragment {
    public CustomFragmentTabHost tabHost;
    /**
     * The arguments given to this fragment, kept for subclasses that hand them on to their tabs.
     */
    public Bundle mArguments;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }

    /**
     * Finds the tab host in root and sets it up with the child fragment manager, so the tab
     * fragments live inside this fragment.
     */
    public void setupTabHost(View root) {
        tabHost = (CustomFragmentTabHost) root.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), ResourceIds.getId("realtabcontent"));
    }

    /**
     * Adds a tab showing tabView; a click on it loads a new fragmentClass with args.
     */
    public void addTabWithArgs(View tabView, String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabView.setTag(tag);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabView);
        tabHost.addTab(tabSpec, fragmentClass, args);
    }

    public String getCurrentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    public TabWidget getTabWidget2() {
        return tabHost.getTabWidget();
    }

    public View getTabViewAt(int index) {
        return tabHost.getTabWidget().getChildTabViewAt(index);
    }

    /**
     * Hides the soft keyboard shown for this fragment's tabs.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
    }
}
