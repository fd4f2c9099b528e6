/*
 * Stand-in for the game server's profile service (profile.profile), part of GameServerStub: the
 * player's skills, character class and outfit, the vault, the name that ends the tutorial, the running time of the hood's
 * expansion (finished now for gold) and the commerce products bought with gold. The player's deltas that these
 * commands carry (skill points spent, gold paid) are applied by GameServerStub before the answer.
 * Every reply's metadata carries the bonuses of the items the player holds (bonus_carrier).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

class ProfileHandler implements GameServerStub.ServiceHandler {

    /** Unspent skill points the login's new player starts with, so its skills screen can spend them. */
    static final int START_SKILL_POINTS = 3;
    /** Items the login's new player holds one of: a medal and dog tags, which carry bonuses (bonus_carrier). */
    static final int[] START_BONUS_ITEMS = {1401, 1402};
    /** System property: a run's new player has chosen no class yet (the profile offers the first choice). */
    static final String WITHOUT_CLASS = "stubserver.newPlayerWithoutClass";
    private boolean newPlayerLoggedIn;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (!newPlayerLoggedIn) {
            newPlayerLoggedIn = true;
            if (Boolean.getBoolean(WITHOUT_CLASS)) {
                server.player.put("character_class_id", 0);
            }
            server.player.put("skill_points", START_SKILL_POINTS);
            for (int id : START_BONUS_ITEMS) {
                if (!server.playerItems.has(String.valueOf(id))) {
                    server.playerItems.put(String.valueOf(id), 1);
                }
            }
            // a run (a test) that asks for it has a new player who has not done the tutorial yet
            if (Boolean.getBoolean("stubserver.tutorialNotDone")) {
                server.player.put("is_tutorial_complete", false);
            }
        }
        ((ObjectNode) login.get("player")).put("skill_points", server.player.path("skill_points").asInt());
        ((ObjectNode) login.get("player")).put("character_class_id", server.player.path("character_class_id").asInt());
        ((ObjectNode) login.get("player")).put("is_tutorial_complete", server.player.path("is_tutorial_complete").asBoolean());
        // the vault's bank at the level the player's bank has reached (an upgrade finished before this login)
        login.set("current_bank", bank(server, server.player.path("bank_level").asInt()));
        login.set("next_bank", bank(server, server.player.path("bank_level").asInt() + 1));
        if (savedOutfit != null) {
            login.set("player_outfit", savedOutfit.deepCopy());
        }
        addRunningExpansion(server, (ObjectNode) login.get("player_map"));
    }

    /**
     * profile.profile buy_commerce_product (the product's id, static table commerce_product): its gold_cost leaves the
     * player, and a product of type neighbor gives its base_amount of hired allies (clan_size, paid_clan_size).
     */
    private static void buyCommerceProduct(GameServerStub server, int productId) {
        try (Connection c = server.openDatabase();
             PreparedStatement ps = c.prepareStatement("SELECT type, base_amount, gold_cost FROM commerce_product WHERE id = ?")) {
            ps.setInt(1, productId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    server.player.put("gold", server.player.path("gold").asLong() - rs.getLong("gold_cost"));
                    if ("neighbor".equals(rs.getString("type"))) {
                        server.player.put("clan_size", server.player.path("clan_size").asInt() + rs.getInt("base_amount"));
                        server.player.put("paid_clan_size", server.player.path("paid_clan_size").asInt() + rs.getInt("base_amount"));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
    }

    /** When the last expansion (expand_area) started, in milliseconds (0: none runs), and its block (column, row). */
    private long expansionStarted;
    private ArrayNode expanding;

    /** The running expansion, until its minutes_to_complete are over: its start and its block, in the player map. */
    private void addRunningExpansion(GameServerStub server, ObjectNode map) {
        BuildingsHandler buildings = (BuildingsHandler) server.handler("buildings");
        long minutes = BuildingsHandler.expansion(server, buildings.expansionLevel + 1).path("minutes_to_complete").asLong();
        if (expansionStarted > 0 && System.currentTimeMillis() < expansionStarted + minutes * 60000) {
            map.put("time_expansion_started", GameServerStub.clientDate(expansionStarted));
            map.putArray("expansions").add(expanding.deepCopy());
        }
    }

    /**
     * The bonuses of the items the player holds (bonus_carrier, bonus_group, bonus_type), by bonus type:
     * all of them permanent (the stand-in has no event bonuses), so the bonus map and the permanent one
     * are alike. A percent bonus scales the multiplier, any other adds to the amount; stackable groups
     * count each item held.
     */
    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        ObjectNode bonuses = server.nodes.objectNode();
        String sql = "SELECT t.name, t.is_increase, g.bonus_amount, g.is_percent, g.is_stackable FROM bonus_carrier c "
                + "JOIN bonus_group g ON g.id = c.bonus_group_id JOIN bonus_type t ON t.id = g.bonus_type_id "
                + "WHERE c.carrier_id = ? AND c.is_available = 1 AND g.is_available = 1";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            Iterator<Map.Entry<String, JsonNode>> items = server.playerItems.fields();
            while (items.hasNext()) {
                Map.Entry<String, JsonNode> item = items.next();
                if (item.getValue().asLong() < 1) {
                    continue;
                }
                ps.setInt(1, Integer.parseInt(item.getKey()));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        boolean increase = rs.getBoolean(2);
                        long stack = rs.getBoolean(5) ? item.getValue().asLong() : 1;
                        String type = rs.getString(1);
                        ObjectNode bonus = bonuses.has(type) ? (ObjectNode) bonuses.get(type) : bonuses.putObject(type);
                        bonus.put("is_increase", increase);
                        int amount = bonus.path("amount").asInt();
                        double multiplier = bonus.path("multiplier").asDouble(1);
                        if (rs.getBoolean(4)) {
                            double percent = rs.getInt(3) / 100.0;
                            multiplier *= Math.pow(increase ? 1 + percent : 1 - percent, stack);
                        } else {
                            amount += (increase ? 1 : -1) * rs.getInt(3) * stack;
                        }
                        bonus.put("amount", amount);
                        bonus.put("multiplier", multiplier);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        if (bonuses.size() > 0) {
            metadata.set("player_bonus_map", bonuses);
            metadata.set("player_permanent_bonus_map", bonuses.deepCopy());
        }
    }

    /** The gold that changing a chosen class costs (the client's PlayerClassUpgradeActivity checks it). */
    static final int CLASS_CHANGE_GOLD = 50;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        switch (method) {
            case "select_character_class":
                // the first choice is free, a change of class costs its gold
                if (server.player.path("character_class_id").asInt() != 0) {
                    server.player.put("gold", server.player.path("gold").asLong() - CLASS_CHANGE_GOLD);
                }
                server.player.put("character_class_id", params.path(0).asInt());
                response.put("success", true);
                break;
            case "change_username":
                // params: the new name, the gold it costs
                server.player.put("username", params.path(0).asText());
                server.player.put("gold", server.player.path("gold").asLong() - params.path(1).asLong());
                response.put("success", true);
                break;
            case "save_username":
                // the tutorial's end: the name the player chose, and the tutorial done for the next login
                server.player.put("username", params.path(0).asText());
                server.player.put("is_tutorial_complete", true);
                response.put("success", true);
                break;
            case "get_profile_stats_history":
                // the stand-in keeps no history: each day of it holds the player's values of now
                response.set("history", statsHistory(server));
                break;
            case "unlock_outfit_option":
                unlockOutfitOption(server, params.path(0).asInt(), response);
                break;
            case "save_outfit":
                // the outfit sent is the player's from now on: it comes back as saved
                ObjectNode outfit = params.path(0).deepCopy();
                outfit.put("player_id", server.player.path("id").asText());
                outfit.put("version", savedOutfits++);
                savedOutfit = outfit;
                return outfit;
            case "protect_money":
                // the vault takes the player's money as far as the capacity of the player's bank level
                // (static table bank) reaches: protected_money becomes the smaller of the two
                long capacity = 0;
                try (Connection c = server.openDatabase();
                     PreparedStatement st = c.prepareStatement("SELECT capacity FROM bank WHERE level = ?")) {
                    st.setInt(1, server.player.path("bank_level").asInt());
                    try (ResultSet rs = st.executeQuery()) {
                        if (rs.next()) {
                            capacity = rs.getLong(1);
                        }
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
                long protectedMoney = Math.min(server.player.path("money").asLong(), capacity);
                server.player.put("protected_money", protectedMoney);
                response.put("protected_money", protectedMoney);
                break;
            case "upgrade_bank":
                upgradeBank(server, response);
                break;
            case "finish_bank_upgrade":
                // params: the gold the client shows for finishing the running upgrade now
                finishBankUpgrade(server, params.path(0).asLong(), response);
                break;
            case "expand_area":
                // the hood's expansion, kept with the buildings' answers (BuildingsHandler); it runs from now for
                // its minutes_to_complete (the client shows its progress and offers to finish it now for gold)
                ObjectNode expanded = ((BuildingsHandler) server.handler("buildings")).expand(server, params);
                expansionStarted = System.currentTimeMillis();
                expanding = server.nodes.arrayNode().add(params.path(0).asInt()).add(params.path(1).asInt());
                addRunningExpansion(server, (ObjectNode) expanded.get("player_map"));
                return expanded;
            case "finish_expand":
                // params: the gold the client works out from the time left; the running expansion is done
                server.player.put("gold", server.player.path("gold").asLong() - params.path(0).asLong());
                expansionStarted = 0;
                BuildingsHandler buildings = (BuildingsHandler) server.handler("buildings");
                ObjectNode map = response.putObject("player_map");
                map.put("initial_map_id", 1);
                map.putArray("expansions");
                map.set("expansion_map", buildings.expansionMap.deepCopy());
                map.set("current_hometown_expansion", BuildingsHandler.expansion(server, buildings.expansionLevel));
                map.set("next_hometown_expansion", BuildingsHandler.expansion(server, buildings.expansionLevel + 1));
                break;
            case "buy_commerce_product":
                buyCommerceProduct(server, params.path(0).asInt());
                response.put("success", true);
                break;
            case "player_sync":
                // the static data version on offer: the client loads it in the background when it is newer;
                // the player's news come with each sync (NewspaperHandler)
                response.put("static_data_to_load", server.staticDataVersion);
                response.set("newspaper", ((NewspaperHandler) server.handler("newspaper")).newspaper(server));
                break;
            default:
                break;
        }
        return response;
    }

    /**
     * The vault's next level (static table bank, the level after the player's bank_level) is paid from the
     * player's money; its upgrade runs from now (time_bank_upgrade_started, which the vault counts down). One
     * upgrade runs at a time. The protected money falls as far as the money left falls below it.
     */
    private static void upgradeBank(GameServerStub server, ObjectNode response) {
        ObjectNode next = bank(server, server.player.path("bank_level").asInt() + 1);
        if (next == null || server.player.has("time_bank_upgrade_started")) {
            response.put("success", false);
            return;
        }
        server.player.put("money", server.player.path("money").asLong() - next.path("money_cost").asLong());
        server.player.put("protected_money", Math.min(server.player.path("protected_money").asLong(), server.player.path("money").asLong()));
        server.player.put("time_bank_upgrade_started", GameServerStub.clientDate(System.currentTimeMillis()));
        response.put("success", true);
    }

    /**
     * The running upgrade is done now for the gold asked: the player's bank is at the next level, and the
     * answer (FinishVaultResult) carries that level's bank and the one after it (null at the last level).
     */
    private static void finishBankUpgrade(GameServerStub server, long gold, ObjectNode response) {
        if (!server.player.has("time_bank_upgrade_started")) {
            response.put("success", false);
            return;
        }
        int level = server.player.path("bank_level").asInt() + 1;
        server.player.put("gold", server.player.path("gold").asLong() - gold);
        server.player.put("bank_level", level);
        server.player.remove("time_bank_upgrade_started");
        response.put("success", true);
        response.set("current_bank", bank(server, level));
        response.set("next_bank", bank(server, level + 1));
    }

    /** The bank of this level (static table bank) as the client's PlayerBank reads it, or null when there is none. */
    private static ObjectNode bank(GameServerStub server, int level) {
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT capacity, minutes_to_complete, money_cost FROM bank WHERE level = ?")) {
            st.setInt(1, level);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                ObjectNode b = server.nodes.objectNode();
                b.put("capacity", rs.getLong(1));
                b.put("minutes_to_complete", rs.getInt(2));
                b.put("money_cost", rs.getLong(3));
                return b;
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
    }

    /** The stats history's series (the client's StatsHistory keys) and the player's values they show. */
    private static ObjectNode statsHistory(GameServerStub server) {
        ObjectNode p = server.player;
        long[] values = {p.path("attack").asLong(), p.path("attack").asLong(), p.path("defense").asLong(),
                p.path("defense").asLong(), 0, p.path("money").asLong(), p.path("experience").asLong()};
        String[] keys = {"attack", "no_bonus_attack", "defense", "no_bonus_defense", "income_per_hour", "all_money", "exp"};
        ObjectNode history = server.nodes.objectNode();
        history.put("last_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        for (int i = 0; i < keys.length; i++) {
            ObjectNode data = history.putObject(keys[i]);
            data.set("1month", statsMonth(server, values[i], 30));
            data.set("3month", statsMonth(server, values[i], 90));
            ObjectNode diff = data.putObject("diff");
            for (String span : new String[] {"1 day", "1 week", "2 week", "1 month", "2 month"}) {
                diff.put(span, 0);
            }
        }
        return history;
    }

    private static ObjectNode statsMonth(GameServerStub server, long value, int days) {
        ObjectNode month = server.nodes.objectNode();
        for (String chart : new String[] {"line_chart", "bar_chart"}) {
            ObjectNode c = month.putObject(chart);
            ArrayNode data = c.putArray("data");
            for (int d = 0; d < days; d++) {
                // the line shows the value of each day, the bars each day's growth
                data.add("line_chart".equals(chart) ? value : 0);
            }
            ObjectNode meta = c.putObject("meta");
            meta.putObject("x_axis").put("width", days);
            meta.putObject("y_axis").put("min", 0).put("max", Math.max(1, value));
            meta.putArray("x_label");
            meta.putArray("y_label");
        }
        return month;
    }

    /** Saves counted, the saved outfit's version. */
    private int savedOutfits = 1;
    /** The outfit the player saved last, its outfit at the next login. */
    private ObjectNode savedOutfit;

    /** The outfit option's price (outfit_option) is paid from the player's gold or money; it is the player's then. */
    private static void unlockOutfitOption(GameServerStub server, int optionId, ObjectNode response) {
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT gold_cost, money_cost FROM outfit_option WHERE id = ?")) {
            ps.setInt(1, optionId);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    response.put("success", false);
                    return;
                }
                server.player.put("gold", server.player.path("gold").asLong() - rs.getLong(1));
                server.player.put("money", server.player.path("money").asLong() - rs.getLong(2));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        response.put("success", true);
        ObjectNode unlock = response.putObject("player_outfit_unlock");
        unlock.put("player_id", server.player.path("id").asText());
        unlock.put("outfit_option_id", optionId);
    }
}
