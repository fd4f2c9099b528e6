/*
 * Formats HUD values as floating text. Each method builds parallel arrays of strings and colours
 * plus a single fade flag, then hands them to FloatingTextsView.addFloatingText together with the
 * view size and an integer argument that differs per method. showJobBuyItem also passes a start
 * delay. The texts come either from string resources formatted with the given numbers or from
 * sign-prefixed integers.
 */
package jp.talveren.rpgplus.game.util;

import android.content.Context;
import android.graphics.Color;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.ui.widget.FloatingTextsView;

public class FloatingTextUtil {

    /**
     * Energy and stamina changes share the same green rendering through showFloatingValue.
     */
    public static void hudEnergyUpdate(FloatingTextsView floatingTextsView, int amount, int viewWidth, int viewHeight) {
        final int green = Color.GREEN;
        showFloatingValue(floatingTextsView, amount, green, viewWidth, viewHeight);
    }

    public static void hudStaminaUpdate(FloatingTextsView floatingTextsView, int amount, int viewWidth, int viewHeight) {
        final int green = Color.GREEN;
        showFloatingValue(floatingTextsView, amount, green, viewWidth, viewHeight);
    }

    private static void showFloatingValue(FloatingTextsView floatingTextsView, int amount,
                                          int color, int viewWidth, int viewHeight) {
        String[] floatingTexts = new String[1];
        // Only negative amounts keep their own minus sign, and zero gets a plus. For example, 5
        // gives "+5", 0 gives "+0" and -3 gives "-3".
        floatingTexts[0] = (amount < 0) ? String.valueOf(amount) : "+" + String.valueOf(amount);
        int[] colors = new int[1];
        colors[0] = color;
        boolean[] fadeFlags = new boolean[1];
        fadeFlags[0] = true;
        floatingTextsView.addFloatingText(floatingTexts, colors, viewWidth, viewHeight,
                0, fadeFlags);
    }

    /**
     * Shows the price and the bought item as floating text.
     */
    public static void showJobBuyItem(Context context, FloatingTextsView floatingTextsView,
                                      int viewWidth, int viewHeight, int price, String itemName,
                                      int amount, int startDelay) {

        String[] floatingTexts = new String[2];
        // The price is formatted through a string resource and is drawn in red, while the item
        // line below is green.
        floatingTexts[0] = context.getResources().getString(R.string.hud_floatText_negative_CC,
                price);
        // The plural resource is used only for amounts above one. An amount of 1, 0 or less shows
        // the bare item name.
        if (amount > 1) {
            floatingTexts[1] = context.getResources()
                                      .getString(R.string.hud_floatText_item_bought_plural,
                                              itemName, amount);
        } else {
            floatingTexts[1] = itemName;
        }
        int[] colors = new int[2];
        colors[0] = Color.RED;
        colors[1] = Color.GREEN;
        boolean[] fadeFlags = new boolean[1];
        fadeFlags[0] = true;
        // startDelay is passed through unchanged, so it uses whatever units addFloatingText
        // expects.
        floatingTextsView.addFloatingText(floatingTexts, colors, viewWidth, viewHeight,
                2, fadeFlags, startDelay);
    }

    /**
     * Shows the job completion message and the experience gained as floating text.
     */
    public static void showJobResult(Context context, FloatingTextsView floatingTextsView,
                                     int viewWidth, int viewHeight, int xp) {

        String[] floatingTexts = new String[2];
        floatingTexts[0] = context.getResources().getString(R.string.hud_floatText_job_complete);
        // The XP value is filled into a resource string and is drawn in white beneath the green
        // completion line.
        floatingTexts[1] = context.getResources().getString(R.string.hud_floatText_xp, xp);
        int[] colors = new int[2];
        colors[0] = Color.GREEN;
        colors[1] = Color.WHITE;
        boolean[] fadeFlags = new boolean[1];
        fadeFlags[0] = true;
        floatingTextsView.addFloatingText(floatingTexts, colors, viewWidth, viewHeight,
                1, fadeFlags);
    }

    /**
     * Shows an attack damage value as floating text, red if not positive, green otherwise.
     */
    public static void showAttackDamage(Context context, FloatingTextsView floatingTextsView,
                                        int amount, int viewWidth, int viewHeight) {
        String text;
        int color;

        // Unlike showFloatingValue, zero counts as non-positive here, so 0 shows as red "0" rather
        // than "+0".
        if (amount <= 0) {
            text = String.valueOf(amount);
            color = Color.RED;
        } else {
            text = "+" + String.valueOf(amount);
            color = Color.GREEN;
        }

        boolean[] fadeFlags = new boolean[1];
        fadeFlags[0] = true;
        floatingTextsView
                .addFloatingText(new String[]{text}, new int[]{color}, viewWidth, viewHeight,
                        1, fadeFlags);
    }
}
