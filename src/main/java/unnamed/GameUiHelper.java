/*
 * Holds shared UI constants: button keys, tab colors, output-type strings, font names and store
 * prefixes. It also has small static helpers for colors, faction member icons, profile intents and
 * card populator factories. No state is kept here, though the applicant helper writes to the
 * shared AreaSessionManager instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;

public class GameUiHelper {

    public final static String BUY_BUTTON_KEY = "BUY_BUTTON";
    public final static String CLOSE_BUTTON_KEY = "CLOSE_BUTTON";
    public final static String INFO_BUTTON_KEY = "INFORMATION_BUTTON";

    public static final int TAB_SELECTED_COLOR_ID = R.color.sand;
    public static final int TAB_DESELECTED_COLOR_ID = R.color.white;

    public static final int SYSTEM_UI_HIDE = 5894;
    /**
     * BuildingCardPopulator2 matches this value against a building's output type to choose the
     * income display.
     */
    public static final String TYPE_CASH = "money";
    public static final String TYPE_TOP_LEFT = "infantry";
    public static final String TYPE_TOP_RIGHT = "ground";
    public static final String TYPE_BOTTOM_RIGHT = "air";
    public static final String TYPE_BOTTOM_LEFT = "sea";
    public static final String TYPE_RESPECT = "respect";

    public static final String MARKET_URL = "market://details?id=";
    public static final String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";

    public static final String DEFAULT_SORT_ORDER = "default";

    public static final String FONT_HEADER = "rubber";
    public static final String FONT_STANDARD = "eurotile";
    public static final String FONT_TITLE = "aardvark";

    /**
     * Both release and reset have empty bodies, so calling them changes nothing.
     */
    public static void release() {
    }

    public static void reset() {

    }

    /**
     * Each call builds and returns a new Color2 object.
     */
    public static Color2 getBlueColor() {
        return new Color2(0.0f, 0.64f, 0.96f, 1.0f);
    }

    public static Color2 getRedColor() {
        return new Color2(1.0f, 0.0f, 0.0f, 1.0f);
    }

    public static Integer getMemberIconResId(GuildMember member) {
        // The defense-leader flag is checked before rank, so a leader who is also defense leader
        // gets the defence icon. Members with neither get null, which callers must handle because
        // the return type is a boxed Integer.
        if (member.isDefenseLeader) {
            return R.drawable.faction_members_defence_icon;
        } else if (member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
            return R.drawable.faction_members_leader_icon;
        } else {
            return null;
        }
    }

    public static String translateKey(String key) {
        return ImagePaths.storeItemRetinaPath(key);
    }

    public static Intent createGuildProfileIntent(Context context) {
        Intent profileIntent = new Intent(context, PersonProfileActivity.class);
        profileIntent.putExtra("jp.talveren.rpgplus.extras.title", context.getString(R.string.faction_member_profile));
        profileIntent.putExtra("jp.talveren.rpgplus.extras.type", "guild");
        return profileIntent;
    }

    public static Intent createApplicantProfileIntent(Context context, RivalInfo applicant) {
        // The applicant is not put in the intent. It is stored in the shared
        // AreaSessionManager.instance.rival field, replacing any earlier rival, and the intent
        // carries only the title and the "applicant" type.
        AreaSessionManager.instance.rival = applicant;
        Intent profileIntent = new Intent(context, PersonProfileActivity.class);
        profileIntent.putExtra("jp.talveren.rpgplus.extras.title", context.getString(R.string.applicant_profile_title));
        profileIntent.putExtra("jp.talveren.rpgplus.extras.type", "applicant");
        return profileIntent;
    }

    /**
     * Returns a new PvpRivalsAdapter for the given activity on every call.
     */
    public static RivalsAdapter createItemDialogFactory(Activity context) {
        return new PvpRivalsAdapter(context);
    }

    /**
     * Each factory method returns a new factory: a CompositeCardPopulatorFactory here and a
     * DefaultCardPopulatorFactory for the shop.
     */
    public static CardPopulatorFactory<CardSubject> createEnhancedCardPopulatorFactory() {
        return new CompositeCardPopulatorFactory();
    }

    public static CardPopulatorFactory<CardSubject> createShopCardPopulatorFactory() {
        return new DefaultCardPopulatorFactory();
    }
}
