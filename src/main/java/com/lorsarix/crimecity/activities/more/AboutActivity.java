/*
 * Fills an about screen with the app's version name, version code and the name of the data file in
 * use, then sets typefaces on the title and on those three lines. The close handler just finishes
 * the activity.
 */
package com.lorsarix.crimecity.activities.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aarki.R;
import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.services.data.BgLoaderUtil;

public class AboutActivity extends CCActivity implements FontUser {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TextView textView = (TextView)findViewById(jp.talveren.modernwar.R.id.about_version_textview);
		textView.setText("Version: " + CrimeCityApplication.sVersionName);
		
		textView = (TextView)findViewById(jp.talveren.modernwar.R.id.about_build_textview);
		textView.setText("Build: " + CrimeCityApplication.sVersionCode);		
		
		// When no data file name is reported, a fixed built-in name is shown, so the Data line
		// always has a value.
		String fName = BgLoaderUtil.getPlistInUse(this);
		
		if (fName == null) {
			fName = "mw_20120711_2";
		}
		
		textView = (TextView)findViewById(jp.talveren.modernwar.R.id.about_data_textview);
		textView.setText("Data: " + fName);
		
		// This must follow setContentView and the text setup, because applyFontToLayout looks up
		// the same views in the inflated layout.
		applyFontToLayout();
	}

	@Override
	public void applyFontToLayout() {
		TextView titleView = (TextView) findViewById(jp.talveren.modernwar.R.id.about_title_textview);
		titleView.setTypeface(FontManager.getRubberFont());

		TextView versionView = (TextView) findViewById(jp.talveren.modernwar.R.id.about_version_textview);
		versionView.setTypeface(FontManager.getVonnesFont());

		TextView buildView = (TextView) findViewById(jp.talveren.modernwar.R.id.about_build_textview);
		buildView.setTypeface(FontManager.getVonnesFont());

		TextView dataView = (TextView) findViewById(jp.talveren.modernwar.R.id.about_data_textview);
		dataView.setTypeface(FontManager.getVonnesFont());
	}

	/**
	 * The public method taking a single View is the signature that an android:onClick layout
	 * attribute requires.
	 */
	public void closeButtonOnClick(View button) {
		finish();
	}
}
