-- Static game database RpgPlusProvider.db in plain SQL: the stand-in game server builds the .db file from it
-- (stubs/server). One table per row class, columns in PROJECTION order (rows are read by position).
-- Tables: the 42 that ModernWarDatabaseTable.isDatabaseValid checks, plus the other tables the code queries.
PRAGMA user_version = 1;

CREATE TABLE ac_building (
  id INTEGER PRIMARY KEY,
  name TEXT,
  tier INTEGER,
  description TEXT,
  release_date INTEGER,
  max_ownable INTEGER
);
CREATE TABLE ac_building_upgrade (
  id INTEGER PRIMARY KEY,
  ac_building_id INTEGER,
  building_id INTEGER,
  building_level INTEGER,
  seconds_to_upgrade INTEGER,
  metascore INTEGER,
  release_date INTEGER,
  required_soft_currency_quantity INTEGER,
  required_ac_resource1_quantity INTEGER,
  required_ac_resource2_quantity INTEGER,
  required_ac_resource3_quantity INTEGER,
  required_ac_resource4_quantity INTEGER,
  required_ac_resource5_quantity INTEGER,
  required_ac_building_id1 INTEGER,
  required_ac_building_level1 INTEGER,
  required_ac_building_id2 INTEGER,
  required_ac_building_level2 INTEGER,
  required_ac_building_id3 INTEGER,
  required_ac_building_level3 INTEGER
);
CREATE TABLE ac_combine_ac_material (
  id INTEGER PRIMARY KEY,
  produced_ac_material_id INTEGER,
  produced_ac_material_quantity INTEGER,
  required_ac_material_id INTEGER,
  required_ac_material_quantity INTEGER
);
CREATE TABLE ac_map (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  building_id INTEGER,
  x INTEGER,
  y INTEGER,
  direction TEXT,
  tier INTEGER,
  type TEXT
);
CREATE TABLE ac_material (
  id INTEGER PRIMARY KEY,
  name TEXT,
  release_date INTEGER,
  item_id INTEGER,
  type_id INTEGER,
  level INTEGER
);
CREATE TABLE ac_monument_upgrade (
  id INTEGER PRIMARY KEY,
  level INTEGER,
  building_id INTEGER,
  reward_item_id INTEGER,
  metascore INTEGER,
  release_date INTEGER,
  required_ac_resource1_quantity INTEGER,
  required_ac_resource2_quantity INTEGER,
  required_ac_resource3_quantity INTEGER,
  required_ac_resource4_quantity INTEGER,
  required_ac_resource5_quantity INTEGER,
  required_ac_material_id1 INTEGER,
  required_ac_material_quantity1 INTEGER,
  required_ac_material_id2 INTEGER,
  required_ac_material_quantity2 INTEGER,
  required_ac_material_id3 INTEGER,
  required_ac_material_quantity3 INTEGER,
  required_ac_material_id4 INTEGER,
  required_ac_material_quantity4 INTEGER
);
CREATE TABLE ac_produce_ac_material (
  id INTEGER PRIMARY KEY,
  produced_ac_material_id INTEGER,
  produced_ac_material_quantity INTEGER,
  metascore INTEGER,
  release_date INTEGER,
  seconds_to_complete INTEGER,
  required_building_level INTEGER,
  required_ac_resource1_quantity INTEGER,
  required_ac_resource2_quantity INTEGER,
  required_ac_resource3_quantity INTEGER,
  required_ac_resource4_quantity INTEGER,
  required_ac_resource5_quantity INTEGER
);
CREATE TABLE ac_produce_ac_resource (
  id INTEGER PRIMARY KEY,
  ac_building_id INTEGER,
  ac_building_level INTEGER,
  production_type TEXT,
  produced_ac_resource_id INTEGER,
  produced_ac_resource_quantity INTEGER,
  metascore INTEGER,
  allegiance INTEGER,
  seconds_to_complete INTEGER,
  required_soft_currency_quantity INTEGER,
  required_material0_quantity INTEGER,
  required_material1_quantity INTEGER,
  required_material2_quantity INTEGER,
  required_material3_quantity INTEGER,
  required_material4_quantity INTEGER
);
CREATE TABLE ac_random_store_refresh_cost (
  id INTEGER PRIMARY KEY,
  refresh_count INTEGER,
  gold_cost INTEGER
);
CREATE TABLE ac_random_store_refresh_time (
  id INTEGER PRIMARY KEY,
  time INTEGER
);
CREATE TABLE ac_random_store_slot (
  id INTEGER PRIMARY KEY,
  required_ac_building_level INTEGER
);
CREATE TABLE ac_random_store_slot_content (
  id INTEGER PRIMARY KEY,
  slot_id INTEGER,
  item_group_id INTEGER,
  min_ac_building_level INTEGER,
  max_ac_building_level INTEGER
);
CREATE TABLE ac_release_date (
  id INTEGER PRIMARY KEY,
  version TEXT,
  release_date INTEGER
);
CREATE TABLE ac_research (
  id INTEGER PRIMARY KEY,
  name TEXT,
  type TEXT,
  position_on_tree_row INTEGER,
  position_on_tree_column INTEGER,
  base_cache_key TEXT,
  required_research1_id INTEGER,
  required_research1_level INTEGER,
  required_research2_id INTEGER,
  required_research2_level INTEGER,
  required_research3_id INTEGER,
  required_research3_level INTEGER,
  release_date INTEGER
);
CREATE TABLE ac_research_tree (
  id INTEGER PRIMARY KEY,
  name TEXT,
  base_cache_key TEXT,
  type TEXT,
  node_id INTEGER,
  node_level INTEGER,
  reward_item_id INTEGER,
  release_date INTEGER,
  seconds_to_complete INTEGER,
  required_resarch_id1 INTEGER,
  required_resarch_id2 INTEGER,
  required_resarch_id3 INTEGER,
  required_ac_resource1_quantity INTEGER,
  required_ac_resource2_quantity INTEGER,
  required_ac_resource3_quantity INTEGER,
  required_ac_resource4_quantity INTEGER,
  required_ac_resource5_quantity INTEGER
);
CREATE TABLE ac_research_upgrade (
  id INTEGER PRIMARY KEY,
  research_id INTEGER,
  level INTEGER,
  reward_item_id INTEGER,
  reward_item_quantity INTEGER,
  metascore INTEGER,
  seconds_to_complete INTEGER,
  required_building_level INTEGER,
  required_ac_material_id1 INTEGER,
  required_ac_material_quantity1 INTEGER,
  required_ac_material_id2 INTEGER,
  required_ac_material_quantity2 INTEGER,
  required_ac_material_id3 INTEGER,
  required_ac_material_quantity3 INTEGER,
  required_ac_material_id4 INTEGER,
  required_ac_material_quantity4 INTEGER,
  release_date INTEGER
);
CREATE TABLE ac_resource (
  id INTEGER PRIMARY KEY,
  name TEXT,
  item_id INTEGER
);
CREATE TABLE ac_speedup_item (
  id INTEGER PRIMARY KEY,
  name TEXT,
  item_id INTEGER,
  reduced_seconds INTEGER,
  gold_cost INTEGER
);
CREATE TABLE ac_store (
  id INTEGER PRIMARY KEY,
  item_id INTEGER,
  item_quantity INTEGER,
  currency_type TEXT,
  amount INTEGER,
  start_date INTEGER,
  duration_hours INTEGER
);
CREATE TABLE ac_store_item (
  id INTEGER PRIMARY KEY,
  item_id INTEGER,
  item_quantity INTEGER,
  currency_cost INTEGER,
  currency_item_id INTEGER,
  item_group_id INTEGER
);
CREATE TABLE ac_temporary_boost_type (
  id INTEGER PRIMARY KEY,
  name TEXT,
  type TEXT,
  base_cache_key TEXT,
  release_date INTEGER,
  reward_item_id INTEGER,
  reward_item_quantity INTEGER,
  duration_seconds INTEGER,
  required_building_level INTEGER,
  required_ac_material_id1 INTEGER,
  required_ac_material_quantity1 INTEGER,
  required_ac_material_id2 INTEGER,
  required_ac_material_quantity2 INTEGER,
  required_ac_material_id3 INTEGER,
  required_ac_material_quantity3 INTEGER,
  required_ac_material_id4 INTEGER,
  required_ac_material_quantity4 INTEGER
);
CREATE TABLE alliance_city_v05 (
  id INTEGER PRIMARY KEY,
  phase INTEGER,
  soft_currency INTEGER,
  material0 INTEGER,
  material1 INTEGER,
  material2 INTEGER,
  material3 INTEGER,
  material4 INTEGER,
  bonus_group_id INTEGER,
  metascore INTEGER
);
CREATE TABLE animation_map (
  id INTEGER PRIMARY KEY,
  animation_type TEXT,
  player_action TEXT,
  target_action TEXT,
  action_distance INTEGER,
  player_sound TEXT,
  target_sound TEXT,
  extra_sound TEXT
);
CREATE TABLE area (
  id INTEGER PRIMARY KEY,
  name TEXT,
  area_type TEXT,
  area_subtype TEXT,
  unlock_level INTEGER,
  unlock_goal INTEGER,
  gold_cost INTEGER,
  is_coming_soon INTEGER,
  is_available INTEGER
);
CREATE TABLE area_building (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  building_id INTEGER,
  iso_x INTEGER,
  iso_y INTEGER,
  iso_direction TEXT,
  job_x INTEGER,
  job_y INTEGER
);
CREATE TABLE area_flag (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  iso_width INTEGER,
  iso_height INTEGER,
  flags TEXT
);
CREATE TABLE area_mastery_reward (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  mastery_level INTEGER,
  area_mastery_exp_reward INTEGER,
  area_mastery_money_reward INTEGER,
  area_mastery_respect_reward INTEGER,
  area_mastery_gold_reward INTEGER,
  area_mastery_skill_point_reward INTEGER,
  area_mastery_reward_type TEXT,
  area_mastery_reward_id INTEGER,
  area_mastery_reward_quantity INTEGER,
  is_available INTEGER
);
CREATE TABLE area_prop (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  prop_id INTEGER,
  iso_x INTEGER,
  iso_y INTEGER,
  iso_direction TEXT
);
CREATE TABLE bank (
  id INTEGER PRIMARY KEY,
  level INTEGER,
  capacity INTEGER,
  money_cost INTEGER,
  minutes_to_complete INTEGER
);
CREATE TABLE bonus_carrier (
  id INTEGER PRIMARY KEY,
  carrier_type TEXT,
  carrier_id INTEGER,
  bonus_group_id INTEGER,
  is_available INTEGER
);
CREATE TABLE bonus_group (
  id INTEGER PRIMARY KEY,
  name TEXT,
  bonus_type_id INTEGER,
  bonus_amount INTEGER,
  is_percent INTEGER,
  is_stackable INTEGER,
  display_text TEXT,
  event_type TEXT,
  event_id INTEGER,
  is_available INTEGER,
  end_date INTEGER
);
CREATE TABLE bonus_type (
  id INTEGER PRIMARY KEY,
  name TEXT,
  display_name TEXT,
  is_increase INTEGER,
  is_available INTEGER
);
CREATE TABLE boss (
  id INTEGER PRIMARY KEY,
  name TEXT,
  money_payout_min INTEGER,
  money_payout_max INTEGER,
  steel_payout INTEGER,
  exp_payout INTEGER,
  num_clicks INTEGER,
  click_regen_time_mins REAL,
  defense_added_per_click INTEGER,
  animation_type TEXT,
  completion_text TEXT,
  use_random_verb INTEGER,
  verb_list TEXT
);
CREATE TABLE building (
  id INTEGER PRIMARY KEY,
  name TEXT,
  base_cache_key TEXT,
  unlock_level INTEGER,
  min_clan_size INTEGER,
  defense INTEGER,
  item_defense INTEGER,
  item_defense_iso_radius INTEGER,
  max_ownable INTEGER,
  base_upgrade_gold_cost INTEGER,
  max_upgrade_rank INTEGER,
  upgrade_resource_increment REAL,
  upgrade_harvest_percent_add REAL,
  no_resources_on_construction INTEGER,
  money_cost INTEGER,
  respect_cost INTEGER,
  gold_cost INTEGER,
  base_hours_to_upgrade REAL,
  hours_to_construct REAL,
  base_hours_to_output REAL,
  base_output_qty INTEGER,
  output_type TEXT,
  output_item_id INTEGER,
  angles TEXT,
  iso_width INTEGER,
  iso_length INTEGER,
  buildable_terrain_type INTEGER,
  image_width INTEGER,
  image_height INTEGER,
  max_health INTEGER,
  base_rob_stamina INTEGER,
  base_normal_rob_xp INTEGER,
  base_final_rob_xp INTEGER,
  normal_rob_money_percent REAL,
  final_rob_money_percent REAL,
  base_normal_rob_respect INTEGER,
  base_final_rob_respect INTEGER,
  rob_respect_drop_chance REAL,
  enhancement_type TEXT,
  enhancement_description TEXT,
  enhancement_additive INTEGER,
  enhancement_multiplicative REAL,
  in_store INTEGER,
  is_player_building INTEGER,
  is_limited INTEGER,
  start_date INTEGER,
  duration INTEGER,
  display_order INTEGER,
  special_display_order INTEGER,
  asset_data TEXT,
  description TEXT,
  min_client_version TEXT,
  is_available INTEGER
);
CREATE TABLE building_upgrade (
  id INTEGER PRIMARY KEY,
  building_id INTEGER,
  upgrade_level INTEGER,
  cost INTEGER,
  building_defense INTEGER,
  item_defense INTEGER,
  output INTEGER,
  enhancement_type TEXT,
  enhancement_additive INTEGER,
  enhancement_multiplicative REAL,
  upgrade_time REAL
);
CREATE TABLE character_class (
  id INTEGER PRIMARY KEY,
  name TEXT,
  description TEXT,
  money_cost INTEGER,
  gold_cost INTEGER,
  display_order INTEGER,
  is_available INTEGER
);
CREATE TABLE character_class_buff (
  id INTEGER PRIMARY KEY,
  character_class_id INTEGER,
  buff_type TEXT,
  additive INTEGER,
  multiplicative REAL,
  is_available INTEGER
);
CREATE TABLE commerce_product (
  id INTEGER PRIMARY KEY,
  name TEXT,
  description TEXT,
  type TEXT,
  app_store_key TEXT,
  base_amount INTEGER,
  actual_amount REAL,
  gold_cost INTEGER,
  usd_cost INTEGER,
  in_store INTEGER,
  is_available INTEGER,
  display_order INTEGER,
  best_value INTEGER
);
CREATE TABLE daily_group_rank_daily_reward (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  event_type TEXT,
  rank INTEGER,
  rank_name TEXT,
  rank_points INTEGER,
  soft_currency INTEGER,
  xp INTEGER,
  respect INTEGER,
  item_id_1 INTEGER,
  item_quantity_1 INTEGER,
  item_id_2 INTEGER,
  item_quantity_2 INTEGER,
  item_id_3 INTEGER,
  item_quantity_3 INTEGER
);
CREATE TABLE daily_group_rank_milestone (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  event_type TEXT,
  clear_times INTEGER,
  item_id INTEGER
);
CREATE TABLE daily_group_rank_reward (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  event_type TEXT,
  min_rank_points_required INTEGER,
  max_rank_points_required INTEGER,
  reward_type TEXT,
  reward_type_id INTEGER,
  reward_quantity INTEGER
);
CREATE TABLE daily_group_rank_setting (
  id INTEGER PRIMARY KEY,
  event_id INTEGER
);
CREATE TABLE game_news_item (
  id INTEGER PRIMARY KEY,
  title TEXT,
  cache_key TEXT,
  description TEXT,
  link_type TEXT,
  link TEXT,
  is_available INTEGER
);
CREATE TABLE guild_bonus_tree (
  breadth INTEGER,
  max_level INTEGER,
  depth INTEGER,
  prereq_count INTEGER,
  item_id INTEGER
);
CREATE TABLE guild_donateables (
  donate_type TEXT,
  donate_type_id INTEGER,
  is_available INTEGER,
  description_id INTEGER
);
CREATE TABLE hr_event (
  id INTEGER PRIMARY KEY,
  name TEXT,
  start_date INTEGER,
  duration_hours INTEGER,
  weapon_item_id INTEGER,
  leaderboard_id INTEGER,
  is_available INTEGER
);
CREATE TABLE hr_item (
  id INTEGER PRIMARY KEY,
  name TEXT,
  description TEXT,
  category TEXT,
  bonus_type TEXT,
  amount INTEGER,
  duration_seconds INTEGER,
  count_type TEXT,
  count_available INTEGER,
  base_cache_key TEXT,
  currency_cost INTEGER,
  currency_item_id INTEGER,
  is_available INTEGER
);
CREATE TABLE hr_weapon (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  hate_point INTEGER,
  attack INTEGER,
  defense INTEGER,
  is_shown_in_popup INTEGER
);
CREATE TABLE item (
  id INTEGER PRIMARY KEY,
  name TEXT,
  plural_name TEXT,
  base_cache_key TEXT,
  unlock_level INTEGER,
  unlock_building_id INTEGER,
  unlock_building_upgrade_rank INTEGER,
  min_clan_size INTEGER,
  in_store INTEGER,
  type TEXT,
  counters_type TEXT,
  money_cost INTEGER,
  steel_cost INTEGER,
  respect_cost INTEGER,
  gold_cost INTEGER,
  attack INTEGER,
  defense INTEGER,
  effective_level INTEGER,
  display_order INTEGER,
  is_consumable INTEGER,
  is_loot INTEGER,
  is_limited INTEGER,
  consume_percent REAL,
  consume_description TEXT,
  diminish_percent REAL,
  start_date INTEGER,
  duration INTEGER,
  min_client_version TEXT,
  set_id INTEGER,
  is_unobtainable INTEGER,
  is_available INTEGER,
  is_special INTEGER,
  max_num_allowed INTEGER,
  target_id INTEGER
);
CREATE TABLE item_cost (
  id INTEGER PRIMARY KEY,
  item_id INTEGER,
  number_owned INTEGER,
  money_cost INTEGER,
  respect_cost INTEGER,
  gold_cost INTEGER,
  is_available INTEGER
);
CREATE TABLE job (
  id INTEGER PRIMARY KEY,
  name TEXT,
  area_id INTEGER,
  area_job_index INTEGER,
  animation_type TEXT,
  mafia_animation_types TEXT,
  target_type TEXT,
  target_id INTEGER,
  job_verb TEXT,
  unlock_level INTEGER,
  defense REAL,
  rarity_factor REAL,
  energy_required INTEGER,
  loot_drop_chance REAL,
  money_payout_min INTEGER,
  money_payout_max INTEGER,
  exp_payout INTEGER,
  boss_id INTEGER,
  remove_target INTEGER,
  is_active INTEGER,
  job_group INTEGER,
  is_area_mastery INTEGER,
  job_display_name TEXT
);
CREATE TABLE job_req (
  id INTEGER PRIMARY KEY,
  job_id INTEGER,
  item_id INTEGER,
  area_id INTEGER,
  quantity INTEGER
);
CREATE TABLE kinghill_units (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  item_id INTEGER,
  group_id INTEGER,
  deploy_points INTEGER
);
CREATE TABLE leaderboard (
  id INTEGER PRIMARY KEY,
  name TEXT,
  leaderboard_type TEXT,
  leaderboard_type_id INTEGER,
  gar_leaderboard_id TEXT,
  minutes_to_freeze INTEGER,
  is_available INTEGER
);
CREATE TABLE level (
  id INTEGER PRIMARY KEY,
  level INTEGER,
  exp_increment INTEGER,
  exp_total INTEGER,
  respect_drop_chance REAL,
  min_mafia_battle_list INTEGER,
  max_mafia_battle_list INTEGER,
  min_respect_drop_amount INTEGER,
  max_respect_drop_amount INTEGER,
  max_money_drop_amount INTEGER,
  max_money_loss_amount INTEGER,
  fight_cap_hours INTEGER,
  fight_cap_battle_list INTEGER,
  fight_cap_game INTEGER,
  fight_xp_min REAL,
  fight_xp_max REAL,
  heal_cost_per_hp INTEGER,
  pvp_attack_scale REAL,
  pvp_defense_scale REAL,
  avg_job_energy_cost REAL,
  avg_fight_stamina_cost REAL,
  avg_job_money_payout REAL,
  avg_player_max_energy REAL,
  avg_player_max_stamina REAL,
  recommended_mafia_size INTEGER,
  recommended_energy INTEGER,
  recommended_stamina INTEGER,
  job_constant INTEGER,
  max_health INTEGER,
  health_refill_per_minute INTEGER
);
CREATE TABLE lockbox_drop (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  item_id INTEGER,
  min_energy_required INTEGER,
  drop_rate REAL,
  is_available INTEGER
);
CREATE TABLE lockbox_loot (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  loot_group_id INTEGER,
  min_level_required INTEGER,
  min_tokens_required INTEGER,
  action_type INTEGER,
  is_available INTEGER
);
CREATE TABLE loot (
  id INTEGER PRIMARY KEY,
  loot_group_id INTEGER,
  loot_type TEXT,
  loot_id INTEGER,
  quantity INTEGER,
  loot_weight INTEGER,
  tag TEXT,
  is_available INTEGER
);
CREATE TABLE loot_group (
  id INTEGER PRIMARY KEY,
  name TEXT,
  drop_chance INTEGER,
  is_available INTEGER
);
CREATE TABLE loot_group_location (
  id INTEGER PRIMARY KEY,
  min_level INTEGER,
  max_level INTEGER,
  ab_test_group INTEGER,
  min_energy_required INTEGER,
  source_id INTEGER,
  action_type TEXT,
  loot_group_id INTEGER,
  is_available INTEGER
);
CREATE TABLE mystery_gift (
  id INTEGER PRIMARY KEY,
  mystery_group_id INTEGER,
  type TEXT,
  object_id INTEGER,
  quantity INTEGER,
  mystery_gift_weight INTEGER,
  tag TEXT
);
CREATE TABLE mystery_group (
  id INTEGER PRIMARY KEY,
  name TEXT,
  base_cache_key TEXT,
  number_gifts_to_reward INTEGER,
  gold_cost INTEGER,
  in_store INTEGER,
  display_order INTEGER,
  start_date INTEGER,
  duration_hours INTEGER
);
CREATE TABLE npc (
  id INTEGER PRIMARY KEY,
  area_id INTEGER,
  npc_outfit_id INTEGER,
  name TEXT,
  base_cache_key TEXT,
  defense INTEGER,
  gender TEXT,
  start_date INTEGER,
  duration INTEGER,
  is_available INTEGER
);
CREATE TABLE npc_outfit (
  id INTEGER PRIMARY KEY,
  gender TEXT,
  body TEXT,
  top TEXT,
  bottom TEXT,
  hair TEXT,
  hat TEXT,
  mask TEXT,
  glasses TEXT,
  facial_hair TEXT,
  is_available INTEGER
);
CREATE TABLE outfit_option (
  id INTEGER PRIMARY KEY,
  name TEXT,
  display_name TEXT,
  display_order INTEGER,
  type TEXT,
  gender TEXT,
  unlock_level INTEGER,
  money_cost INTEGER,
  steel_cost INTEGER,
  respect_cost INTEGER,
  gold_cost INTEGER,
  asset_data TEXT,
  in_store INTEGER,
  is_available INTEGER
);
CREATE TABLE prop (
  id INTEGER PRIMARY KEY,
  name TEXT,
  base_cache_key TEXT,
  unlock_level INTEGER,
  category TEXT,
  max_ownable INTEGER,
  min_clan_size INTEGER,
  money_cost INTEGER,
  steel_cost INTEGER,
  respect_cost INTEGER,
  gold_cost INTEGER,
  display_order INTEGER,
  angles TEXT,
  iso_width INTEGER,
  iso_length INTEGER,
  image_width INTEGER,
  image_height INTEGER,
  in_store INTEGER,
  is_limited INTEGER,
  start_date INTEGER,
  duration INTEGER,
  asset_data TEXT,
  min_client_version TEXT,
  is_available INTEGER
);
CREATE TABLE pvp_rank (
  id INTEGER PRIMARY KEY,
  level INTEGER,
  min_drop_level INTEGER,
  max_rise_level INTEGER,
  power_needed INTEGER,
  level_needed INTEGER,
  base_cache_key TEXT,
  rank_name TEXT,
  tier_name TEXT,
  battle_points_increment INTEGER,
  battle_points_total INTEGER,
  valor_reward INTEGER,
  cash_reward INTEGER,
  xp_reward INTEGER,
  gold_reward INTEGER,
  item_unlock_id INTEGER
);
CREATE TABLE scratcher_reward (
  id INTEGER PRIMARY KEY,
  name TEXT,
  scratcher_level INTEGER,
  gold INTEGER,
  event_gold INTEGER,
  money INTEGER,
  event_money INTEGER,
  respect INTEGER,
  event_respect INTEGER,
  melee_id INTEGER,
  event_melee_id INTEGER,
  gun_id INTEGER,
  event_gun_id INTEGER,
  armor_id INTEGER,
  event_armor_id INTEGER,
  car_id INTEGER,
  event_car_id INTEGER,
  in_store INTEGER,
  money_cost INTEGER,
  gold_cost INTEGER,
  base_cache_key TEXT,
  display_order INTEGER
);
CREATE TABLE slot (
  id INTEGER PRIMARY KEY,
  allowed_item_type TEXT,
  is_available INTEGER
);
CREATE TABLE store_group (
  id INTEGER PRIMARY KEY,
  name TEXT,
  base_cache_key TEXT,
  type TEXT,
  unlock_level INTEGER,
  unlock_building_id INTEGER,
  min_clan_size INTEGER,
  display_order INTEGER,
  unlock_building_upgrade_rank INTEGER,
  start_date INTEGER,
  duration INTEGER,
  is_limited INTEGER,
  is_available INTEGER,
  is_special INTEGER,
  set_id INTEGER
);
CREATE TABLE store_package (
  id INTEGER PRIMARY KEY,
  store_group_id INTEGER,
  store_package_id INTEGER,
  item_id INTEGER,
  quantity INTEGER
);
CREATE TABLE store_package_detail (
  id INTEGER PRIMARY KEY,
  name TEXT,
  money_cost INTEGER,
  gold_cost INTEGER,
  respect_cost INTEGER
);
CREATE TABLE vip_bonus (
  id INTEGER PRIMARY KEY,
  type_id INTEGER,
  level INTEGER,
  item_id INTEGER,
  limit_count INTEGER,
  duration_minutes INTEGER
);
CREATE TABLE vip_bonus_type (
  id INTEGER PRIMARY KEY,
  name TEXT,
  reset_type TEXT,
  is_available INTEGER
);
CREATE TABLE vip_level (
  id INTEGER PRIMARY KEY,
  level INTEGER,
  required_points INTEGER,
  cutoff_points INTEGER
);
CREATE TABLE vip_point (
  id INTEGER PRIMARY KEY,
  type_id INTEGER,
  required_num INTEGER,
  points INTEGER
);
CREATE TABLE vip_point_type (
  id INTEGER PRIMARY KEY,
  name TEXT,
  is_avaiable INTEGER
);
CREATE TABLE vip_schedule (
  id INTEGER PRIMARY KEY,
  datetime TEXT,
  monthly_rotation INTEGER
);

INSERT INTO area (id, name, area_type, area_subtype, unlock_level, unlock_goal, gold_cost, is_coming_soon, is_available) VALUES (1, 'Hometown', 'pve', 'hometown', 1, 0, 0, 0, 1);
INSERT INTO area (id, name, area_type, area_subtype, unlock_level, unlock_goal, gold_cost, is_coming_soon, is_available) VALUES (2, 'Insurgent Camp', 'pve', 'tutorial', 1, 0, 0, 0, 1);
INSERT INTO area (id, name, area_type, area_subtype, unlock_level, unlock_goal, gold_cost, is_coming_soon, is_available) VALUES (3, 'Riverside', 'pve', '', 3, 0, 0, 0, 1);
INSERT INTO area_flag (id, area_id, iso_width, iso_height, flags) VALUES (1, 1, 24, 24, '1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1');
INSERT INTO area_flag (id, area_id, iso_width, iso_height, flags) VALUES (2, 2, 24, 24, '1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1');
INSERT INTO area_flag (id, area_id, iso_width, iso_height, flags) VALUES (3, 3, 24, 24, '1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1');
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (1, 'Market', 'market', 1, 0, 0, 0, 0, 10, 0, 5, 0, 0, 0, 1000, 0, 0, 1, 0, 1, 100, 'money', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 1, 0, '', 'Produces money over time.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (2, 'Bunker', 'bunker', 2, 0, 10, 0, 0, 10, 0, 5, 0, 0, 0, 2500, 0, 0, 1, 0, 0, 0, 'defense', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 2, 0, '', 'Adds defense.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (3, 'Barracks', 'barracks', 1, 0, 0, 0, 0, 10, 10, 5, 0, 0, 0, 5000, 0, 0, 1, 1, 2, 1, 'unit', 1, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 3, 0, '', 'Trains units.', '0', 1);
INSERT INTO building_upgrade (id, building_id, upgrade_level, cost, building_defense, item_defense, output, enhancement_type, enhancement_additive, enhancement_multiplicative, upgrade_time) VALUES (1, 1, 1, 1000, 0, 0, 150, '', 0, 0, 60);
INSERT INTO building_upgrade (id, building_id, upgrade_level, cost, building_defense, item_defense, output, enhancement_type, enhancement_additive, enhancement_multiplicative, upgrade_time) VALUES (2, 1, 2, 2000, 0, 0, 200, '', 0, 0, 120);
INSERT INTO building_upgrade (id, building_id, upgrade_level, cost, building_defense, item_defense, output, enhancement_type, enhancement_additive, enhancement_multiplicative, upgrade_time) VALUES (3, 1, 3, 3000, 0, 0, 250, '', 0, 0, 180);
INSERT INTO building_upgrade (id, building_id, upgrade_level, cost, building_defense, item_defense, output, enhancement_type, enhancement_additive, enhancement_multiplicative, upgrade_time) VALUES (4, 1, 4, 4000, 0, 0, 300, '', 0, 0, 240);
INSERT INTO building_upgrade (id, building_id, upgrade_level, cost, building_defense, item_defense, output, enhancement_type, enhancement_additive, enhancement_multiplicative, upgrade_time) VALUES (5, 1, 5, 5000, 0, 0, 350, '', 0, 0, 300);
INSERT INTO area_building (id, area_id, building_id, iso_x, iso_y, iso_direction, job_x, job_y) VALUES (1, 1, 1, 8, 8, 'SE', 10, 8);
INSERT INTO area_building (id, area_id, building_id, iso_x, iso_y, iso_direction, job_x, job_y) VALUES (2, 2, 2, 10, 10, 'SE', 12, 10);
INSERT INTO area_building (id, area_id, building_id, iso_x, iso_y, iso_direction, job_x, job_y) VALUES (3, 3, 3, 6, 12, 'SW', 8, 12);
INSERT INTO prop (id, name, base_cache_key, unlock_level, category, max_ownable, min_clan_size, money_cost, steel_cost, respect_cost, gold_cost, display_order, angles, iso_width, iso_length, image_width, image_height, in_store, is_limited, start_date, duration, asset_data, min_client_version, is_available) VALUES (1, 'Tree', 'tree', 1, 'trees', 50, 0, 100, 0, 0, 0, 1, 'SE', 1, 1, 80, 80, 1, 0, 0, 0, '', '0', 1);
INSERT INTO prop (id, name, base_cache_key, unlock_level, category, max_ownable, min_clan_size, money_cost, steel_cost, respect_cost, gold_cost, display_order, angles, iso_width, iso_length, image_width, image_height, in_store, is_limited, start_date, duration, asset_data, min_client_version, is_available) VALUES (2, 'Crate', 'crate', 1, 'base', 50, 0, 50, 0, 0, 0, 2, 'SE', 1, 1, 80, 80, 1, 0, 0, 0, '', '0', 1);
INSERT INTO area_prop (id, area_id, prop_id, iso_x, iso_y, iso_direction) VALUES (1, 1, 1, 4, 4, 'SE');
INSERT INTO area_prop (id, area_id, prop_id, iso_x, iso_y, iso_direction) VALUES (2, 1, 2, 5, 14, 'SE');
INSERT INTO area_prop (id, area_id, prop_id, iso_x, iso_y, iso_direction) VALUES (3, 2, 1, 6, 6, 'SE');
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (1, 'Rifle', 'Rifles', 'rifle', 1, 0, 0, 0, 1, 'gun', '', 500, 0, 0, 0, 5, 2, 1, 1, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (2, 'Knife', 'Knives', 'knife', 1, 0, 0, 0, 1, 'melee', '', 200, 0, 0, 0, 2, 1, 1, 2, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (3, 'Vest', 'Vests', 'vest', 2, 0, 0, 0, 1, 'armor', '', 800, 0, 0, 0, 0, 6, 1, 3, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (4, 'Jeep', 'Jeeps', 'jeep', 3, 0, 0, 0, 1, 'car', '', 3000, 0, 0, 0, 4, 4, 1, 4, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item_cost (id, item_id, number_owned, money_cost, respect_cost, gold_cost, is_available) VALUES (1, 1, 0, 500, 0, 0, 1);
INSERT INTO job (id, name, area_id, area_job_index, animation_type, mafia_animation_types, target_type, target_id, job_verb, unlock_level, defense, rarity_factor, energy_required, loot_drop_chance, money_payout_min, money_payout_max, exp_payout, boss_id, remove_target, is_active, job_group, is_area_mastery, job_display_name) VALUES (1, 'Secure the market', 1, 1, 'shoot', 'shoot', 'building', 1, 'Secure', 1, 0, 1, 1, 0, 10, 20, 1, 0, 0, 1, 1, 0, 'Secure the market');
INSERT INTO job (id, name, area_id, area_job_index, animation_type, mafia_animation_types, target_type, target_id, job_verb, unlock_level, defense, rarity_factor, energy_required, loot_drop_chance, money_payout_min, money_payout_max, exp_payout, boss_id, remove_target, is_active, job_group, is_area_mastery, job_display_name) VALUES (2, 'Clear the camp', 2, 1, 'shoot', 'shoot', 'building', 2, 'Secure', 1, 0, 1, 1, 0, 10, 20, 1, 0, 0, 1, 2, 0, 'Clear the camp');
INSERT INTO job (id, name, area_id, area_job_index, animation_type, mafia_animation_types, target_type, target_id, job_verb, unlock_level, defense, rarity_factor, energy_required, loot_drop_chance, money_payout_min, money_payout_max, exp_payout, boss_id, remove_target, is_active, job_group, is_area_mastery, job_display_name) VALUES (3, 'Scout the river', 3, 1, 'shoot', 'shoot', 'building', 3, 'Secure', 3, 0, 1, 2, 0, 20, 40, 2, 0, 0, 1, 3, 0, 'Scout the river');
INSERT INTO job_req (id, job_id, item_id, area_id, quantity) VALUES (1, 3, 2, 3, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (1, 1, 1, 5, 100, 0, 0, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (2, 1, 2, 10, 200, 0, 0, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (3, 1, 3, 15, 300, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (4, 1, 4, 20, 400, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (5, 1, 5, 25, 500, 0, 1, 1, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (6, 2, 1, 5, 100, 0, 0, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (7, 2, 2, 10, 200, 0, 0, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (8, 2, 3, 15, 300, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (9, 2, 4, 20, 400, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (10, 2, 5, 25, 500, 0, 1, 1, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (11, 3, 1, 5, 100, 0, 0, 0, 'item', 2, 1, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (12, 3, 2, 10, 200, 0, 0, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (13, 3, 3, 15, 300, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (14, 3, 4, 20, 400, 0, 1, 0, '', 0, 0, 1);
INSERT INTO area_mastery_reward (id, area_id, mastery_level, area_mastery_exp_reward, area_mastery_money_reward, area_mastery_respect_reward, area_mastery_gold_reward, area_mastery_skill_point_reward, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, is_available) VALUES (15, 3, 5, 25, 500, 0, 1, 1, '', 0, 0, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (1, 1, 0, 0, 10, 1, 5, 1, 5, 100, 50, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 20, 22, 11, 1, 22, 11, 1, 110, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (2, 2, 20, 20, 10, 1, 5, 1, 5, 200, 100, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 40, 24, 12, 2, 24, 12, 1, 120, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (3, 3, 60, 80, 10, 1, 5, 1, 5, 300, 150, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 60, 26, 13, 3, 26, 13, 1, 130, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (4, 4, 120, 200, 10, 1, 5, 1, 5, 400, 200, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 80, 28, 14, 4, 28, 14, 1, 140, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (5, 5, 200, 400, 10, 1, 5, 1, 5, 500, 250, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 100, 30, 15, 5, 30, 15, 1, 150, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (6, 6, 300, 700, 10, 1, 5, 1, 5, 600, 300, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 120, 32, 16, 6, 32, 16, 1, 160, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (7, 7, 420, 1120, 10, 1, 5, 1, 5, 700, 350, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 140, 34, 17, 7, 34, 17, 1, 170, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (8, 8, 560, 1680, 10, 1, 5, 1, 5, 800, 400, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 160, 36, 18, 8, 36, 18, 1, 180, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (9, 9, 720, 2400, 10, 1, 5, 1, 5, 900, 450, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 180, 38, 19, 9, 38, 19, 1, 190, 1);
INSERT INTO level (id, level, exp_increment, exp_total, respect_drop_chance, min_mafia_battle_list, max_mafia_battle_list, min_respect_drop_amount, max_respect_drop_amount, max_money_drop_amount, max_money_loss_amount, fight_cap_hours, fight_cap_battle_list, fight_cap_game, fight_xp_min, fight_xp_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, avg_job_energy_cost, avg_fight_stamina_cost, avg_job_money_payout, avg_player_max_energy, avg_player_max_stamina, recommended_mafia_size, recommended_energy, recommended_stamina, job_constant, max_health, health_refill_per_minute) VALUES (10, 10, 900, 3300, 10, 1, 5, 1, 5, 1000, 500, 1, 10, 20, 1, 3, 1, 1, 1, 2, 1, 200, 40, 20, 10, 40, 20, 1, 200, 1);
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (1, 'Assault', 'Earns more from buildings.', 0, 0, 1, 1);
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (2, 'Recon', 'Regains energy faster.', 0, 0, 2, 1);
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (3, 'Support', 'Regains stamina faster.', 0, 0, 3, 1);
-- profile: the class screen's classes 4 to 6 (PlayerClassSelectionActivity)
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (4, 'Armor', 'Fights with heavy units.', 0, 0, 4, 1);
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (5, 'Artillery', 'Fights from afar.', 0, 0, 5, 1);
INSERT INTO character_class (id, name, description, money_cost, gold_cost, display_order, is_available) VALUES (6, 'Airborne', 'Fights from the air.', 0, 0, 6, 1);
INSERT INTO character_class_buff (id, character_class_id, buff_type, additive, multiplicative, is_available) VALUES (1, 1, 'building_income', 0, 0.1, 1);
INSERT INTO character_class_buff (id, character_class_id, buff_type, additive, multiplicative, is_available) VALUES (2, 2, 'energy_regeneration', 0, 0.1, 1);
INSERT INTO character_class_buff (id, character_class_id, buff_type, additive, multiplicative, is_available) VALUES (3, 3, 'stamina_regeneration', 0, 0.1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (1, 'attack', 'Attack', 1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (2, 'defense', 'Defense', 1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (3, 'building_income', 'Building income', 1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (4, 'energy_regeneration', 'Energy regeneration', 1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (5, 'stamina_regeneration', 'Stamina regeneration', 1, 1);
INSERT INTO alliance_city_v05 (id, phase, soft_currency, material0, material1, material2, material3, material4, bonus_group_id, metascore) VALUES (1, 1, 10000, 10, 10, 5, 5, 1, 0, 100);
INSERT INTO alliance_city_v05 (id, phase, soft_currency, material0, material1, material2, material3, material4, bonus_group_id, metascore) VALUES (2, 2, 20000, 20, 20, 10, 10, 2, 0, 200);
INSERT INTO alliance_city_v05 (id, phase, soft_currency, material0, material1, material2, material3, material4, bonus_group_id, metascore) VALUES (3, 3, 30000, 30, 30, 15, 15, 3, 0, 300);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (1, 'Body_Default', 'Default', 1, 'body', 'male', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (2, 'Hair_Short', 'Short', 2, 'hair', 'male', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (3, 'Top_Plain', 'Plain shirt', 3, 'top', 'male', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (4, 'Bottom_Plain', 'Plain trousers', 4, 'bottom', 'male', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (5, 'Body_Default', 'Default', 5, 'body', 'female', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (6, 'Hair_Short', 'Short', 6, 'hair', 'female', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (7, 'Top_Plain', 'Plain shirt', 7, 'top', 'female', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (8, 'Bottom_Plain', 'Plain trousers', 8, 'bottom', 'female', 1, 0, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO npc_outfit (id, gender, body, top, bottom, hair, hat, mask, glasses, facial_hair, is_available) VALUES (1, 'male', 'Body_Default', 'Top_Plain', 'Bottom_Plain', 'Hair_Short', '', '', '', '', 1);
INSERT INTO npc (id, area_id, npc_outfit_id, name, base_cache_key, defense, gender, start_date, duration, is_available) VALUES (1, 2, 1, 'Guard', 'guard', 1, 'male', 0, 0, 1);
INSERT INTO bank (id, level, capacity, money_cost, minutes_to_complete) VALUES (1, 1, 10000, 0, 0);
INSERT INTO bank (id, level, capacity, money_cost, minutes_to_complete) VALUES (2, 2, 50000, 20000, 60);
INSERT INTO slot (id, allowed_item_type, is_available) VALUES (1, 'gun', 1);
INSERT INTO slot (id, allowed_item_type, is_available) VALUES (2, 'armor', 1);
INSERT INTO pvp_rank (id, level, min_drop_level, max_rise_level, power_needed, level_needed, base_cache_key, rank_name, tier_name, battle_points_increment, battle_points_total, valor_reward, cash_reward, xp_reward, gold_reward, item_unlock_id) VALUES (1, 1, 0, 0, 0, 0, 'rank_1', 'Recruit', 'Bronze', 0, 0, 0, 0, 0, 0, 0);
INSERT INTO animation_map (id, animation_type, player_action, target_action, action_distance, player_sound, target_sound, extra_sound) VALUES (1, 'shoot', 'shoot', 'hit', 2, '', '', '');

-- bonus boosters (unnamed/BonusBoosterTable): read with each answer's boosts (rows under area: booster)
CREATE TABLE bonusbooster_bonus_category (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, order_position INTEGER, is_available INTEGER);
CREATE TABLE bonusbooster_bonus_filter (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT, display_name TEXT, order_position INTEGER, is_available INTEGER);
CREATE TABLE bonusbooster_bonus_type (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, icon_name TEXT, is_available INTEGER);
CREATE TABLE bonusbooster_bonus (id INTEGER PRIMARY KEY, short_display_name TEXT, type_id INTEGER, filter_id INTEGER, bonus_item_id INTEGER, activate_item_id INTEGER, cooldown_seconds INTEGER, cooldown_complete_cost INTEGER, duration_seconds INTEGER, order_position INTEGER);
-- area: guild
-- what members donate to the guild bank (money, and the knife item), with where each is found
CREATE TABLE guild_donatable_description (id INTEGER PRIMARY KEY, channel_acquisition TEXT);
INSERT INTO guild_donatable_description (id, channel_acquisition) VALUES (1, 'Jobs and buildings');
INSERT INTO guild_donatable_description (id, channel_acquisition) VALUES (2, 'The store');
INSERT INTO guild_donateables (donate_type, donate_type_id, is_available, description_id) VALUES ('money', 0, 1, 1);
INSERT INTO guild_donateables (donate_type, donate_type_id, is_available, description_id) VALUES ('item', 2, 1, 2);
-- the guild bonus tree: two bonuses on its first level, one on the second once the guild holds two
INSERT INTO guild_bonus_tree (breadth, max_level, depth, prereq_count, item_id) VALUES (1, 3, 1, 0, 2);
INSERT INTO guild_bonus_tree (breadth, max_level, depth, prereq_count, item_id) VALUES (2, 3, 1, 0, 1);
INSERT INTO guild_bonus_tree (breadth, max_level, depth, prereq_count, item_id) VALUES (1, 2, 2, 2, 3);
-- what the guild pays for each bonus, by how many of it the guild holds
INSERT INTO item_cost (id, item_id, number_owned, money_cost, respect_cost, gold_cost, is_available) VALUES (1601, 2, 0, 200, 0, 0, 1);
INSERT INTO item_cost (id, item_id, number_owned, money_cost, respect_cost, gold_cost, is_available) VALUES (1602, 2, 1, 350, 0, 0, 1);
INSERT INTO item_cost (id, item_id, number_owned, money_cost, respect_cost, gold_cost, is_available) VALUES (1603, 3, 0, 800, 0, 0, 1);

-- area: rivals
-- PvP ranks a fight climbs through (a won rival fight gives 100 battle points, stand-in BattleHandler)
INSERT INTO pvp_rank (id, level, min_drop_level, max_rise_level, power_needed, level_needed, base_cache_key, rank_name, tier_name, battle_points_increment, battle_points_total, valor_reward, cash_reward, xp_reward, gold_reward, item_unlock_id) VALUES (2, 2, 0, 0, 0, 0, 'rank_2', 'Private', 'Bronze', 100, 0, 10, 100, 0, 0, 0);
INSERT INTO pvp_rank (id, level, min_drop_level, max_rise_level, power_needed, level_needed, base_cache_key, rank_name, tier_name, battle_points_increment, battle_points_total, valor_reward, cash_reward, xp_reward, gold_reward, item_unlock_id) VALUES (3, 3, 0, 0, 0, 0, 'rank_3', 'Sergeant', 'Silver', 100, 100, 20, 200, 0, 0, 0);
-- area: purchases
-- add funds: the money and gold packages the login answer offers (usd_cost in cents)
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (1, 'Pile of Gold', 'A pile of gold', 'gold', 'gold_pack_1', 50, 50, 0, 499, 1, 1, 1, 0);
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (2, 'Chest of Gold', 'A chest of gold', 'gold', 'gold_pack_2', 100, 120, 0, 999, 1, 1, 2, 1);
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (3, 'Stack of Cash', 'A stack of cash', 'money', 'money_pack_1', 10000, 10000, 0, 199, 1, 1, 3, 0);
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (4, 'Crate of Cash', 'A crate of cash', 'money', 'money_pack_2', 50000, 60000, 0, 799, 1, 1, 4, 1);
-- scratchers: the prizes of a card of each level, one by kind
INSERT INTO scratcher_reward (id, name, scratcher_level, gold, event_gold, money, event_money, respect, event_respect, melee_id, event_melee_id, gun_id, event_gun_id, armor_id, event_armor_id, car_id, event_car_id, in_store, money_cost, gold_cost, base_cache_key, display_order) VALUES (1, 'Cash Card', 1, 0, 0, 2500, 5000, 10, 20, 2, 2, 1, 1, 3, 3, 4, 4, 1, 0, 5, 'cash_card', 1);
INSERT INTO scratcher_reward (id, name, scratcher_level, gold, event_gold, money, event_money, respect, event_respect, melee_id, event_melee_id, gun_id, event_gun_id, armor_id, event_armor_id, car_id, event_car_id, in_store, money_cost, gold_cost, base_cache_key, display_order) VALUES (2, 'Big Cash Card', 2, 0, 0, 10000, 20000, 40, 80, 2, 2, 1, 1, 3, 3, 4, 4, 1, 0, 15, 'big_cash_card', 2);
-- area: profile (and avatar): the portrait reads the head's offset from a body's asset data and the hair's from a
-- hair's; a second top for money and a third for gold, so the avatar creator's top grid offers paid outfits
UPDATE outfit_option SET asset_data = 'Torso_S,0.0,0.0,1,Head_SE,0.0,0.0,1' WHERE type = 'body';
UPDATE outfit_option SET asset_data = 'Torso_S,0.0,0.0,1,Hair_SE,0.0,0.0,1' WHERE type = 'hair';
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (9, 'Top_Jacket', 'Jacket', 9, 'top', 'male', 1, 1000, 0, 0, 0, 'Torso_S,0.0,0.0,1', 1, 1);
INSERT INTO outfit_option (id, name, display_name, display_order, type, gender, unlock_level, money_cost, steel_cost, respect_cost, gold_cost, asset_data, in_store, is_available) VALUES (10, 'Top_Armor', 'Armor', 10, 'top', 'male', 1, 0, 0, 0, 100, 'Torso_S,0.0,0.0,1', 1, 1);
-- two special loot items carry bonuses (the stand-in's new player holds one of each): the profile lists them
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (1401, 'Medal', 'Medals', 'medal', 1, 0, 0, 0, 0, 'loot', '', 0, 0, 0, 0, 0, 0, 1, 1401, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 1, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (1402, 'Dog Tags', 'Dog Tags', 'dog_tags', 1, 0, 0, 0, 0, 'loot', '', 0, 0, 0, 0, 0, 0, 1, 1402, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 1, 0, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (1, 'dog_tags_defense', 2, 3, 0, 1, '+3 Defense', '', 0, 1, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (2, 'medal_attack', 1, 5, 1, 1, '+5% Attack', '', 0, 1, 0);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (1, 'item', 1402, 1, 1);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (2, 'item', 1401, 2, 1);
-- area: store
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (4, 'Bank', 'bank', 1, 0, 0, 0, 0, 10, 0, 5, 0, 0, 0, 9000, 0, 0, 1, 0, 2, 400, 'money', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 4, 0, '', 'Produces more money, more slowly.', '0', 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (5, 'Rifleman', 'Riflemen', 'rifleman', 1, 0, 0, 0, 1, 'infantry', '', 200, 0, 0, 0, 3, 3, 1, 1, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (6, 'Sniper', 'Snipers', 'sniper', 1, 0, 0, 0, 1, 'infantry', '', 400, 0, 0, 0, 6, 2, 1, 2, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (1, 'Rifleman', 'rifleman', 'infantry', 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (2, 'Sniper', 'sniper', 'infantry', 1, 0, 0, 2, 0, 0, 0, 0, 1, 0, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (1, 1, 1, 5, 1);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (2, 2, 2, 6, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (1, 'Rifleman', 200, 0, 0);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (2, 'Sniper', 400, 0, 0);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (5, 'Watchtower', 'watchtower', 1, 0, 10, 0, 0, 10, 0, 5, 0, 0, 0, 1500, 0, 0, 1, 0, 0, 0, 'defense', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 5, 0, '', 'Adds defense.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (6, 'Garage', 'garage', 1, 0, 10, 0, 0, 10, 0, 5, 0, 0, 0, 2000, 0, 0, 1, 0, 0, 0, 'unit', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 1, 1, 0, 0, 0, 6, 0, '', 'Trains units.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (7, 'Radar', 'radar', 1, 0, 10, 0, 0, 10, 0, 5, 0, 0, 0, 1200, 0, 0, 1, 0, 0, 0, 'enhancement', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, 'defense', 'Raises the defense of the hood by 10%.', 0, 1.1, 1, 1, 0, 0, 0, 7, 0, '', 'Boosts the hood.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (8, 'Armory', 'armory', 1, 0, 10, 0, 0, 10, 0, 5, 0, 0, 0, 1800, 0, 0, 1, 0, 0, 0, 'enhancement', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, 'attack', 'Raises the attack of the hood by 10%.', 0, 1.1, 1, 1, 0, 0, 0, 8, 0, '', 'Boosts the hood.', '0', 1);
INSERT INTO prop (id, name, base_cache_key, unlock_level, category, max_ownable, min_clan_size, money_cost, steel_cost, respect_cost, gold_cost, display_order, angles, iso_width, iso_length, image_width, image_height, in_store, is_limited, start_date, duration, asset_data, min_client_version, is_available) VALUES (3, 'Palm', 'palm', 1, 'trees', 50, 0, 150, 0, 0, 0, 1, 'SE', 1, 1, 80, 80, 1, 0, 0, 0, '', '0', 1);
INSERT INTO prop (id, name, base_cache_key, unlock_level, category, max_ownable, min_clan_size, money_cost, steel_cost, respect_cost, gold_cost, display_order, angles, iso_width, iso_length, image_width, image_height, in_store, is_limited, start_date, duration, asset_data, min_client_version, is_available) VALUES (4, 'Pine', 'pine', 1, 'trees', 50, 0, 120, 0, 0, 0, 1, 'SE', 1, 1, 80, 80, 1, 0, 0, 0, '', '0', 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (70, 'Energy Pack', 'Energy Packs', 'energy_pack', 1, 0, 0, 0, 1, 'energy', '', 300, 0, 0, 0, 0, 0, 1, 3, 1, 0, 0, 0.5, 'Refills half of your energy.', 0, 0, 0, '0', 0, 0, 1, 1, 0, 8);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (71, 'Stamina Pack', 'Stamina Packs', 'stamina_pack', 1, 0, 0, 0, 1, 'stamina', '', 0, 0, 0, 1, 0, 0, 1, 4, 1, 0, 0, 0.5, 'Refills half of your stamina.', 0, 0, 0, '0', 0, 0, 1, 1, 1, 9);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (20, 'Energy Pack', 'energy_pack', 'energy', 1, 0, 0, 3, 0, 0, 0, 0, 1, 1, 0);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (21, 'Stamina Pack', 'stamina_pack', 'stamina', 1, 0, 0, 4, 0, 0, 0, 0, 1, 1, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (20, 20, 20, 70, 1);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (21, 21, 21, 71, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (20, 'Energy Pack', 300, 0, 0);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (21, 'Stamina Pack', 0, 1, 0);
-- the not-enough-energy offer's refill (the energy pack's target): a pack for each base_amount of energy missing, gold_cost a pack
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (8, 'Energy Refill', 'Energy to go on', 'energy', '', 5, 5, 1, 0, 0, 1, 8, 0);
-- the not-enough-stamina offer's refill (the stamina pack's target): its price, the pack's own (buy_package of its store package, then the pack used)
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (9, 'Stamina Refill', 'Stamina to go on', 'stamina', '', 1, 1, 1, 0, 0, 1, 9, 0);
-- area: koth (king of the hill units of event 1; each is bought on the hill from its store group: the Rifleman's 1, the Jeep's 5)
INSERT INTO kinghill_units (id, event_id, item_id, group_id, deploy_points) VALUES (1, 1, 5, 1, 10);
INSERT INTO kinghill_units (id, event_id, item_id, group_id, deploy_points) VALUES (2, 1, 4, 5, 40);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (5, 5, 5, 4, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (5, 'Jeep', 3000, 0, 0);
-- area: ac (alliance city buildings; the monument, id 2, names the city's monument ranking; the city's area, its buildings, map slots and upgrade levels)
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (1, 'Command Center', 1, 'The heart of the city.', 0, 1);
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (2, 'Monument', 1, 'The city''s pride.', 0, 1);
INSERT INTO area (id, name, area_type, area_subtype, unlock_level, unlock_goal, gold_cost, is_coming_soon, is_available) VALUES (90, 'Alliance City', 'alliancecity', 'alliancecity', 999, 0, 0, 0, 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030000, 'Command Center', 'ac_command_center', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030001, 'Monument', 'ac_monument', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030002, 'Building Lot', 'ac_building_lot', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (1, 90, 10030000, 1, 1, 'SE', 1, 'building');
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (2, 90, 10030002, 7, 1, 'SE', 1, 'building');
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (38, 90, 10030001, 1, 4, 'SE', 1, 'building');
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (1, 1, 10030000, 1, 60, 0, 0, 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (2, 1, 10030000, 2, 120, 100, 0, 2000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (3, 1, 10030000, 3, 180, 250, 0, 3000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (4, 2, 10030001, 1, 60, 0, 0, 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (5, 2, 10030001, 2, 120, 50, 0, 2000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
-- area: bosses (the raid boss event's token, the bosses a guild summons with tokens, the epic boss and then the hard-core boss; the stand-in serves them)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (50, 'Raid Token', 'Raid Tokens', 'raid_token', 1, 0, 0, 0, 0, 'raid_boss_token', '', 0, 0, 0, 1, 0, 0, 1, 50, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
CREATE TABLE raidboss_bosses (
  id INTEGER PRIMARY KEY,
  boss_id INTEGER,
  event_id INTEGER,
  name TEXT,
  level INTEGER,
  defeat_damage INTEGER,
  defeat_time INTEGER,
  token_required INTEGER,
  boss_icon TEXT,
  boss_portrait TEXT,
  battle_background TEXT,
  battle_boss TEXT
);
INSERT INTO raidboss_bosses (id, boss_id, event_id, name, level, defeat_damage, defeat_time, token_required, boss_icon, boss_portrait, battle_background, battle_boss) VALUES (101, 101, 1, 'Iron Golem', 10, 30, 86400, 3, 'golem_icon', 'golem_portrait', 'golem_background', 'golem');
INSERT INTO raidboss_bosses (id, boss_id, event_id, name, level, defeat_damage, defeat_time, token_required, boss_icon, boss_portrait, battle_background, battle_boss) VALUES (102, 102, 1, 'Sky Serpent', 20, 500, 172800, 8, 'serpent_icon', 'serpent_portrait', 'serpent_background', 'serpent');
CREATE TABLE epic_bosses (
  id INTEGER PRIMARY KEY,
  boss_name TEXT,
  boss_level INTEGER,
  boss_max_health INTEGER,
  min_player_health INTEGER,
  refill_cost INTEGER,
  soft_attack_cost INTEGER,
  hard_attack_cost INTEGER,
  loot_group_id INTEGER,
  cache_key TEXT,
  bio_text TEXT,
  hint_text TEXT,
  boss_outfit TEXT,
  battle_background TEXT,
  is_hardcore_boss INTEGER,
  duration_hours INTEGER,
  reward_money INTEGER,
  reward_exp INTEGER
);
INSERT INTO epic_bosses (id, boss_name, boss_level, boss_max_health, min_player_health, refill_cost, soft_attack_cost, hard_attack_cost, loot_group_id, cache_key, bio_text, hint_text, boss_outfit, battle_background, is_hardcore_boss, duration_hours, reward_money, reward_exp) VALUES (1, 'General Vance', 5, 1, 10, 5, 100, 60, 1, 'vance', 'A rogue general holds the city.', 'Force attacks hit harder.', 'male,Body_Default,Hair_Short,Top_Jacket,Bottom_Plain', 'city_ruins', 0, 48, 500, 20);
INSERT INTO epic_bosses (id, boss_name, boss_level, boss_max_health, min_player_health, refill_cost, soft_attack_cost, hard_attack_cost, loot_group_id, cache_key, bio_text, hint_text, boss_outfit, battle_background, is_hardcore_boss, duration_hours, reward_money, reward_exp) VALUES (2, 'Iron Warlord', 9, 40, 105, 5, 150, 3, 1, 'warlord', 'The hard-core boss of the week.', 'Bring your squad.', 'male,Body_Default,Hair_Short,Top_Armor,Bottom_Plain', 'fortress', 1, 168, 2000, 80);
-- area: bosses (the hard-core boss's rewards, for its event, the epic_bosses row 2: the points tab's rewards by rank points, the competition tab's by rank, the milestones tab's by kills)
INSERT INTO daily_group_rank_reward (id, event_id, event_type, min_rank_points_required, max_rank_points_required, reward_type, reward_type_id, reward_quantity) VALUES (1, 2, 'hcb', 10, 99, 'soft_currency', 0, 1000);
INSERT INTO daily_group_rank_reward (id, event_id, event_type, min_rank_points_required, max_rank_points_required, reward_type, reward_type_id, reward_quantity) VALUES (2, 2, 'hcb', 100, 999, 'item', 51, 1);
INSERT INTO daily_group_rank_daily_reward (id, event_id, event_type, rank, rank_name, rank_points, soft_currency, xp, respect, item_id_1, item_quantity_1, item_id_2, item_quantity_2, item_id_3, item_quantity_3) VALUES (1, 2, 'hcb', 1, 'First', 100, 5000, 50, 0, 51, 1, 0, 0, 0, 0);
INSERT INTO daily_group_rank_daily_reward (id, event_id, event_type, rank, rank_name, rank_points, soft_currency, xp, respect, item_id_1, item_quantity_1, item_id_2, item_quantity_2, item_id_3, item_quantity_3) VALUES (2, 2, 'hcb', 2, 'Second', 50, 2000, 20, 0, 52, 1, 0, 0, 0, 0);
INSERT INTO daily_group_rank_milestone (id, event_id, event_type, clear_times, item_id) VALUES (1, 2, 'hcb', 1, 52);
INSERT INTO daily_group_rank_milestone (id, event_id, event_type, clear_times, item_id) VALUES (2, 2, 'hcb', 5, 51);
-- area: hnr (hate and revenge: the event with its weapon item and weapon levels, the store's items of the three categories paid in money, gold or respect, and those currencies' items)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (60, 'Hate Blade', 'Hate Blades', 'hate_blade', 1, 0, 0, 0, 0, 'hr_weapon', '', 0, 0, 0, 0, 10, 10, 1, 60, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (61, 'Cash', 'Cash', 'cash', 1, 0, 0, 0, 0, 'money', '', 0, 0, 0, 0, 0, 0, 1, 61, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (62, 'Gold', 'Gold', 'gold', 1, 0, 0, 0, 0, 'gold', '', 0, 0, 0, 0, 0, 0, 1, 62, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (63, 'Respect', 'Respect', 'respect', 1, 0, 0, 0, 0, 'respect', '', 0, 0, 0, 0, 0, 0, 1, 63, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO hr_event (id, name, start_date, duration_hours, weapon_item_id, leaderboard_id, is_available) VALUES (1, 'Hate and Revenge', 0, 48, 60, 0, 1);
INSERT INTO hr_weapon (id, event_id, hate_point, attack, defense, is_shown_in_popup) VALUES (1, 1, 0, 10, 10, 1);
INSERT INTO hr_weapon (id, event_id, hate_point, attack, defense, is_shown_in_popup) VALUES (2, 1, 100, 20, 20, 1);
INSERT INTO hr_weapon (id, event_id, hate_point, attack, defense, is_shown_in_popup) VALUES (3, 1, 500, 30, 30, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (1, 'Rage', '', 1, 'attack', 10, 3600, '', 0, 'rage', 1000, 61, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (2, 'Fury', '', 1, 'attack', 25, 3600, '', 0, 'fury', 100, 62, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (3, 'Guard', '', 2, 'defense', 10, 3600, '', 0, 'guard', 1000, 61, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (4, 'Wall', '', 2, 'defense', 25, 3600, '', 0, 'wall', 100, 62, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (5, 'Second Chance', 'A lost battle may be fought again', 3, 'retry', 0, 0, 'count', 3, 'second_chance', 1000, 61, 1);
INSERT INTO hr_item (id, name, description, category, bonus_type, amount, duration_seconds, count_type, count_available, base_cache_key, currency_cost, currency_item_id, is_available) VALUES (6, 'Bounty', 'More money from each win', 3, 'money', 0, 0, 'count', 5, 'bounty', 100, 63, 1);
-- the raid bosses' loot (a defeated boss pays its row's first loot; the epic bosses' loot details show the same group by rarity) and the raid and hard-core health kits that the health_type shared property names
CREATE TABLE raidboss_loot (
  id INTEGER PRIMARY KEY,
  event_id INTEGER,
  loot_group_id INTEGER,
  boss_id INTEGER,
  min_damage_required INTEGER,
  is_available INTEGER
);
INSERT INTO raidboss_loot (id, event_id, loot_group_id, boss_id, min_damage_required, is_available) VALUES (1, 1, 1, 101, 10, 1);
INSERT INTO raidboss_loot (id, event_id, loot_group_id, boss_id, min_damage_required, is_available) VALUES (2, 1, 1, 102, 100, 1);
INSERT INTO loot_group (id, name, drop_chance, is_available) VALUES (1, 'Raid Loot', 100, 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (1, 1, 'item', 51, 1, 25, 'Rare', 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (2, 1, 'item', 52, 2, 75, 'Common', 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (51, 'Golem Plate', 'Golem Plates', 'golem_plate', 1, 0, 0, 0, 0, 'armor', '', 0, 0, 0, 0, 2, 8, 1, 51, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (52, 'Golem Shard', 'Golem Shards', 'golem_shard', 1, 0, 0, 0, 0, 'melee', '', 0, 0, 0, 0, 4, 1, 1, 52, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (53, 'Raid Med Kit', 'Raid Med Kits', 'raid_med_kit', 1, 0, 0, 0, 0, 'raid_boss_health', '', 0, 0, 0, 10, 0, 0, 1, 53, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (3, 3, 3, 53, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (3, 'Raid Med Kit', 0, 10, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (54, 'Warlord Med Kit', 'Warlord Med Kits', 'warlord_med_kit', 1, 0, 0, 0, 0, 'hardcore_boss_health', '', 0, 0, 0, 10, 0, 0, 1, 54, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (4, 4, 4, 54, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (4, 'Warlord Med Kit', 0, 10, 0);
-- area: ac (a resource building in the city: the quarry, slot 3, producing stone in three ways; two speed-up items paid in gold; the store, slot 4, with two random store slots selling an item each for gold; the workshop, slot 5, making two materials; the monument's two levels of contributions, with the four materials it asks; the city's five resources, keyed by the names the client reads them under)
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (7, 'Quarry', 1, 'Cuts stone for the city.', 0, 4);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030007, 'Quarry', 'ac_quarry', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (3, 90, 10030007, 7, 7, 'SE', 1, 'building');
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (6, 7, 10030007, 1, 60, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (7, 7, 10030007, 2, 120, 20, 0, 1500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9301, 'Stone', 'Stones', 'ac_stone', 1, 0, 0, 0, 0, 'ac_resource', '', 0, 0, 0, 0, 0, 0, 1, 9301, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_resource (id, name, item_id) VALUES (1, 'ac_resource1', 9301);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (1, 7, 1, 'overdrive', 1, 30, 30, 30, 3600, 900, 0, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (2, 7, 1, 'normal', 1, 20, 20, 20, 7200, 400, 0, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (3, 7, 1, 'efficient', 1, 10, 10, 10, 14400, 100, 0, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (4, 7, 2, 'overdrive', 1, 45, 45, 45, 3600, 1200, 0, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (5, 7, 2, 'normal', 1, 30, 30, 30, 7200, 600, 0, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_resource (id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity) VALUES (6, 7, 2, 'efficient', 1, 15, 15, 15, 14400, 200, 0, 0, 0, 0, 0);
-- area: events (the game's news items; the stand-in's login offers the newest available one as the server's popup)
INSERT INTO game_news_item (id, title, cache_key, description, link_type, link, is_available) VALUES (1, 'New equipment', 'news_equipment', 'New equipment is in the store', 'target', 'target:store-equipment', 1);
INSERT INTO game_news_item (id, title, cache_key, description, link_type, link, is_available) VALUES (2, 'Money buildings', 'news_money_buildings', 'Build money buildings in your hood', 'target', 'target:store-buildings-money', 1);

-- area: wd (the world domination campaign's leaderboards, of its event 1: the guilds' and the players'; the battle health kit, of the type the health_type property names for it, and its store package for 10 gold)
INSERT INTO leaderboard (id, name, leaderboard_type, leaderboard_type_id, gar_leaderboard_id, minutes_to_freeze, is_available) VALUES (901, 'Cosmic Front guilds', 'wd_guild', 1, 'wd_guild_1', 0, 1);
INSERT INTO leaderboard (id, name, leaderboard_type, leaderboard_type_id, gar_leaderboard_id, minutes_to_freeze, is_available) VALUES (902, 'Cosmic Front players', 'wd_individual', 1, 'wd_individual_1', 0, 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (901, 'Field Med Kit', 'Field Med Kits', 'field_med_kit', 1, 0, 0, 0, 0, 'wd_health', '', 0, 0, 0, 10, 0, 0, 1, 901, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (901, 901, 901, 901, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (901, 'Field Med Kit', 0, 10, 0);
-- area: booster (two boosts on offer, attack and defence, each carrying its bonus group through its bonus item id)
INSERT INTO bonusbooster_bonus_category (id, name, display_name, order_position, is_available) VALUES (1, 'combat', 'Combat', 1, 1);
INSERT INTO bonusbooster_bonus_filter (id, category_id, name, display_name, order_position, is_available) VALUES (1, 1, 'attack', 'Attack', 1, 1);
INSERT INTO bonusbooster_bonus_filter (id, category_id, name, display_name, order_position, is_available) VALUES (2, 1, 'defense', 'Defense', 2, 1);
INSERT INTO bonusbooster_bonus_type (id, name, display_name, icon_name, is_available) VALUES (1, 'basic', 'Basic', 'booster_basic', 1);
INSERT INTO bonusbooster_bonus (id, short_display_name, type_id, filter_id, bonus_item_id, activate_item_id, cooldown_seconds, cooldown_complete_cost, duration_seconds, order_position) VALUES (1, 'Attack Boost', 1, 1, 9101, 0, 7200, 5, 3600, 1);
INSERT INTO bonusbooster_bonus (id, short_display_name, type_id, filter_id, bonus_item_id, activate_item_id, cooldown_seconds, cooldown_complete_cost, duration_seconds, order_position) VALUES (2, 'Defense Boost', 1, 2, 9102, 0, 7200, 5, 5400, 2);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (9101, 'booster_attack', 1, 10, 1, 0, '+10% Attack', '', 0, 1, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (9102, 'booster_defense', 2, 10, 1, 0, '+10% Defense', '', 0, 1, 0);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (9101, 'bonusbooster', 9101, 9101, 1);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (9102, 'bonusbooster', 9102, 9102, 1);
-- area: lockbox (the event's lockbox and token items, its two loot groups: a knife from the start, a vest from 10 tokens)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9201, 'Lockbox', 'Lockboxes', 'lockbox', 1, 0, 0, 0, 0, 'lockbox', '', 0, 0, 0, 0, 0, 0, 1, 9201, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9202, 'Lockbox Key', 'Lockbox Keys', 'lockbox_key', 1, 0, 0, 0, 0, 'lockbox_token', '', 0, 0, 0, 0, 0, 0, 1, 9202, 0, 1, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 0);
INSERT INTO lockbox_loot (id, event_id, loot_group_id, min_level_required, min_tokens_required, action_type, is_available) VALUES (1, 1, 9201, 1, 0, 0, 1);
INSERT INTO lockbox_loot (id, event_id, loot_group_id, min_level_required, min_tokens_required, action_type, is_available) VALUES (2, 1, 9202, 1, 10, 0, 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (9201, 9201, 'item', 2, 1, 1, '', 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (9202, 9202, 'item', 3, 1, 1, '', 1);
-- area: tierpack (the bundle pack's one tier: a package of the type tier_pack, not listed among the add-funds packages)
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (5, 'Bundle Pack', 'A chest of gold at a bundle price', 'tier_pack', 'tier_pack_1', 100, 100, 0, 999, 0, 1, 5, 0);
-- area: crates (a crate among the store's specials for 10 gold; one gift, the knife the heavier of its two)
INSERT INTO mystery_group (id, name, base_cache_key, number_gifts_to_reward, gold_cost, in_store, display_order, start_date, duration_hours) VALUES (1, 'Weapons Crate', 'weapons_crate', 1, 10, 1, 1, 0, 0);
INSERT INTO mystery_gift (id, mystery_group_id, type, object_id, quantity, mystery_gift_weight, tag) VALUES (1, 1, 'item', 2, 1, 3, 'Common');
INSERT INTO mystery_gift (id, mystery_group_id, type, object_id, quantity, mystery_gift_weight, tag) VALUES (2, 1, 'item', 3, 1, 1, 'Rare');
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9302, 'Short Speed-Up', 'Short Speed-Ups', 'ac_speedup_short', 1, 0, 0, 0, 0, 'ac_speedup', '', 0, 0, 0, 5, 0, 0, 1, 9302, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9303, 'Long Speed-Up', 'Long Speed-Ups', 'ac_speedup_long', 1, 0, 0, 0, 0, 'ac_speedup', '', 0, 0, 0, 500, 0, 0, 1, 9303, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_speedup_item (id, name, item_id, reduced_seconds, gold_cost) VALUES (1, 'Short Speed-Up', 9302, 600, 5);
INSERT INTO ac_speedup_item (id, name, item_id, reduced_seconds, gold_cost) VALUES (2, 'Long Speed-Up', 9303, 3600, 500);
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (5, 'Store', 1, 'Sells rare goods to the alliance.', 0, 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030005, 'Store', 'ac_store', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (4, 90, 10030005, 1, 7, 'SE', 1, 'building');
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (8, 5, 10030005, 1, 60, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (9, 5, 10030005, 2, 120, 20, 0, 1500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9304, 'Ration Crate', 'Ration Crates', 'ac_ration_crate', 1, 0, 0, 0, 0, 'consumable', '', 0, 0, 0, 0, 0, 0, 1, 9304, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9305, 'Armor Kit', 'Armor Kits', 'ac_armor_kit', 1, 0, 0, 0, 0, 'consumable', '', 0, 0, 0, 0, 0, 0, 1, 9305, 1, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9306, 'Alliance Gold', 'Alliance Gold', 'gold', 1, 0, 0, 0, 0, 'gold', '', 0, 0, 0, 0, 0, 0, 1, 9306, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_random_store_slot (id, required_ac_building_level) VALUES (1, 1);
INSERT INTO ac_random_store_slot (id, required_ac_building_level) VALUES (2, 1);
INSERT INTO ac_random_store_slot_content (id, slot_id, item_group_id, min_ac_building_level, max_ac_building_level) VALUES (1, 1, 1, 1, 5);
INSERT INTO ac_random_store_slot_content (id, slot_id, item_group_id, min_ac_building_level, max_ac_building_level) VALUES (2, 2, 2, 1, 5);
INSERT INTO ac_store_item (id, item_id, item_quantity, currency_cost, currency_item_id, item_group_id) VALUES (1, 9304, 2, 10, 9306, 1);
INSERT INTO ac_store_item (id, item_id, item_quantity, currency_cost, currency_item_id, item_group_id) VALUES (2, 9305, 1, 20, 9306, 2);
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (6, 'Workshop', 1, 'Makes materials from the city''s resources.', 0, 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030006, 'Workshop', 'ac_workshop', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (5, 90, 10030006, 7, 4, 'SE', 1, 'building');
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (10, 6, 10030006, 1, 60, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (11, 6, 10030006, 2, 120, 20, 0, 1500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9307, 'Steel Plate', 'Steel Plates', 'ac_steel_plate', 1, 0, 0, 0, 0, 'ac_material', '', 0, 0, 0, 0, 0, 0, 1, 9307, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9308, 'Circuit', 'Circuits', 'ac_circuit', 1, 0, 0, 0, 0, 'ac_material', '', 0, 0, 0, 0, 0, 0, 1, 9308, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_material (id, name, release_date, item_id, type_id, level) VALUES (1, 'Steel Plate', 0, 9307, 1, 1);
INSERT INTO ac_material (id, name, release_date, item_id, type_id, level) VALUES (2, 'Circuit', 0, 9308, 2, 1);
INSERT INTO ac_produce_ac_material (id, produced_ac_material_id, produced_ac_material_quantity, metascore, release_date, seconds_to_complete, required_building_level, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity) VALUES (1, 1, 1, 5, 0, 3600, 1, 10, 0, 0, 0, 0);
INSERT INTO ac_produce_ac_material (id, produced_ac_material_id, produced_ac_material_quantity, metascore, release_date, seconds_to_complete, required_building_level, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity) VALUES (2, 2, 1, 5, 0, 7200, 1, 20, 0, 0, 0, 0);
-- (the workshop's level 2, which its upgrade offers, produces the Steel Plate of level 2)
INSERT INTO ac_produce_ac_material (id, produced_ac_material_id, produced_ac_material_quantity, metascore, release_date, seconds_to_complete, required_building_level, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity) VALUES (3, 5, 1, 5, 0, 3600, 2, 10, 0, 0, 0, 0);
INSERT INTO ac_monument_upgrade (id, level, building_id, reward_item_id, metascore, release_date, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (1, 1, 10030001, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_monument_upgrade (id, level, building_id, reward_item_id, metascore, release_date, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (2, 2, 10030001, 9317, 50, 0, 100, 0, 0, 0, 0, 1, 5, 2, 5, 3, 5, 4, 5);
-- (the monument's level 2 rewards the alliance with its banner, carrying its bonus group, which the contribution's Rewards tab lists)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9317, 'Monument Banner', 'Monument Banners', 'ac_monument_banner', 1, 0, 0, 0, 0, 'loot', '', 0, 0, 0, 0, 0, 0, 1, 9317, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (9317, 'ac_monument_defense', 2, 3, 1, 0, '+3% Defense', '', 0, 1, 0);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (9317, 'item', 9317, 9317, 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9309, 'Wood', 'Woods', 'ac_wood', 1, 0, 0, 0, 0, 'ac_resource', '', 0, 0, 0, 0, 0, 0, 1, 9309, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_resource (id, name, item_id) VALUES (2, 'ac_resource2', 9309);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9310, 'Iron', 'Irons', 'ac_iron', 1, 0, 0, 0, 0, 'ac_resource', '', 0, 0, 0, 0, 0, 0, 1, 9310, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_resource (id, name, item_id) VALUES (3, 'ac_resource3', 9310);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9311, 'Oil', 'Oils', 'ac_oil', 1, 0, 0, 0, 0, 'ac_resource', '', 0, 0, 0, 0, 0, 0, 1, 9311, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_resource (id, name, item_id) VALUES (4, 'ac_resource4', 9311);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9312, 'Crystal', 'Crystals', 'ac_crystal', 1, 0, 0, 0, 0, 'ac_resource', '', 0, 0, 0, 0, 0, 0, 1, 9312, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_resource (id, name, item_id) VALUES (5, 'ac_resource5', 9312);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9313, 'Gear', 'Gears', 'ac_gear', 1, 0, 0, 0, 0, 'ac_material', '', 0, 0, 0, 0, 0, 0, 1, 9313, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_material (id, name, release_date, item_id, type_id, level) VALUES (3, 'Gear', 0, 9313, 3, 1);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9314, 'Fuel Cell', 'Fuel Cells', 'ac_fuel_cell', 1, 0, 0, 0, 0, 'ac_material', '', 0, 0, 0, 0, 0, 0, 1, 9314, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_material (id, name, release_date, item_id, type_id, level) VALUES (4, 'Fuel Cell', 0, 9314, 4, 1);
-- area: ac (the boost building, a tier 1 building to build on the lot: two combat boosts at each of its two levels, each carrying its bonus group through its reward item)
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (4, 'Boost Center', 1, 'Lends the alliance its boosts.', 0, 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030004, 'Boost Center', 'ac_boost_center', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (12, 4, 10030004, 1, 60, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (13, 4, 10030004, 2, 120, 20, 0, 1500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9315, 'Attack Boost', 'Attack Boosts', 'ac_attack_boost', 1, 0, 0, 0, 0, 'ac_boost', '', 0, 0, 0, 0, 0, 0, 1, 9315, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9316, 'Defense Boost', 'Defense Boosts', 'ac_defense_boost', 1, 0, 0, 0, 0, 'ac_boost', '', 0, 0, 0, 0, 0, 0, 1, 9316, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (9315, 'ac_boost_attack', 13, 5, 1, 0, '+5% Attack', '', 0, 1, 0);
INSERT INTO bonus_group (id, name, bonus_type_id, bonus_amount, is_percent, is_stackable, display_text, event_type, event_id, is_available, end_date) VALUES (9316, 'ac_boost_defense', 30, 5, 1, 0, '+5% Defense', '', 0, 1, 0);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (9315, 'item', 9315, 9315, 1);
INSERT INTO bonus_carrier (id, carrier_type, carrier_id, bonus_group_id, is_available) VALUES (9316, 'item', 9316, 9316, 1);
INSERT INTO ac_temporary_boost_type (id, name, type, base_cache_key, release_date, reward_item_id, reward_item_quantity, duration_seconds, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (1, 'Attack Boost', 'Combat', 'ac_attack_boost', 0, 9315, 2, 3600, 1, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_temporary_boost_type (id, name, type, base_cache_key, release_date, reward_item_id, reward_item_quantity, duration_seconds, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (2, 'Defense Boost', 'Combat', 'ac_defense_boost', 0, 9316, 2, 3600, 1, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_temporary_boost_type (id, name, type, base_cache_key, release_date, reward_item_id, reward_item_quantity, duration_seconds, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (3, 'Attack Boost', 'Combat', 'ac_attack_boost', 0, 9315, 3, 3600, 2, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_temporary_boost_type (id, name, type, base_cache_key, release_date, reward_item_id, reward_item_quantity, duration_seconds, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4) VALUES (4, 'Defense Boost', 'Combat', 'ac_defense_boost', 0, 9316, 3, 3600, 2, 0, 0, 0, 0, 0, 0, 0, 0);
-- area: ac (the research building, slot 7: two researches side by side in the first row of its resources tree, each of one level, its bonus the boost items' bonus groups; the upgrade names the four materials, none of them asked)
INSERT INTO ac_building (id, name, tier, description, release_date, max_ownable) VALUES (3, 'Research Center', 1, 'Studies the city''s crafts.', 0, 1);
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (10030003, 'Research Center', 'ac_research_center', 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '', 'An alliance city building.', '0', 1);
INSERT INTO ac_map (id, area_id, building_id, x, y, direction, tier, type) VALUES (7, 90, 10030003, 2, 7, 'SE', 1, 'building');
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (14, 3, 10030003, 1, 60, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_building_upgrade (id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3) VALUES (15, 3, 10030003, 2, 120, 20, 0, 1500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_research (id, name, type, position_on_tree_row, position_on_tree_column, base_cache_key, required_research1_id, required_research1_level, required_research2_id, required_research2_level, required_research3_id, required_research3_level, release_date) VALUES (1, 'Sharp Blades', 'Resources', 1, 1, 'ac_research_sharp_blades', 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_research (id, name, type, position_on_tree_row, position_on_tree_column, base_cache_key, required_research1_id, required_research1_level, required_research2_id, required_research2_level, required_research3_id, required_research3_level, release_date) VALUES (2, 'Thick Walls', 'Resources', 1, 2, 'ac_research_thick_walls', 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ac_research_upgrade (id, research_id, level, reward_item_id, reward_item_quantity, metascore, seconds_to_complete, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4, release_date) VALUES (1, 1, 1, 9315, 1, 10, 600, 1, 1, 0, 2, 0, 3, 0, 4, 0, 0);
INSERT INTO ac_research_upgrade (id, research_id, level, reward_item_id, reward_item_quantity, metascore, seconds_to_complete, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4, release_date) VALUES (2, 2, 1, 9316, 1, 10, 600, 1, 1, 0, 2, 0, 3, 0, 4, 0, 0);
-- area: ac (the bonus types that the boost items' bonus groups 9315 and 9316 name: the research detail's and the boosts' bonus)
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (13, 'unit_attack_increase', 'Attack', 1, 1);
INSERT INTO bonus_type (id, name, display_name, is_increase, is_available) VALUES (30, 'unit_defense_increase', 'Defense', 1, 1);
-- area: koth (the hill event's rankings, of its event 1: the guilds', the players' and a war's players')
INSERT INTO leaderboard (id, name, leaderboard_type, leaderboard_type_id, gar_leaderboard_id, minutes_to_freeze, is_available) VALUES (911, 'King of the Hill guilds', 'kh_guild', 1, 'kh_guild_1', 0, 1);
INSERT INTO leaderboard (id, name, leaderboard_type, leaderboard_type_id, gar_leaderboard_id, minutes_to_freeze, is_available) VALUES (912, 'King of the Hill players', 'kh_individual', 1, 'kh_individual_1', 0, 1);
INSERT INTO leaderboard (id, name, leaderboard_type, leaderboard_type_id, gar_leaderboard_id, minutes_to_freeze, is_available) VALUES (913, 'King of the Hill players of a war', 'kh_individual_war', 1, 'kh_individual_war_1', 0, 1);
-- area: tutorial (its first job: a destroyed tank in the Insurgent Camp, area 2, which the tank step points at; the
-- job names its area building as target and drops a knife besides its money, the two loot drops the pick-up step counts;
-- then the camp's Insurgent Leader, an NPC whose job names the NPC as target, pays the experience of level 2 and drops a rifle;
-- a crate beside the cell where the tutorial stands the leader (63, 60), so that the camp's map reaches it)
INSERT INTO building (id, name, base_cache_key, unlock_level, min_clan_size, defense, item_defense, item_defense_iso_radius, max_ownable, base_upgrade_gold_cost, max_upgrade_rank, upgrade_resource_increment, upgrade_harvest_percent_add, no_resources_on_construction, money_cost, respect_cost, gold_cost, base_hours_to_upgrade, hours_to_construct, base_hours_to_output, base_output_qty, output_type, output_item_id, angles, iso_width, iso_length, buildable_terrain_type, image_width, image_height, max_health, base_rob_stamina, base_normal_rob_xp, base_final_rob_xp, normal_rob_money_percent, final_rob_money_percent, base_normal_rob_respect, base_final_rob_respect, rob_respect_drop_chance, enhancement_type, enhancement_description, enhancement_additive, enhancement_multiplicative, in_store, is_player_building, is_limited, start_date, duration, display_order, special_display_order, asset_data, description, min_client_version, is_available) VALUES (9, 'Destroyed Tank', 'destroyed_tank', 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, '', 0, 'SE,NE,NW,SW', 2, 2, 'land', 160, 120, 100, 0, 0, 0, 0, 0, 0, 0, 0, '', '', 0, 0, 0, 0, 0, 0, 0, 9, 0, '', 'A wrecked tank.', '0', 1);
INSERT INTO area_building (id, area_id, building_id, iso_x, iso_y, iso_direction, job_x, job_y) VALUES (4, 2, 9, 14, 6, 'SE', 16, 6);
INSERT INTO job (id, name, area_id, area_job_index, animation_type, mafia_animation_types, target_type, target_id, job_verb, unlock_level, defense, rarity_factor, energy_required, loot_drop_chance, money_payout_min, money_payout_max, exp_payout, boss_id, remove_target, is_active, job_group, is_area_mastery, job_display_name) VALUES (4, 'Destroy the tank', 2, 2, 'shoot', 'shoot', 'building', 4, 'Destroy', 1, 0, 1, 1, 1, 10, 20, 5, 0, 0, 1, 4, 0, 'Destroy the tank');
INSERT INTO loot_group (id, name, drop_chance, is_available) VALUES (9401, 'Tank Loot', 100, 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (9401, 9401, 'item', 2, 1, 1, '', 1);
INSERT INTO loot_group_location (id, min_level, max_level, ab_test_group, min_energy_required, source_id, action_type, loot_group_id, is_available) VALUES (9401, 1, 100, 0, 0, 4, 'job', 9401, 1);
INSERT INTO area_prop (id, area_id, prop_id, iso_x, iso_y, iso_direction) VALUES (9401, 2, 2, 60, 58, 'SE');
INSERT INTO npc (id, area_id, npc_outfit_id, name, base_cache_key, defense, gender, start_date, duration, is_available) VALUES (2, 2, 1, 'Insurgent Leader', 'insurgent_leader', 1, 'male', 0, 0, 1);
INSERT INTO job (id, name, area_id, area_job_index, animation_type, mafia_animation_types, target_type, target_id, job_verb, unlock_level, defense, rarity_factor, energy_required, loot_drop_chance, money_payout_min, money_payout_max, exp_payout, boss_id, remove_target, is_active, job_group, is_area_mastery, job_display_name) VALUES (5, 'Beat the insurgent leader', 2, 3, 'shoot', 'shoot', 'NPC', 2, 'Beat', 1, 0, 1, 1, 1, 10, 20, 15, 0, 0, 1, 5, 0, 'Beat the insurgent leader');
INSERT INTO loot_group (id, name, drop_chance, is_available) VALUES (9402, 'Insurgent Leader Loot', 100, 1);
INSERT INTO loot (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag, is_available) VALUES (9402, 9402, 'item', 1, 1, 1, '', 1);
INSERT INTO loot_group_location (id, min_level, max_level, ab_test_group, min_energy_required, source_id, action_type, loot_group_id, is_available) VALUES (9402, 1, 100, 0, 0, 5, 'job', 9402, 1);
-- area: store (a Bank held in the inventory, a building item: the inventory's buildings tab lists it and places it on the map)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9501, 'Bank', 'Banks', 'bank', 1, 0, 0, 0, 0, 'building', '', 0, 0, 0, 0, 0, 0, 1, 9501, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 0, 0, 4);
-- area: vault
-- the bank's level after the first upgrade, so the vault offers one more
INSERT INTO bank (id, level, capacity, money_cost, minutes_to_complete) VALUES (3, 3, 200000, 80000, 120);
-- area: alliance city (the store's refresh: the first one free, each after it 10 gold; the first slot's
-- group holds a second item, which a refresh brings)
INSERT INTO ac_random_store_refresh_cost (id, refresh_count, gold_cost) VALUES (1, 1, 0);
INSERT INTO ac_random_store_refresh_cost (id, refresh_count, gold_cost) VALUES (2, 2, 10);
INSERT INTO ac_store_item (id, item_id, item_quantity, currency_cost, currency_item_id, item_group_id) VALUES (3, 9304, 5, 15, 9306, 1);
-- (the workshop's combine: three Steel Plates make one of its level 2)
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (9320, 'Steel Plate', 'Steel Plates', 'ac_steel_plate', 1, 0, 0, 0, 0, 'ac_material', '', 0, 0, 0, 0, 0, 0, 1, 9320, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 1, 1, 0, 0, 0);
INSERT INTO ac_material (id, name, release_date, item_id, type_id, level) VALUES (5, 'Steel Plate', 0, 9320, 1, 2);
INSERT INTO ac_combine_ac_material (id, produced_ac_material_id, produced_ac_material_quantity, required_ac_material_id, required_ac_material_quantity) VALUES (1, 5, 1, 1, 3);
-- area: store (ally slots bought with gold in the special store: items of type neighbor, whose target is their commerce product)
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (6, 'Hire an Ally', 'One more ally in your army', 'neighbor', '', 1, 1, 5, 0, 0, 1, 6, 0);
INSERT INTO commerce_product (id, name, description, type, app_store_key, base_amount, actual_amount, gold_cost, usd_cost, in_store, is_available, display_order, best_value) VALUES (7, 'Hire a Squad', 'Ten more allies in your army', 'neighbor', '', 10, 10, 100000, 0, 0, 1, 7, 0);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (72, 'Hire an Ally', 'Hire an Ally', 'hire_ally', 1, 0, 0, 0, 1, 'neighbor', '', 0, 0, 0, 5, 0, 0, 1, 5, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 1, 0, 6);
INSERT INTO item (id, name, plural_name, base_cache_key, unlock_level, unlock_building_id, unlock_building_upgrade_rank, min_clan_size, in_store, type, counters_type, money_cost, steel_cost, respect_cost, gold_cost, attack, defense, effective_level, display_order, is_consumable, is_loot, is_limited, consume_percent, consume_description, diminish_percent, start_date, duration, min_client_version, set_id, is_unobtainable, is_available, is_special, max_num_allowed, target_id) VALUES (73, 'Hire a Squad', 'Hire a Squad', 'hire_squad', 1, 0, 0, 0, 1, 'neighbor', '', 0, 0, 0, 100000, 0, 0, 1, 6, 0, 0, 0, 0, '', 0, 0, 0, '0', 0, 0, 1, 1, 0, 7);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (22, 'Hire an Ally', 'hire_ally', 'neighbor', 1, 0, 0, 5, 0, 0, 0, 0, 1, 1, 0);
INSERT INTO store_group (id, name, base_cache_key, type, unlock_level, unlock_building_id, min_clan_size, display_order, unlock_building_upgrade_rank, start_date, duration, is_limited, is_available, is_special, set_id) VALUES (23, 'Hire a Squad', 'hire_squad', 'neighbor', 1, 0, 0, 6, 0, 0, 0, 0, 1, 1, 0);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (22, 22, 22, 72, 1);
INSERT INTO store_package (id, store_group_id, store_package_id, item_id, quantity) VALUES (23, 23, 23, 73, 1);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (22, 'Hire an Ally', 0, 5, 0);
INSERT INTO store_package_detail (id, name, money_cost, gold_cost, respect_cost) VALUES (23, 'Hire a Squad', 0, 100000, 0);
