/*
 * In doInBackground, finds the AcResource whose id equals the produced resource id and resolves
 * the image path of that resource's item. onPostExecute then loads the path into the image view
 * given at construction. The fragment argument is not stored.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.AcResource;

public class ProduceResourceTask extends DatabaseAgent.DatabaseTask {
    public String itemName;
    public final AcProduceAcResource producedResource;
    public final RPGPlusAsyncImageView imageView;

    public ProduceResourceTask(ResourceBuildingFragment resourceBuildingFragment, DatabaseAgent agent, AcProduceAcResource produceAcResource, RPGPlusAsyncImageView imageView) {
        agent.super();
        this.producedResource = produceAcResource;
        this.imageView = imageView;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        Collection<AcResource> acResources = RPGPlusApplication.database.getAcResources(databaseAdapter);
        Iterator<AcResource> iterator = acResources.iterator();
        // A linear scan that stops at the first match. If no resource matches, itemName stays null
        // and null is passed to loadImage.
        while (true) {
            if (iterator.hasNext()) {
                AcResource acResource = iterator.next();
                if (acResource.id == producedResource.produced_ac_resource_id) {
                    itemName = ImagePaths.rowImagePath(RPGPlusApplication.database.getItem(databaseAdapter, acResource.item_id));
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        imageView.loadImage(itemName);
    }
}
