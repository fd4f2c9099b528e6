package jp.talveren.rpgplus.game.job;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Random;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Weighted pick over float weights, where each pair's first is the weight of its item.
 */
public class LootCloudForBoss extends ArrayList< Pair<Float, Item> > implements LootCloud {

    @Override
    public Item getRandomLoot() {
        // Compute the probabilityMassConst.
        float probabilityMassConst = 0.0f;
        for (Pair<Float, Item> pair : this) {
            probabilityMassConst += pair.first;
        }

        // Get a random number between 0 and the total weight, with two decimal places.
        float probabilistic = random.nextInt((int) (probabilityMassConst * 100)) / 100.0f;

        // Find the item that has a range that the random number is in.
        float lowerLimit = 0.0f;
        for (Pair<Float, Item> pair : this) {
            lowerLimit += pair.first;
            // The roll is truncated to hundredths. For weights 0.5 and 1.5 the roll is 0.00–1.99,
            // and the first item wins for rolls below 0.5.
            if (lowerLimit > probabilistic) {
                return pair.second;
            }
        }

        return null;
    }

    private static Random random = new Random();
}
