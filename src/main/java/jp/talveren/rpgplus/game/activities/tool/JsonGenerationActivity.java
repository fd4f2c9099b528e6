/*
 * Developer tool screen that, for a CDN picked from a spinner, either asks the background loader
 * service to download a named plist or copies a provider database between the app's private data
 * folder and the external asset cache. The three static arrays are parallel: the spinner position
 * indexes all of them, so one choice picks the CDN URL, the app database path and the external
 * copy path together. The load button is enabled only while the plist field holds text, and the
 * TextWatcher callback keeps that current. Export and import run on the UI thread and report
 * success or the IOException message in a toast.
 */
package jp.talveren.rpgplus.game.activities.tool;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.config.Config;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.loader.FileCache;

public class JsonGenerationActivity extends Activity implements TextWatcher, View.OnClickListener {
    /**
     * Spinner entries; position i here must line up with position i in appDbPaths and
     * sdcardDbPaths.
     */
    private static final String[] cdnUrls = {"http://203.0.113.10/ccios/", "http://static-cdn.game-one.example/ccios/", "http://203.0.113.20/mwios/", "http://static.game-two.example/mwios/"};
    /**
     * Entries 0 and 1 name the same database, as do 2 and 3, so two CDN choices share each file.
     */
    private static final String[] appDbPaths = {"/data/data/jp.talveren.rpgplus/databases/CrimeCityProvider.db", "/data/data/jp.talveren.rpgplus/databases/CrimeCityProvider.db", "/data/data/jp.talveren.modernwar/databases/RPGPlusProvider.db", "/data/data/jp.talveren.modernwar/databases/RPGPlusProvider.db"};
    /**
     * External-storage counterparts of appDbPaths, built once at class load from the external
     * storage directory plus the asset cache folder.
     */
    private static final String[] sdcardDbPaths = {Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + "CrimeCityProvider.db", Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + "CrimeCityProvider.db", Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + "RPGPlusProvider.db", Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + "RPGPlusProvider.db"};
    private Spinner cdnSpinner;
    private ArrayAdapter<CharSequence> cdnAdapter;
    private EditText plistEdit;
    private Button loadPlistButton;
    private Button exportButton;
    private Button importButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_json_generation);
        initViews();
        // Must follow initViews, since updateLoadButtonEnabled reads plistEdit and
        // loadPlistButton; with an empty field the button starts disabled.
        refreshViews();
    }

    private void initViews() {
        cdnSpinner = (Spinner) findViewById(R.id.activity_json_generation_select_cdn);
        cdnAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, cdnUrls);
        cdnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cdnSpinner.setAdapter(cdnAdapter);

        plistEdit = (EditText) findViewById(R.id.activity_json_generation_plist_edit);
        plistEdit.addTextChangedListener(this);
        loadPlistButton = (Button) findViewById(R.id.activity_json_generation_load_button);
        loadPlistButton.setOnClickListener(this);
        exportButton = (Button) findViewById(R.id.activity_json_generation_db_export_button);
        exportButton.setOnClickListener(this);
        importButton = (Button) findViewById(R.id.activity_json_generation_db_import_button);
        importButton.setOnClickListener(this);
    }

    private void refreshViews() {
        updateLoadButtonEnabled();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoadButtonEnabled();
    }

    private void updateLoadButtonEnabled() {
        // An empty field disables the button; any single character, even a space, enables it.
        loadPlistButton.setEnabled(plistEdit.getText().length() > 0);
    }

    @Override
    public void onClick(View v) {
        // The click source is matched by identity, so only the three buttons registered in
        // initViews do anything.
        if (v == loadPlistButton) {
            // Force the CDN URL to the one requested
            Config.ASSET_NETWORK_CDN.setValue(cdnSpinner.getSelectedItem());
            // The service receives the plist name, a forced-download flag and the CDN URL read
            // back from config after it was set above, so the URL matches the spinner choice.
            Intent intent = new Intent(this, BackgroundLoaderService.class);
            intent.putExtra("jp.talveren.rpgplus.extras.type", 2);
            intent.putExtra("jp.talveren.rpgplus.extras.newPlist", plistEdit.getText().toString());
            intent.putExtra("jp.talveren.rpgplus.extras.forceDlPlist", true);
            // Pass the CDN URL along as well
            intent.putExtra("jp.talveren.rpgplus.extras.cdnUrl", Config.ASSET_NETWORK_CDN.getString());
            startService(intent);
            // The toast only confirms the request; startService returns before the download runs.
            Toast.makeText(this, "Plist loading started. Look in LogCat to know when it's finished.", Toast.LENGTH_LONG).show();
        } else if (v == exportButton) {
            // Mark the dataset currently being downloaded
            RPGPlusApplication.updateDownloadedDataset(plistEdit.getText().toString());
            // Register the plist as a candidate database
            DatabaseCurator.addCandidateDatabase(plistEdit.getText().toString());

            // Export overwrites the external copy at the selected index with the app's database.
            try (FileInputStream in = new FileInputStream(new File(appDbPaths[cdnSpinner.getSelectedItemPosition()]))) {
                FileCache.copyFile(in, new FileOutputStream(new File(sdcardDbPaths[cdnSpinner.getSelectedItemPosition()])));
                Toast.makeText(this, "Database exported.", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                // Any IOException, including FileNotFoundException for a missing source file,
                // lands here with its message in the toast; nothing is retried.
                Toast.makeText(this, "Database export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (v == importButton) {
            // Import is the reverse of export: the external copy at the selected index overwrites
            // the app's private database file at the same index.
            try (FileInputStream in = new FileInputStream(new File(sdcardDbPaths[cdnSpinner.getSelectedItemPosition()]))) {
                FileCache.copyFile(in, new FileOutputStream(new File(appDbPaths[cdnSpinner.getSelectedItemPosition()])));
                Toast.makeText(this, "Database imported.", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, "Database import failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
