/*
 * Maps rank icon names to drawable resource ids, in a small and a large variant. Both tables hold
 * the same ten keys. The two public lookups share one private helper, which returns -1 for any
 * name not in the table.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.HashMap;

import jp.talveren.modernwar.R;

/**
 * Holds the list of ranks and their image resources in one place.
 */
public class CCPvpRankImage {
  
  /**
   * Double-brace initialisation: an anonymous HashMap subclass filled by its instance initializer.
   * It carries a serialVersionUID because HashMap is Serializable.
   */
  private static final HashMap<String, Integer> PVP_RANK_IMAGE_RESOURCES = new HashMap<String, Integer>() {
    
    private static final long serialVersionUID = 1258973086144527496L;

    {
      put("icon_BattlePoints_Private", R.drawable.cc_pvp_rank_image_drawable_00d3);
      put("icon_BattlePoints_Specialist", R.drawable.cc_pvp_rank_image_drawable_00d7);
      put("icon_BattlePoints_Corporal", R.drawable.cc_pvp_rank_image_drawable_00ca);
      put("icon_BattlePoints_Sergeant", R.drawable.cc_pvp_rank_image_drawable_00d5);
      put("icon_BattlePoints_Lieutenant", R.drawable.cc_pvp_rank_image_drawable_00cf);
      put("icon_BattlePoints_Captain", R.drawable.cc_pvp_rank_image_drawable_00c6);
      put("icon_BattlePoints_Major", R.drawable.cc_pvp_rank_image_drawable_00d1);
      put("icon_BattlePoints_Colonel", R.drawable.cc_pvp_rank_image_drawable_00c8);
      put("icon_BattlePoints_General", R.drawable.cc_pvp_rank_image_drawable_00cc);
      put("icon_BattlePoints_SpecialOps", R.drawable.cc_pvp_rank_image_drawable_00d9);
    }
  };
  
  /**
   * Large-size counterparts keyed by the same names as PVP_RANK_IMAGE_RESOURCES, so a name found
   * in one table is also found in the other.
   */
  private static final HashMap<String, Integer> PVP_RANK_LARGE_IMAGE_RESOURCES = new HashMap<String, Integer>() {
    
    private static final long serialVersionUID = 1258973086144527497L;

    {
      put("icon_BattlePoints_Private", R.drawable.cc_pvp_rank_image_drawable_00d4);
      put("icon_BattlePoints_Specialist", R.drawable.cc_pvp_rank_image_drawable_00d8);
      put("icon_BattlePoints_Corporal", R.drawable.shared_drawable_00cb);
      put("icon_BattlePoints_Sergeant", R.drawable.cc_pvp_rank_image_drawable_00d6);
      put("icon_BattlePoints_Lieutenant", R.drawable.cc_pvp_rank_image_drawable_00d0);
      put("icon_BattlePoints_Captain", R.drawable.cc_pvp_rank_image_drawable_00c7);
      put("icon_BattlePoints_Major", R.drawable.cc_pvp_rank_image_drawable_00d2);
      put("icon_BattlePoints_Colonel", R.drawable.cc_pvp_rank_image_drawable_00c9);
      put("icon_BattlePoints_General", R.drawable.cc_pvp_rank_image_drawable_00cd);
      put("icon_BattlePoints_SpecialOps", R.drawable.cc_pvp_rank_image_drawable_00da);
    }
  };


  /**
   * For example, "icon_BattlePoints_Major" yields the small Major drawable, while a misspelled
   * name yields -1.
   */
  public static int getPvpRankImageResource(String imageName) {
    return getPvpRankImageResource(imageName, PVP_RANK_IMAGE_RESOURCES);
  }
  
  public static int getPvpRankLargeImageResource(String imageName) {
    return getPvpRankImageResource(imageName, PVP_RANK_LARGE_IMAGE_RESOURCES);
  }

  /**
   * containsKey is checked before get so that a missing name returns -1 rather than unboxing a
   * null Integer, which would throw. A null name also gives -1, since no null key is stored.
   * Callers must test for -1 before using the result as a resource id.
   */
  private static int getPvpRankImageResource(String imageName, HashMap<String, Integer> map) {
    if (map.containsKey(imageName)) {
      return map.get(imageName);
    } else {
      return -1;
    }
  }

}
