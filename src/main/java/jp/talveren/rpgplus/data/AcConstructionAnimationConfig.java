package jp.talveren.rpgplus.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.talveren.rpgplus.common.callbacks.AssetStore;
import jp.talveren.rpgplus.common.model.AssetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameServices;
import unnamed.JsonAssetParser;

/**
 * Holds the layer settings read from the construction animation
 * configuration file.
 */
public class AcConstructionAnimationConfig {
    public static final String TAG = AcConstructionAnimationConfig.class.getSimpleName();
    public static final String ASSET_PATH = "images/building_animations/ConstructionComplexA/ConstructionComplexA.json";

    public ExecutorService executorService;
    public volatile List<Layer> layers;

    /**
     * Returns at once; layers stays null until the background task reaches it. Each call creates a
     * new executor and starts another load.
     */
    public void initialize() {
        // Load the config on a background thread
        executorService = Executors.newSingleThreadExecutor();

        executorService.submit(new Runnable() {
            @Override public void run() {
                try {

                    AssetStore assetStore = GameServices.getAssetStore();

                    // First, make sure the files in the asset store so we know they exist
                    if (!assetStore.contains(ASSET_PATH)) {
                        assetStore.downloadAsset(ASSET_PATH);
                    }

                    // second, fetch the assets
                    JSONArray animationConfigJSON = GameServices
                            .getAssetStore()
                            .getAsset(ASSET_PATH,
                                    new JsonAssetParser())
                            .getJSONObject("ConstructionComplexA1IdleAnimation")
                            .getJSONArray("layers");

                    // parse the JSON into our own model objects
                    List<Layer> parsedLayers = new ArrayList<Layer>();

                    for(int layerJsonIndex = 0; layerJsonIndex < animationConfigJSON.length(); layerJsonIndex++)
                    {
                        // Each layer needs an animationProperties object with frameCount,
                        // frameDelay and key. A missing value throws JSONException and stops
                        // parsing, leaving layers unset.
                        JSONObject layerProperties = animationConfigJSON.getJSONObject(layerJsonIndex)
                                .getJSONObject("animationProperties");
                        Layer layer = new Layer();
                        layer.frameCount = layerProperties.getInt("frameCount");
                        layer.frameDelay = layerProperties.getDouble("frameDelay");
                        layer.key = layerProperties.getString("key");

                        parsedLayers.add(layer);
                    }
                    layers = parsedLayers;


                } catch (AssetException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    public static class Layer {
        public String key;
        public int frameCount;
        public double frameDelay;
    }


}
