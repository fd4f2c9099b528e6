// Stand-in for android.widget.TabHost's tabs as the framework keeps them, over Robolectric's own shadow: a
// tab's indicator goes into the tab widget (Robolectric's put it beside the widget, so the widget's tabs
// could not be found or enabled), a tab whose content is a view id shows that view only while it is the current tab
// (Robolectric's left every tab's view shown), and the tab-change listener runs only when the tab changes (Robolectric's
// ran it on every setCurrentTab/setCurrentTabByTag, and never for the first tab added, so a fragment tab host
// filled after it was shown showed no tab; a listener that selects its own tab, as
// GoalBrowserTabListener does, ran on until the stack overflowed); the tab widget marks the current tab's indicator
// selected, as the framework's does (Robolectric's never did, so no chosen tab was drawn as chosen). A Robolectric shadow, built with the
// tests and named in src/test/resources/robolectric.properties.
package glstub;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

@Implements(TabHost.class)
public class ShadowTabHostAsOnDevice extends ShadowTabHost {

    @RealObject
    private TabHost host;

    /** As the framework: the spec is kept, its indicator is added to the tab widget, and the first tab becomes the current one. */
    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(this, "tabSpecs");
        boolean first = (int) ReflectionHelpers.getField(this, "currentTab") == -1;
        specs.add(spec);
        View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        if (indicator != null) {
            TabWidget widget = host.getTabWidget();
            if (widget != null) {
                widget.addView(indicator);
            } else {
                host.addView(indicator);
            }
        }
        if (first) {
            super.setCurrentTab(0);
            selectIndicator(0);
        }
        showCurrentContent();
    }

    /** As the framework: the tab widget marks the current tab's indicator selected (a selector draws the chosen tab so). */
    private void selectIndicator(int index) {
        TabWidget widget = getTabWidget();
        if (widget != null && index >= 0 && index < widget.getTabCount()) {
            widget.setCurrentTab(index);
        }
    }

    /** As the framework's content by view id: hidden when its tab is added or left, shown while its tab is the current one. */
    private void showCurrentContent() {
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(this, "tabSpecs");
        View current = null;
        for (int i = 0; i < specs.size(); i++) {
            int id = ((ShadowTabSpec) Shadow.extract(specs.get(i))).getContentViewId();
            View content = id == 0 || host.getTabContentView() == null ? null : host.getTabContentView().findViewById(id);
            if (content != null) {
                content.setVisibility(View.GONE);
                if (i == getCurrentTab()) current = content;
            }
        }
        if (current != null) current.setVisibility(View.VISIBLE);
    }

    /** As the framework: the host's own tab widget (Robolectric's took the activity's first, the outer host's for a nested one). */
    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return (TabWidget) host.findViewById(android.R.id.tabs);
    }

    /** The framework's setCurrentTab returns at once when the index is the current tab or no tab's (a host without tabs). */
    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index != getCurrentTab() && index >= 0 && index < ((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).size()) {
            ReflectionHelpers.setField(this, "currentTab", index);
            showCurrentContent();
            super.setCurrentTab(index);
            selectIndicator(index);
        }
    }

    /** By tag: the framework's setCurrentTab with the tag's index, so nothing when it is already shown. */
    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        if (tag == null || !tag.equals(getCurrentTabTag())) {
            super.setCurrentTabByTag(tag);
            showCurrentContent();
            selectIndicator(getCurrentTab());
        }
    }
}
