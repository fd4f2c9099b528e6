/*
 * Dialog showing hate-and-revenge progress against another player: the total points, colored by
 * sign, and two tabs that switch one list between attacked and helped actions. Both tab buttons
 * route through onClick to selectTab. selectTab restyles the tabs, rewrites the count label, and
 * swaps the adapter's actions and image loader. The constructor leaves the tab flag false and then
 * selects the attacked tab, so that first selectTab call does its full setup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.HrAction;
import jp.talveren.rpgplus.common.model.HrAttackedAction;
import jp.talveren.rpgplus.common.model.HrHelpedAction;
import jp.talveren.rpgplus.common.model.HrOtherPlayerAction;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Shows the hate-and-revenge progress: the points earned and the attacked and helped action lists.
 */
public class HateRevengeDialog extends BaseDialog implements View.OnClickListener {
    public final Resources resources;

    /**
     * True while the attacked tab is shown; selectTab uses it to skip a repeated selection.
     */
    public boolean attackedTabSelected;
    public List<HrAttackedAction> attackedList;
    public List<HrHelpedAction> helpedList;

    public StyleableButton firstAttackButton;
    public View closeButton;
    public StyleableButton revengeButton;
    public ListView actionList;
    public HateAndRevengeAdapter actionAdapter;

    public HateRevengeDialog(Context context, HrOtherPlayerAction otherPlayerAction) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));
        // Starting at false lets the later selectTab(true) call pass its early return and fill the
        // list.
        attackedTabSelected = false;
        setContentView(ResourceIds.getLayout("hate_and_revenge_progress"));

        resources = context.getResources();
        int pointsColor;

        this.attackedList = otherPlayerAction.attacked;
        this.helpedList = otherPlayerAction.helped;

        // Zero counts as positive, so 0pt uses the positive color.
        if (otherPlayerAction.totalGetPoint >= 0) {
            pointsColor = resources.getColor(ResourceIds.getColor("hr_positive"));
        } else {
            pointsColor = resources.getColor(ResourceIds.getColor("hr_negative"));
        }

        CustomTextView  pointsText = findViewById(ResourceIds.getId("your_point"));
        // A total of -5, for example, shows as the formatted value followed by pt, in the negative
        // color.
        pointsText.setText(NumberFormatter.format(otherPlayerAction.totalGetPoint) + "pt");
        pointsText.setTextColor(pointsColor);

        CustomTextView  attackedText =    findViewById(ResourceIds.getId("attacked_count"));
        String attackedTextString = resources.getString(ResourceIds.getString("hate_and_revenge_progress_attacked_count_label"),
                NumberFormatter.format(attackedList.size()) + "players");
        attackedText.setText(attackedTextString);

        actionAdapter = new HateAndRevengeAdapter();
        actionList = findViewById(ResourceIds.getId("list"));
        actionList.setAdapter(actionAdapter);

        firstAttackButton = findViewById(ResourceIds.getId("first_attack_button"));
        revengeButton = findViewById(ResourceIds.getId("alternative_revenge_button"));
        closeButton = findViewById(ResourceIds.getId("close_button"));

        firstAttackButton.setOnClickListener(this);
        revengeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        selectTab(true);
    }

    public final void selectTab(boolean first) {
        // Selecting the tab already shown does nothing; the label, list and loader stay as they
        // are.
        if (this.attackedTabSelected == first) {
            return;
        }
        this.attackedTabSelected = first;

        // With first true, the first-attack button gets the on background and the revenge button
        // the off one; with false, they swap.
        int firstTabId = first ? ResourceIds.getDrawable("sub_tab_on") : ResourceIds.getDrawable("sub_tab_off");
        int secondTabId = first ? ResourceIds.getDrawable("sub_tab_off") : ResourceIds.getDrawable("sub_tab_on");
        // The first-attack button gets hr_subtab_selected text color when first is true and
        // hr_subtab_unselected otherwise; the revenge button gets the opposite.
        int selectedColorId = first ? ResourceIds.getColor("hr_subtab_selected") : ResourceIds.getColor("hr_subtab_unselected");
        int unselectedColorId = first ? ResourceIds.getColor("hr_subtab_unselected") : ResourceIds.getColor("hr_subtab_selected");

        firstAttackButton.setBackgroundResource(firstTabId);
        revengeButton.setBackgroundResource(secondTabId);
        firstAttackButton.setTextColor(resources.getColor(selectedColorId));
        revengeButton.setTextColor(resources.getColor(unselectedColorId));

        CustomTextView countText = findViewById(ResourceIds.getId("attacked_count"));

        //set the label between the two tabs and show the matching list
        if (first) {
            String labelString = resources.getString(ResourceIds.getString("hate_and_revenge_progress_attacked_count_label"), NumberFormatter.format(
                    attackedList.size()));
            countText.setText(labelString);
            actionAdapter.actions = this.attackedList;
        } else {
            String labelString = resources.getString(ResourceIds.getString("hate_and_revenge_progress_helped_count_label"), NumberFormatter.format(
                    helpedList.size()));
            countText.setText(labelString);
            actionAdapter.actions = helpedList;
        }
        // A new image loader is built on every tab switch, from the outfits of the list just
        // selected.
        actionAdapter.imageLoader = new OutfitImageLoader(RPGPlusApplication.appContext,
                convert(actionAdapter.actions));
        // notifyDataSetChanged makes the list redraw with the swapped actions.
        actionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one PlayerOutfit per action from its image cache key, in the same order; an empty
     * list gives an empty result.
     */
    List<PlayerOutfit> convert(List<? extends HrAction> actions) {
        List<PlayerOutfit> result = new ArrayList<>(actions.size());
        for (HrAction s : actions) {
            result.add(new PlayerOutfit(s.imageBaseCacheKey));
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity; a click from any other view is ignored.
        if (view == firstAttackButton) {
            selectTab(true);
        } else if (view == revengeButton) {
            selectTab(false);
        } else if (view == closeButton) {
            dismiss();
        }
    }
}
