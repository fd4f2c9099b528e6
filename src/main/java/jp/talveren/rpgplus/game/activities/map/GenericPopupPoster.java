/*
 * Shows a server-defined popup according to its display frequency. A session popup is shown
 * straight away. An install popup is shown at most once per stored tag: its tag is added to the
 * list kept in shared preferences, but the popup is shown and the list saved only after its image
 * has loaded, through the load listener callback. The fields carry the pending popup and tag list
 * from execute to that callback, so one poster tracks one pending popup at a time.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.config.SharedPrefsConfig;
import jp.talveren.rpgplus.game.ui.popup.CCServerDefinedPopup;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView.OnImageViewLoadListener;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.type.TypeReference;

public class GenericPopupPoster implements OnImageViewLoadListener {
	private static final String logTag = GenericPopupPoster.class.getSimpleName();
	ArrayList<String> popupTags;
	CCServerDefinedPopup popup;
	
	public void execute(MapViewActivity activity, Popup genericPopup) {
		if(activity == null || activity.isFinishing() ||genericPopup == null)
			return;
		
		if (genericPopup.mDisplayFrequency.equals("session")) {
			new CCServerDefinedPopup(activity, genericPopup).show();
			CCGameInformation.getInstance().mPopup = null;
		} else if (genericPopup.mDisplayFrequency.equals("install")) {
			popupTags = this.getPopupList();
			// A tag already in the stored list means the popup was shown before, so nothing
			// happens; other frequency values are ignored as well.
			if (!popupTags.contains(genericPopup.mTag)) {
				popupTags.add(genericPopup.mTag);
				this.popup = new CCServerDefinedPopup(activity, genericPopup, this);
			}
		}
	}

	public ArrayList<String> getPopupList() {
	    SharedPreferences sharedPrefs = RPGPlusApplication.getContext().getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        String listRaw = sharedPrefs.getString("genericPopupTagList", null);
        ArrayList<String> list = new ArrayList<String>();
		// With no stored value, or one that fails to parse, an empty list is returned.
		if (listRaw != null) {
			try {
                list = RPGPlusApplication.getObjectMapper().readValue(listRaw, new TypeReference<ArrayList<String>>() { });
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public void setPopupList(ArrayList<String> popupList) {
        StringWriter writer = new StringWriter();
		try {
            RPGPlusApplication.getObjectMapper().writeValue(writer, popupList);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        SharedPreferences sharedPrefs = RPGPlusApplication.getContext().getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        // commit writes synchronously, so the updated list is stored before this method returns.
        sharedPrefsEditor.putString("genericPopupTagList", writer.toString()).commit();
	}

	@Override
	public void onLoadingEnded(AsyncImageView view, Bitmap result) {
		popup.show();
		
		CCGameInformation.getInstance().mPopup = null;
		this.setPopupList(this.popupTags);
	}

	@Override
	public void onLoadingFailed(AsyncImageView view) {
	}
}
