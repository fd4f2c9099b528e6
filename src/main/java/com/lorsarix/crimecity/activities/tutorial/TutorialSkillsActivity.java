/*
 * Shows the skills list in a tutorial-specific layout and, once the layout has been measured,
 * widens the touch area of its close button so taps near it also close the screen.
 */
package com.lorsarix.crimecity.activities.tutorial;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import com.lorsarix.crimecity.activities.profile.SkillsListActivity;

import jp.talveren.modernwar.R;

public class TutorialSkillsActivity extends SkillsListActivity {

	@Override
	protected int getLayout() {
		return R.layout.tutorial_skills_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View parentLayout = findViewById(R.id.parent_layout);
		// Posted to the view so it runs after layout; before that the button's hit rectangle is
		// still empty and the enlarged area would be placed wrong.
		parentLayout.post(new Runnable() {
			@Override
			public void run() {
				// Create an expanded TouchDelegate for the close button.
				Rect touchableArea = new Rect();

				Button closebutton = (Button) findViewById(R.id.close_button);
				closebutton.getHitRect(touchableArea);

				// Each side grows by the dimension, truncated to whole pixels; if it resolves to
				// 100 px, a 40×40 button gets a 240×240 touch region.
				touchableArea.right += getResources().getDimension(R.dimen.pixel_50dp);
				touchableArea.left -= getResources().getDimension(R.dimen.pixel_50dp);
				touchableArea.top -= getResources().getDimension(R.dimen.pixel_50dp);
				touchableArea.bottom += getResources().getDimension(R.dimen.pixel_50dp);

				// Increasing the touch area of the close button
				TouchDelegate touchDelegate = new TouchDelegate(touchableArea, closebutton);

				// The touch delegate is set on the parent view of the close button
				if (View.class.isInstance(closebutton.getParent())) {
					((View) closebutton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	public void closeButtonOnClick(View view) {
		finish();
	}

}
