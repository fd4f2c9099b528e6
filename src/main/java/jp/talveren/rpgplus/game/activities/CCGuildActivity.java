/*
 * Guild screen that inherits all of its behaviour from MWGuildActivity.
 */
package jp.talveren.rpgplus.game.activities;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

public class CCGuildActivity extends MWGuildActivity {
}
