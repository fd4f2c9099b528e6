/*
 * Holds the service and method names the client combines into command identifiers, together with
 * two callbacks for a command's outcome. CCCommandResponseMapper joins a service name and a method
 * name as "service:method" and appends the status to pick a decoding type. Only some of these
 * names appear in its table; any other combination is decoded as a generic map.
 */
package com.lorsarix.crimecity.communication;

import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;

/**
 * Implementing classes inherit every constant here, so they can refer to the names unqualified
 * while also receiving onCommandSuccess and onCommandError.
 */
public interface CommandProtocol {
    // service names
    public final static String INAPP_SERVICE = "inapppurchase.androidinapppurchase";
    /**
     * Service names are dotted lowercase strings. They must match exactly what the mapper's keys
     * and the server use, because lookups are plain string equality.
     */
    public final static String LORSARIX_SERVICE = "lorsarix.funziousers";
    public final static String NEIGHBORS_SERVICE = "neighbors.neighbors";
    public final static String BUILDINGS_SERVICE = "buildings.buildings";
    public final static String VIP_SERVICE = "vip.vip";
    public final static String JOBS_SERVICE = "jobs.jobs";
    public final static String PROPS_SERVICE = "props.props";
    public final static String ITEM_SERVICE = "items.items";
    public final static String PROFILE_SERVICE = "profile.profile";
    public final static String WALL_SERVICE = "wall.wall";
    public final static String BATTLE_SERVICE = "battle.battle";
    public final static String CRATE_SERVICE = "crates.crates";
    public final static String LOGGER_SERVICE = "util.logger";
    public final static String LEADERBOARD_SERVICE = "leaderboards.leaderboards";
    public final static String EVENT_LOCKBOX_SERVICE = "lockboxes.lockboxes";

    // methods
    public final static String FIGHT_METHOD = "fight";
    public final static String FIGHT_TUTORIAL_RIVAL_METHOD = "fight_tutorial_rival";
    /**
     * The constant name and its value differ. Keys and requests use the value "load_battle_list",
     * so renaming the constant is safe but changing the string is not.
     */
    public static final String REFRESH_RIVALS_LIST_METHOD = "load_battle_list";
    public static final String REFRESH_VIP_LIST_METHOD = "load_vip_list";
    public final static String VIP_INVITE = "vip_invite";
    public final static String VIP_STATUS_METHOD = "get_vip_status";
    public final static String ROB_METHOD = "rob";
    public final static String PROTECT_MONEY = "protect_money";
    public final static String REGISTER_C2DM_METHOD = "update_android_push_registration_id";
    /**
     * Registered in the mapper only under LORSARIX_SERVICE, where its reply is decoded as a
     * generic map.
     */
    public final static String LOGIN_METHOD = "is_valid_password";
    public final static String LOAD_RIVAL = "load_rival";
    public final static String UPGRADE_VAULT = "upgrade_bank";
    public final static String FINISH_VAULT_UPGRADE = "finish_bank_upgrade";
    public final static String UPGRADE_METHOD = "upgrade";
    /**
     * The instant variants here have no mapper entry, so their replies fall back to the generic
     * map.
     */
    public final static String UPGRADE_INSTANTLY_METHOD = "upgrade_instantly"; 
    public final static String CONSTRUCT_INSTANTLY_METHOD = "construct_instantly"; 
    public final static String UPDATE_LAYOUT_METHOD = "update_layout";
    public final static String EXPAND_METHOD = "expand_area";
    public final static String FINISH_EXPAND_METHOD = "finish_expand";
    public final static String PERFORM_AND_BUY_METHOD = "perform_and_buy_reqs";
    public final static String PERFORM_METHOD = "perform";
    public final static String PLAYER_SYNC_METHOD = "player_sync";
    public final static String CREATE_ACCOUNT_METHOD = "create_lorsarix_user";
    public final static String UPDATE_EMAIL_METHOD = "update_email";
    
    //Outfit
    public static final String AVATAR_UNLOCK_OUTFIT = "unlock_outfit_option";
    public static final String AVATAR_SAVE_OUTFIT = "save_outfit";
    
    /**
     * Of the neighbor methods, the reject and remove methods have no mapper entry. The others each
     * map to a specific result type or a plain map.
     */
    public final static String NEIGHBORS_GET_MOST_RECENT = "get_neighbors_by_most_recent";
    public static final String NEIGHBORS_SEND_REQUEST = "send_neighbor_request";
    public static final String NEIGHBORS_LOAD = "load_neighbor";
    public static final String NEIGHBORS_REJECT_REQUEST = "reject_neighbor_request";
    public static final String NEIGHBORS_REMOVE = "remove_neighbor";    
    public static final String NEIGHBORS_ACCEPT_REQUEST = "accept_neighbor_request";
    public static final String NEIGHBORS_ACCEPT_ALL_REQUESTS = "accept_all_neighbor_requests";
    
    //items
    
    public static final String BUY_METHOD = "buy";
    public static final String REDEEM_METHOD = "redeem";
    /**
     * Registered only under BUILDINGS_SERVICE. Selling under any other service would decode with
     * the fallback map.
     */
    public static final String SELL_METHOD = "sell";
    
    //character class
    public static final String CLASS_SELECT = "select_character_class";
    public static final String CLASS_SAVE_USERNAME = "save_username";

    /**
     * Used with PROFILE_SERVICE in the mapper.
     */
    public static final String PICKUP_METHOD = "pick_up_item";
    public static final String SAVE_SKILL_CHANGES = "save_skill_changes";


	/**
	 * Under BUILDINGS_SERVICE this is the one building method decoded into a dedicated type,
	 * CCBuildingCollectResult.
	 */
	public static final String COLLECT_METHOD = "collect";

    /**
     * Receives the response of a completed command. The response is passed without the service and
     * method names.
     */
    void onCommandSuccess(CCCommandResponse response);
    /**
     * Unlike the success callback, this one also receives the service and method strings. An
     * implementer can therefore tell which command failed, even when the response is all it has.
     */
    void onCommandError(CCCommandResponse response, String service, String event);
	
	// Bank methods
	public static final String BANK_DEPOSIT = "deposit";
	/**
	 * Neither bank method appears in the mapper table, so their replies are decoded as generic
	 * maps.
	 */
	public static final String BANK_WITHDRAW = "withdraw";
	
	// Wall methods
	public static final String WALL_LOAD_WALL = "load_wall";
	/**
	 * Under WALL_SERVICE, loading and posting decode into LoadWallResult and PostWallResult.
	 * Deleting a post decodes into a plain map.
	 */
	public static final String WALL_POST_TO_WALL = "post_to_wall";
	public static final String WALL_DELETE_WALL_POST = "delete_wall_post";
	
	// Store
	public static final String BUY_COMMERCE_METHOD = "buy_commerce_product";
    /**
     * Has no mapper entry, unlike BUY_COMMERCE_METHOD, which is registered under PROFILE_SERVICE.
     */
    public static final String REDEEM_AMAZON_IN_APP_PAYMENT = "redeem_amazon_in_app_payment";

	//event lockbox
    public static final String OPEN_EVENT_LOCKBOX_METHOD = "open_lockbox";
    /**
     * These lockbox method names have no entries in the mapper, so every reply to them decodes as
     * a generic map.
     */
    public static final String GET_LEADERBOARD_METHOD = "get_lockbox_event_leaderboard";
    public static final String OPEN_EVENT_LOCKBOX_TIME_RESET_METHOD = "reset_lockbox_cooldown";
    
    // marks a goal as clicked
    public static final String MARK_GOAL_AS_CLICKED = "mark_goal_as_clicked";
	
	// logger methods
	public static final String LOGGER_LOG_SIMPLE_MESSAGE = "log_simple_message";

    /**
     * The two transfer methods are distinct strings that differ only in "from" versus "to", so
     * swapping them would call the opposite direction.
     */
    public static final String MAKE_TRANSFER_FROM_METHOD = "make_transfer_from_device";
    public static final String MAKE_TRANSFER_TO_METHOD = "make_transfer_to_device";
	
}
