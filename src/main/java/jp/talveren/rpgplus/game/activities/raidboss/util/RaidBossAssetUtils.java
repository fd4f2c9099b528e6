/*
 * Builds raid boss asset paths from a bare key: images as .png, sounds as .mp3, and animations as
 * a .lwf file inside a folder of the same name.
 */
package jp.talveren.rpgplus.game.activities.raidboss.util;

public class RaidBossAssetUtils {
 
    public static String getRaidBossImagePath(String imageUri)
    {
        return "images/raid_boss/" + imageUri + ".png";
    }
    
    public static String getRaidBossSoundPath(String soundUri)
    {
        return "images/sfx/" + soundUri + ".mp3";
    }
    
    public static String getRaidBossLwfPath(String animationUri)
    {
        // For the key boss1, this gives images/pfx/boss1/boss1.lwf.
        return "images/pfx/" + animationUri + "/" + animationUri + ".lwf";
    }
}
