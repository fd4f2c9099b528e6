/*
 * On click, builds an info dialog for the owner's resource building, with the building name
 * inserted into a formatted description, and shows it.
 */
package unnamed;

import android.view.View;

/**
 * {@link android.view.View.OnClickListener} that shows a popup regarding the resource building when it's
 * clicked
 *
 */
public class ResourceInfoClickListener implements View.OnClickListener {

    public final ResourceBuildingTask owner;

    public ResourceInfoClickListener(ResourceBuildingTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // owner.buildingName fills the format argument of the description string resource.
        String description = owner.context.getString(
                ResourceIds.getString("resource_building_info_description"), owner.buildingName);
        // The title is passed as a resource id, the message as already formatted text.
        new DedupDialogBuilder(owner.context).setTitleResId(
                ResourceIds.getString("resource_info"))
                .setMessage(description)
                .showDialog();
    }
}
