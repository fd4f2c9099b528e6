/*
 * Declares the string identifiers the client sends to the game server, together with the callbacks
 * that receive the results. Each feature usually pairs one dotted service string, such as
 * "battle.battle", with plain snake_case method strings. Fields in an interface are implicitly
 * public static final compile-time constants. Java copies their values into every class that reads
 * them, so changing a value here means recompiling those classes. Any class implementing the
 * interface can use the constants without qualification. It must also implement both callbacks,
 * one for a successful command and one for a failed one.
 */
package jp.talveren.rpgplus.game.communication;

import jp.talveren.rpgplus.data.CommandResponse;

/**
 * This is the api data for the server calls
 */
public interface CommandProtocol {

    /**
     * Service strings in this interface follow a "name.name" dotted form. Method strings use
     * snake_case with no dot. Keep that split when adding entries, so the two kinds can be told
     * apart at a glance.
     */
    public static final String HERO_EQUIP_SERVICE = "heroes.heroes";

    /**
     * Method string for equipping items. It sits beside the hero service string but is a separate
     * constant. The value is sent as given, so it must match the server's method name exactly.
     */
    public static final String HERO_EQUIP_ITEMS = "equip_items";

    /********************************************ALLIANCE CITY*************************************************/

    public static final String ALLIANCECITY_ALLIANCECITY = "alliancecity.alliancecity";
    /**
     * Two alliance city service strings differ only by the "v05" suffix. Both stay declared side
     * by side, and nothing here picks one over the other. Whoever sends a command chooses which
     * service string goes with the alliance city methods below.
     */
    public static final String ALLIANCECITY_ALLIANCECITYV05 = "alliancecity.alliancecityv05";

    /**
     * The alliance city method strings that follow come in groups. Resource production has start,
     * speed-up item and harvest steps. Material production has start, speed-up item and combine
     * steps, plus a leaderboard query.
     */
    public static final String GET_ALLIANCE_CITY_INFO = "get_alliance_city_info";
    public static final String START_PRODUCE_AC_RESOURCE = "start_produce_ac_resource";
    public static final String USE_SPEEDUP_ITEM_TO_PRODUCE_AC_RESOURCE = "use_speedup_item_to_produce_ac_resource";
    public static final String HARVEST_AC_RESOURCE = "harvest_ac_resource";

    public static final String START_PRODUCE_AC_MATERIAL = "start_produce_ac_material";
    public static final String USE_SPEEDUP_ITEM_TO_PRODUCE_AC_MATERIAL = "use_speedup_item_to_produce_ac_material";
    public static final String GET_AC_LEADERBOARD_ENTITIES_AND_NEAR_ENTITY = "get_ac_leaderboard_entities_and_near_entity";
    public static final String COMBINE_AC_MATERIAL = "combine_ac_material";

    /********************************************AVATAR********************************************************/
    public static final String AVATAR_UNLOCK_OUTFIT = "unlock_outfit_option";
    /**
     * Avatar method strings come in pairs: one unlocks an outfit option, the other saves the
     * chosen outfit.
     */
    public static final String AVATAR_SAVE_OUTFIT = "save_outfit";
    
    /********************************************BANK**********************************************************/
    public static final String BANK_DEPOSIT = "deposit";
    /**
     * The bank method strings are the bare words "deposit" and "withdraw", with no service string
     * declared beside them in this block.
     */
    public static final String BANK_WITHDRAW = "withdraw";

    /********************************************BATTLE*******************************************************/
    public static final String BATTLE_SERVICE = "battle.battle";

    //getting rivals
    public static final String LOAD_PLAYER_ITEMS = "load_player_items";
    /**
     * The rival-loading group covers items, bosses, the battle list and a single rival. The
     * constant name REFRESH_RIVALS_LIST_METHOD carries the value "load_battle_list", so go by the
     * value when matching server calls.
     */
    public static final String LOAD_PLAYER_BOSSES = "load_player_bosses";
    public static final String REFRESH_RIVALS_LIST_METHOD = "load_battle_list";
    public static final String LOAD_RIVAL = "load_rival";

    //fighting
    public static final String FIGHT_TUTORIAL_RIVAL_METHOD = "fight_tutorial_rival";
    public static final String FIGHT_METHOD = "fight_with_strike";

    /********************************************BUILDINGS*********************************************************/
    public static final String BUILDINGS_SERVICE = "buildings.buildings";
    // placing new stuff
    public static final String BUILDING_PLACE_FROM_INVENTORY = "place_from_inventory";

    // upgrading / building
    public static final String CONSTRUCT_INSTANTLY_METHOD = "construct_instantly";
    /**
     * Instant and timed upgrade strings are separate values. "upgrade" and "upgrade_instantly" are
     * distinct methods, and "upgrade_building" is a third, different string.
     */
    public static final String UPGRADE_INSTANTLY_METHOD = "upgrade_instantly";
    public static final String UPGRADE_METHOD = "upgrade";
    public static final String USE_SPEEDUP_ITEM_UPGRADE = "use_speedup_item_to_upgrade";
    public static final String CONSTRUCT_BUILDING = "construct_building";
    public static final String UPGRADE_BUILDING = "upgrade_building";
    /**
     * Queries building information by its exact snake_case value under the buildings group.
     */
    public static final String GET_BUILDING_INFO = "get_building_info";

    // shops
    public static final String BUY_RANDOM_STORE_ITEM = "buy_random_store_item";


    /********************************************CRATES*********************************************************/
    public static final String CRATE_SERVICE = "crates.crates";


    /********************************************DAILY GROUP RANK****************************************/
    public static final String DAILY_GROUP_RANK_SERVICE = "dailygrouprank.dailygrouprank";
    
    /**
     * The daily group rank strings are current info, history and daily reward. The constant name
     * GET_DAILY_RANK_INDO stands as written, while its value reads
     * "get_current_daily_group_rank_info".
     */
    public static final String GET_DAILY_RANK_INDO = "get_current_daily_group_rank_info";
    public static final String GET_DAILY_RANK_HISTORY = "get_daily_group_rank_history";
    public static final String GET_DAILY_RANK_REWARD = "get_daily_group_rank_daily_reward";

    /******************************************DAILY LOGIN REWARD********************************************/
    public static final String DAILY_LOGIN_SERVICE = "dailylogin.dailylogin";

    //calls
    public static final String DAILY_LOGIN_CLAIM = "claim";


    /********************************************EPIC BOSS*******************************************************/
    public static final String EPIC_BOSS_SERVICE = "epicbosses.epicbosses";
    public static final String EPIC_BOSS_ATTACK_METHOD = "attack";
    public static final String EPIC_BOSS_REFILL_HEALTH = "refill_health";
    public static final String EPIC_BOSS_USE_HEALTH_FROM_INVENTORY = "use_health_from_inventory";
    public static final String GET_EPIC_BOSS_KILL_COUNT = "get_epic_boss_kill_count";

    /****************************************EVENT LOCKBOX******************************************************/
    public static final String EVENT_LOCKBOX_SERVICE = "lockboxes.lockboxes";

    /**
     * The constant name mentions opening, but the value is "reset_lockbox_cooldown". Code that
     * logs or switches on the value will see the cooldown wording.
     */
    public static final String OPEN_EVENT_LOCKBOX_TIME_RESET_METHOD = "reset_lockbox_cooldown";
    public static final String OPEN_EVENT_LOCKBOX_METHOD = "open_lockbox";
    public static final String REFRESH_SLOTS = "refresh_slots";
    /**
     * Despite the generic constant name, the value is specific to the lockbox event leaderboard.
     */
    public static final String GET_LEADERBOARD_METHOD = "get_lockbox_event_leaderboard";

    /***********************************EQUIPPABLE*************************************************************/
    public static final String ITEM_SERVICE = "items.items";
    /**
     * Item recycling uses the single word "recycle" under the items group.
     */
    public static final String ITEM_RECYCLE = "recycle";

    /********************************************LORSARIX LOGIN*********************************************/
    public static final String LORSARIX_SERVICE = "lorsarix.funziousers";
    public static final String CREATE_ACCOUNT_METHOD = "create_lorsarix_user";
    /**
     * The constant name says login, but the value sent is "is_valid_password".
     */
    public static final String LORSARIX_LOGIN_METHOD = "is_valid_password";


    /********************************************GUILD GOALS***************************************************/
    public static final String GUILD_GOAL_SERVICE = "guildgoals.guildgoals";


    /*****************************************GUILDS**********************************************************/

    public static final String GUILDS_SERVICE = "guilds.guilds";

    public static final String GUILDS_CREATE = "create_guild";
    public static final String GUILDS_JOIN_GUILD = "join_guild";
    public static final String GUILDS_LOAD_LIST = "load_guild_list";
    public static final String GUILDS_LOAD_PLAYER = "load_player_guild";
    public static final String GUILDS_LOAD_GUILD = "load_guild_by_guild_id";
    public static final String GUILDS_LEAVE = "leave_guild";
    public static final String GUILDS_FIND_GUILD = "find_guild_by_invite_code";

    public static final String GUILDS_SEND_INVITE = "send_join_invite";
    public static final String GUILDS_GET_INVITES = "get_all_join_invites";
    public static final String GUILDS_ACCEPT_INVITE = "accept_join_invite";
    public static final String GUILDS_REJECT_INVITE = "reject_join_invite";

    public static final String GUILDS_SEND_REQUEST = "send_join_request";
    public static final String GUILD_LOAD_ITEMS = "load_guild_items";
    public static final String GUILD_BUY_ITEMS = "buy_item";

    public static final String GUILD_UPDATE_MEMBER = "update_member_rank";
    public static final String GUILD_ASSIGN_ROLE_MEMBER = "assign_unique_role";
    public static final String GUILD_UPDATE_PROPERTIES = "update_guild_properties";
    public static final String GUILD_UPDATE_PHASE = "update_phase";

    public static final String GUILD_GET_RESOURCES = "get_guild_resources";
    public static final String GUILD_UPDATE_RESOURCES = "update_guild_resources";

    public static final String GUILD_CHANGE_NAME = "change_name";
    public static final String GUILD_UPDATE_GUILD_DESC = "update_guild_description";
    public static final String GUILD_SWITCH_OWNER = "transfer_guild_ownership";
    public static final String GUILD_ACCEPT_JOIN_REQUEST = "accept_join_request";
    public static final String GUILD_ACCEPT_ALL_JOIN_REQUESTS = "accept_all_join_requests";
    public static final String GUILD_REJECT_JOIN_REQUEST = "reject_join_request";
    public static final String GUILD_REJECT_ALL_JOIN_REQUESTS = "reject_all_join_requests";
    public static final String GUILD_REMOVE_MEMBER = "remove_member";

    public static final String GUILDS_GET_WALL = "get_guild_wall_posts";
    public static final String GUILDS_ADD_TO_WALL = "add_guild_wall_post";
    public static final String GUILDS_REMOVE_FROM_WALL = "delete_guild_wall_post";

    public static final String GUILD_GET_POINT_RANKING = "get_guild_point_ranking";

    public static final String GUILD_GET_FORTIFICATION = "get_fortifications";
    public static final String GUILD_BUY_FORTIFICATION = "buy_fortification";
    public static final String GUILD_UPGRADE_FORTIFICATION = "upgrade_fortification";

    /****************************************HATE AND REVENGE********************************************************/
    public static final String HATE_AND_REVENGE_SERVICE = "hateandrevenge.hateandrevenge";

    public static final String HR_GET_BATTLE_LIST = "get_battle_list";
    public static final String HR_GET_BATTLE_HISTORY = "get_battle_history";

    public static final String HR_ATTACK = "attack";
    public static final String HR_REVENGE = "revenge";
    /**
     * Revenge has two distinct method strings, "revenge" and "alternative_revenge".
     */
    public static final String HR_ALTERNATIVE_REVENGE = "alternative_revenge";

    /**
     * The value "get_event_details" is also held by WD_GET_EVENT in the GVG block. Identical
     * method strings across features again depend on the paired service string.
     */
    public static final String HR_GET_EVENT_DETAILS = "get_event_details";
    public static final String HR_GET_LEADERBOARDS = "get_leaderboards";

    public static final String HR_BUY_ITEM = "buy_item";

    /**********************************************INVITATIONS*********************************************************/
    public static final String INVITATIONS_SERVICE ="invitations.invitations";

    public static final String INVITATIONS_GET_INVITE_CODE_REWARD = "get_invite_code_reward";
    public static final String INVITATIONS_REGISTER_FACEBOOK = "register_facebook_id_to_get_reward";
    public static final String INVITATIONS_GET_FACEBOOK_INVITATION_REWARD = "get_facebook_invitation_reward";

    /*********************************************JOBS******************************************************************/
    public static final String JOBS_SERVICE = "jobs.jobs";

    public static final String ROB_METHOD = "rob";
    public static final String REPAIR_METHOD = "repair";

    /***********************************************LEADERBOARDS**************************************************/
    public static final String LEADERBOARD_SERVICE = "leaderboards.leaderboards";

    /***********************************************LOGIN*****************************************************************/
    public static final String LOGIN_SERVICE = "start.game";

    /**
     * The login method value is the single word "load" under the "start.game" service string.
     */
    public static final String LOGIN_METHOD = "load";


    /******************************************LOGGING*********************************************************/
    public static final String LOGGER_SERVICE = "util.logger";
    public static final String LOGGER_LOG_SIMPLE_MESSAGE ="log_simple_message";
    /**
     * Two logger method strings: one for a simple message, one for a popup action.
     */
    public static final String LOGGER_LOG_GENERIC_POPUP ="log_popup_action";

    /***********************************************INAPP PURCHASING****************************************************/
    public static final String INAPP_SERVICE = "inapppurchase.androidinapppurchase";

    /***********************************************MISC********************************************************************/

    public static final String PLAYER_SYNC_METHOD = "player_sync";
    /**
     * The misc group has no service string of its own. It holds a player sync method and an
     * inventory item use method.
     */
    public static final String USE_INVENTORY_ITEM_METHOD = "use_inventory_item";

    /************************************************MY GARAGE*****************************************************************/
    public static final String SELL_METHOD = "sell";
    public static final String BUY_METHOD = "buy";
    public static final String PERFORM_ONE_VIP_CLICK_METHOD = "perform_vip_one_click";
    public static final String PERFORM_AND_BUY_METHOD = "perform_and_buy_reqs_client_blob";

    /*************************************************MY HOOD*****************************************************************/

    public static final String COLLECT_METHOD = "collect";
    public static final String COLLECT_ALL_METHOD = "collect_all";

    public static final String REDEEM_METHOD = "redeem";

    /*************************************************NEIGHBORS**********************************************************/
    public static final String NEIGHBORS_SERVICE = "neighbors.neighbors";

    public static final String NEIGHBORS_LOAD = "load_neighbor";
    public static final String NEIGHBORS_GET_MOST_RECENT = "get_neighbors_by_most_recent";

    public static final String NEIGHBORS_SEND_REQUEST = "send_neighbor_request";
    public static final String NEIGHBORS_ACCEPT_REQUEST = "accept_neighbor_request";
    public static final String NEIGHBORS_REJECT_REQUEST = "reject_neighbor_request";
    public static final String NEIGHBORS_REMOVE = "remove_neighbor";

    /**
     * Only accepting neighbor requests has a bulk variant here. Rejecting and removing are
     * single-item methods.
     */
    public static final String NEIGHBORS_ACCEPT_ALL_REQUESTS = "accept_all_neighbor_requests";

    /****************************************************PROFILES*********************************************************/
    public static final String PROFILE_SERVICE = "profile.profile";
    public static final String GET_PROFILE_STATS_HISTORY = "get_profile_stats_history";
    /*************************************************PROPERTY **********************************************************/
    public static final String PROPS_SERVICE = "props.props";

    public static final String START_RESEARCH = "start_research";
    public static final String SAVE_SKILL_CHANGES = "save_skill_changes";
    public static final String PROTECT_MONEY = "protect_money";
    /**
     * Research strings cover starting research, saving skill changes, protecting money and
     * speeding research with an item.
     */
    public static final String USE_SPEEDUP_ITEM_FOR_RESEARCH = "use_speedup_item_for_research";

    /*************************************************PLAYER *********************************************************/
    public static final String PLAYERDATA_SERVICE = "playerdata.playerdata";

    public static final String GET_DECK_INFO = "get_deck_info";
    public static final String UPDATE_EMAIL_METHOD = "update_email";
    /**
     * Player data method strings update the email and the layout, and fetch deck info.
     */
    public static final String UPDATE_LAYOUT_METHOD = "update_layout";

    /************************************************PLAYER SECRET*******************************************************/
    public static final String PLAYER_SECRET_SERVICE = "playersecret.playersecret";

    public static final String REQUEST_PLAYER_SECRET_METHOD = "request_player_secret";
    /**
     * The constant name uses C2DM, while the value mentions Android push registration id.
     */
    public static final String REGISTER_C2DM_METHOD = "update_android_push_registration_id";

    /************************************************SCRATCHERS***********************************************************/
    public static final String SCRATCHER_SERVICE = "scratchers.scratchers";

    public static final String SCRATCHER_BUY_METHOD = "buy";
    public static final String SCRATCHER_GET_INFO_METHOD = "get_scratcher_info";
    /**
     * Scratcher strings follow buy, get info and finish, as separate method values.
     */
    public static final String SCRATCHER_FINISH_METHOD = "finish_scratch";

    /*************************************************TRAINING *******************************************************/
    public static final String CLASS_SELECT = "select_character_class";
    public static final String CLASS_CHANGE_USERNAME = "change_username";
    public static final String CLASS_SAVE_USERNAME = "save_username";

    public static final String MAKE_TRANSFER_FROM_METHOD = "make_transfer_from_device";
    /**
     * The device transfer strings differ only by "from" and "to", so swapping them reverses the
     * direction named in the value.
     */
    public static final String MAKE_TRANSFER_TO_METHOD = "make_transfer_to_device";

    /***************************************TEMPORARY BOOST****************************************************/
    public static final String START_TEMPORARY_BOOST = "start_temporary_boost";
    /**
     * Temporary boosts have start and cancel method values.
     */
    public static final String CANCEL_TEMPORARY_BOOST = "cancel_temporary_boost";

    /***************************************MARK CLICKED***************************************************/
    public static final String MARK_GOAL_AS_CLICKED = "mark_goal_as_clicked";
    public static final String MARK_GUILD_GOAL_AS_CLICKED = "mark_guild_goal_as_clicked";

    /***************************************BUY COMMERCE PRODUCT***************************************************/
    public static final String BUY_COMMERCE_METHOD = "buy_commerce_product";
    /**
     * Two purchase method strings: a commerce product and a package.
     */
    public static final String BUY_PACKAGE_METHOD = "buy_package";

    /****************************************UPGRADE_VAULT********************************************************/
    public static final String UPGRADE_VAULT = "upgrade_bank";
    /**
     * The vault strings use "bank" in their values. Upgrading and finishing the upgrade are two
     * separate method strings.
     */
    public static final String FINISH_VAULT_UPGRADE = "finish_bank_upgrade";

    /****************************************EXPANSION************************************************************/
    public static final String EXPAND_METHOD = "expand_area";
    /**
     * Area expansion also splits into start and finish methods, like the vault upgrade above.
     */
    public static final String FINISH_EXPAND_METHOD = "finish_expand";

    /*************************************INVITE MANAGER***********************************************************/
    public static final String VIP_SERVICE = "vip.vip";

    //VIP INVITE STUFF

    public static final String VIP_INVITE = "vip_invite";
    public static final String REFRESH_VIP_LIST_METHOD = "load_vip_list";
    /**
     * The VIP group has an invite method, a list load method and a status query.
     */
    public static final String VIP_STATUS_METHOD = "get_vip_status";

    /*************************************WALL******************************************************************/
    public static final String WALL_SERVICE = "wall.wall";

    public static final String WALL_LOAD_WALL = "load_wall";
    public static final String WALL_POST_TO_WALL = "post_to_wall";
    public static final String WALL_DELETE_WALL_POST= "delete_wall_post";
    /**
     * The wall group's fourth method blocks a player, alongside load, post and delete.
     */
    public static final String WALL_BLOCK_PLAYER = "block_player";

    /*****************************************WORLD DOMINATION************************************************/
    public static final String WD_SERVICE = "worlddomination.worlddomination";

    /****************************************LEADER MODE***************************************************************/
    public static final String WD_GET_REWARD_LIST = "get_rewards_for_leaderboard";
    public static final String WD_GET_LEADERBOARDS = "get_leaderboard_entities_and_near_entity_and_rewards";
    public static final String WD_GET_GUILD_MEMBER_STANDINGS = "get_guild_member_standings";
    public static final String WD_GET_WD_WINNERS = "get_wd_winners";

    public static final String WD_GVG_WAR_DETAILS = "get_gvg_war_details";

    /**
     * The GVG war strings come as plain details and result details, which are two distinct values.
     */
    public static final String WD_GVG_WAR_RESULT_DETAILS = "get_gvg_war_result_details";

    /**************************************GVG MODE********************************************************************/
    public static final String WD_GET_EVENT = "get_event_details";

    /*************************************SOURCEKEEPER********************************************************************/
    public static final String WD_REFILL_BATTLE_HEALTH = "refill_battle_health";
    public static final String WD_REFILL_BATTLE_HEALTH_FROM_INVENTORY = "refill_battle_health_from_inventory";

    public static final String WD_ATTACK_COMMANDCENTER = "attack_commandcenter_with_strike";
    public static final String WD_POWER_ATTACK_PLAYER = "power_attack_player_with_strike";
    public static final String WD_ATTACK_PLAYER = "attack_player_with_strike";
    public static final String WD_ATTACK_FORTIFICATION = "attack_fortification_with_strike";
    /**
     * The attack strings above share the "_with_strike" suffix, while declaring war uses a plain
     * value.
     */
    public static final String WD_DECLARE_WAR = "declare_war";

    /***************************************************MONUMENTS***********************************************************/
    public static final String UPGRADE_MONUMENT = "upgrade_monument";

    /**********************************************************************************************************************/
     void onCommandSuccess(CommandResponse response);

     /**
      * Receives the same CommandResponse type as the success callback plus two extra strings.
      * Every implementation must provide both callbacks, since interface methods are abstract.
      */
     void onCommandError(CommandResponse response, String server, String localizedServer);
}
