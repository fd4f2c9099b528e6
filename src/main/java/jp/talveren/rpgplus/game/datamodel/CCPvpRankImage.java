package jp.talveren.rpgplus.game.datamodel;

import java.util.HashMap;

/**
 * Holds the list of ranks and their image resources in one place.
 */
public class CCPvpRankImage {
  
  /**
   * Small icons keyed by rank image name. The large map holds the same ten keys, so both sizes
   * resolve for every rank.
   */
  private static final HashMap<String, Integer> PVP_RANK_IMAGE_RESOURCES = new HashMap<String, Integer>() {
    
    // The anonymous subclass inherits Serializable from HashMap, hence the id.
    private static final long serialVersionUID = 1258973086144527496L;

    {
      put("icon_BattlePoints_Private", 2130837715);
      put("icon_BattlePoints_Specialist", 2130837719);
      put("icon_BattlePoints_Corporal", 2130837706);
      put("icon_BattlePoints_Sergeant", 2130837717);
      put("icon_BattlePoints_Lieutenant", 2130837711);
      put("icon_BattlePoints_Captain", 2130837702);
      put("icon_BattlePoints_Major", 2130837713);
      put("icon_BattlePoints_Colonel", 2130837704);
      put("icon_BattlePoints_General", 2130837708);
      put("icon_BattlePoints_SpecialOps", 2130837721);
    }
  };
  
  private static final HashMap<String, Integer> PVP_RANK_LARGE_IMAGE_RESOURCES = new HashMap<String, Integer>() {
    
    private static final long serialVersionUID = 1258973086144527497L;

    {
      put("icon_BattlePoints_Private", 2130837716);
      put("icon_BattlePoints_Specialist", 2130837720);
      put("icon_BattlePoints_Corporal", 2130837707);
      put("icon_BattlePoints_Sergeant", 2130837718);
      put("icon_BattlePoints_Lieutenant", 2130837712);
      put("icon_BattlePoints_Captain", 2130837703);
      put("icon_BattlePoints_Major", 2130837714);
      put("icon_BattlePoints_Colonel", 2130837705);
      put("icon_BattlePoints_General", 2130837709);
      put("icon_BattlePoints_SpecialOps", 2130837722);
    }
  };


  public static int getPvpRankImageResource(String imageName) {
    return getPvpRankImageResource(imageName, PVP_RANK_IMAGE_RESOURCES);
  }
  
  public static int getPvpRankLargeImageResource(String imageName) {
    return getPvpRankImageResource(imageName, PVP_RANK_LARGE_IMAGE_RESOURCES);
  }

  /**
   * Returns -1 for an unknown or null name, so callers must check before using the result as a
   * resource id. Testing containsKey first avoids unboxing a missing Integer.
   */
  private static int getPvpRankImageResource(String imageName, HashMap<String, Integer> map) {
    if (map.containsKey(imageName)) {
      return map.get(imageName);
    } else {
      return -1;
    }
  }

}
