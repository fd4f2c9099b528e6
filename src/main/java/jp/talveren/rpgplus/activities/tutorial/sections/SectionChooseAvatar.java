/*
 * Tutorial step that first waits for the map screen. When the map is activated, it retargets
 * itself to the avatar chooser and launches that screen from the map.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionChooseAvatar extends Section {

	public SectionChooseAvatar(int type) {
		super(type);
		
		targetActivity(MapViewActivity.class);
	}

	@Override
	public void onActivityActivate(Activity activity) {
		super.onActivityActivate(activity);
		
		if(activity instanceof MapViewActivity) {
			// No completion is reported here; activating any other screen only runs the base
			// handling.
			targetActivity(AvatarChooserActivity.class);
			startActivity(activity, AvatarChooserActivity.class);
		}
	}
	
	@Override
	public void onActivityDeactivate(Activity activity) {
		super.onActivityDeactivate(activity);
	}

	@Override
	public String getLogMessage() {
		return "TutorialSectionChooseAvatar";
	}
}
