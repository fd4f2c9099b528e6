/*
 * Fragment for the monument building's main page. onCreateView inflates the layout, then
 * onActivityCreated fills text views found through the hosting activity, which must be a
 * MonumentBuildingActivity already holding the detail list, building name and monument building
 * data. The page shows the detail labels reached at the current building level, two texts built
 * from the monument name, the upgrades left and the formatted next reset time.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Displays the monument building main page.
 */
public class MonumentBuildingFragment extends Fragment implements View.OnClickListener {

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MonumentBuildingActivity activity = (MonumentBuildingActivity) getActivity();
        String lockedBenefitsString = "";
        // Joins each non-empty label, one per line, in list order. The loop stops at the first
        // non-empty entry whose index is above the building level, so every entry after it is
        // skipped. For example, with level 2 and indexes 1, 2, 3, the labels for 1 and 2 are
        // shown, each followed by a newline.
        for (TimestampedRecord detail : activity.detailList) {
            String s = detail.label;
            if (!s.isEmpty()) {
                if (detail.index > activity.monumentBuilding.buildingLevel) {
                    break;
                }
                lockedBenefitsString = CommonUtils.concatStrings(lockedBenefitsString, s);
                lockedBenefitsString = CommonUtils.concatStrings(lockedBenefitsString, "\n");
            }
        }
        final String monumentName = activity.buildingName;
        final Resources resources = getResources();
        ((CustomTextView) activity.findViewById(ResourceIds.getId("faction_information_textview"))).setText(resources.getString(ResourceIds.getString("ac_monument_main_description"), monumentName));
        ((CustomTextView) activity.findViewById(ResourceIds.getId("bonuses_section_text"))).setText(resources.getString(ResourceIds.getString("ac_monument_current_bonuses"), monumentName));
        ((CustomTextView) activity.findViewById(ResourceIds.getId("bonus_1_imageview"))).setText(lockedBenefitsString);

        ((CustomTextView) activity.findViewById(ResourceIds.getId("no_of_upgrade_left"))).setText(String.valueOf(activity.monumentBuilding.limitation.leftCount));

        final String resetDate = NumberFormatter.formatDateTime(activity.monumentBuilding.limitation.nextResetTime);
        ((CustomTextView) activity.findViewById(ResourceIds.getId("upgrade_resets_date"))).setText(resetDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.getLayout("ac_monument_building_main"), container, false);
    }

    @Override
    public void onClick(View arg0) {
    }

}
