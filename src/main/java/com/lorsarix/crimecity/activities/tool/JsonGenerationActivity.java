/*
 * Provides a tool screen for loading plist data and moving the game database between the app's
 * data folder and external storage. The spinner position picks a server URL, and the same index
 * picks the database path and the external-storage path, so the three arrays must stay the same
 * length and order. Load stores the chosen URL in Config and starts BackgroundLoaderService with
 * the entered plist version. Export and import copy the database file in opposite directions, and
 * their results are reported in toasts.
 */
package com.lorsarix.crimecity.activities.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.backgroundloader.BackgroundLoaderService;
import com.lorsarix.crimecity.config.Config;
import com.lorsarix.crimecity.loader.FileCache;
import com.lorsarix.crimecity.services.data.BgLoaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.talveren.modernwar.R;

public class JsonGenerationActivity extends Activity implements TextWatcher, View.OnClickListener {

    private Spinner mSServerUrl;
    private ArrayAdapter<CharSequence> mSAServerUrl;
    /**
     * Parallel to DB_PATH and SDCARD_PATH: index i in all three arrays describes the same target.
     */
    private static final String[] URLS = { "http://203.0.113.10/ccios/", "http://static-cdn.example/ccios/", "http://203.0.113.11/mwios/", "http://static.example/mwios/" };
    private static final String[] DB_PATH = { "/data/data/com.lorsarix.crimecity/databases/CrimeCityProvider.db", "/data/data/com.lorsarix.crimecity/databases/CrimeCityProvider.db", "/data/data/jp.talveren.modernwar/databases/ModernWarProvider.db", "/data/data/jp.talveren.modernwar/databases/ModernWarProvider.db" };
   /**
    * Built once when the class loads, from the external storage directory plus the asset cache
    * folder.
    */
   private static final String[] SDCARD_PATH = { Environment.getExternalStorageDirectory() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + "CrimeCityProvider.db", Environment.getExternalStorageDirectory() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + "CrimeCityProvider.db", Environment.getExternalStorageDirectory() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + "ModernWarProvider.db", Environment.getExternalStorageDirectory() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + "ModernWarProvider.db" };
    private EditText mEditTextPlistVersion;
    private Button mButtonLoad;
    private Button mButtonExportDb;
    private Button mButtonImportDb;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_generation);

        bindViews();
        populateViews();
    }

    private void bindViews() {
        mSServerUrl = (Spinner)findViewById(R.id.sp_server_url);
        mSAServerUrl = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, URLS);
        mSAServerUrl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSServerUrl.setAdapter(mSAServerUrl);
        
        mEditTextPlistVersion = ((EditText)findViewById(R.id.et_plist_version));
        mEditTextPlistVersion.addTextChangedListener(this);
        mButtonLoad = ((Button)findViewById(R.id.b_load));
        mButtonLoad.setOnClickListener(this);
        mButtonExportDb = ((Button)findViewById(R.id.b_export_db));
        mButtonExportDb.setOnClickListener(this);
        mButtonImportDb = ((Button)findViewById(R.id.b_import_db));
        mButtonImportDb.setOnClickListener(this);
    }

    private void populateViews() {
        // Sets the initial button state, since no text change has happened yet when the screen
        // opens.
        enableButtonLoad();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        enableButtonLoad();
    }

    private void enableButtonLoad() {
        // Any non-empty text enables Load, including whitespace; no version format is checked.
        mButtonLoad.setEnabled(mEditTextPlistVersion.getText().length() > 0);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonLoad) {
            // The selection is stored first so that the cdnUrl extra below reads back the value
            // just saved.
            Config.ASSET_NETWORK_CDN.setValue(mSServerUrl.getSelectedItem());
            
            Intent intent = new Intent(this, BackgroundLoaderService.class);
            intent.putExtra("com.lorsarix.crimecity.extras.type", 2);
            intent.putExtra("com.lorsarix.crimecity.extras.newPlist", mEditTextPlistVersion.getText().toString());
            intent.putExtra("com.lorsarix.crimecity.extras.forceDlPlist", true);
            intent.putExtra("com.lorsarix.crimecity.extras.cdnUrl", Config.ASSET_NETWORK_CDN.getString());
            startService(intent);

            Toast.makeText(this, "Plist loading started. Look in LogCat to know when it's finished.", Toast.LENGTH_LONG).show();
        } else if (v == mButtonExportDb) {
            // These calls run before the copy and receive the entered version, which may be empty
            // because export does not require it.
            BgLoaderUtil.updatePlistLoaded(this, mEditTextPlistVersion.getText().toString(), null);
            BgLoaderUtil.updatePlistInUse(this, null);
            FileInputStream in = null;
            try {
                in = new FileInputStream(new File(DB_PATH[mSServerUrl.getSelectedItemPosition()]));
                // The destination file is overwritten. If the destination folder does not exist,
                // FileOutputStream throws FileNotFoundException, which shows up as a failure
                // toast.
                FileCache.copyFile(in, new FileOutputStream(new File(SDCARD_PATH[mSServerUrl.getSelectedItemPosition()])));
                Toast.makeText(this, "Database exported.", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Database export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, "Database export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Errors from close are ignored after the copy has already been reported.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else if (v == mButtonImportDb) {
            FileInputStream in = null;
            // Import copies in the reverse direction, over the app's database path, and makes no
            // BgLoaderUtil calls.
            try {
                in = new FileInputStream(new File(SDCARD_PATH[mSServerUrl.getSelectedItemPosition()]));
                FileCache.copyFile(in, new FileOutputStream(new File(DB_PATH[mSServerUrl.getSelectedItemPosition()])));
                Toast.makeText(this, "Database imported.", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Database import failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, "Database import failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
