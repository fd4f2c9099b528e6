package com.lorsarix.crimecity.util;

import android.content.Context;
import android.graphics.Color;

import com.lorsarix.crimecity.ui.widget.FloatingTextsView;

import jp.talveren.modernwar.R;

/**
 * Helpers that turn game values into label groups for a FloatingTextsView.
 */
public class FloatingTextUtil {

    /**
     * Display the given energy amount new update on the specified coordinates in the view.
     *
     * @param floatingTextsView
     * @param energy
     * @param xPos
     * @param yPos
     */
    public static void hudEnergyUpdate(FloatingTextsView floatingTextsView, int energy, int xPos,
            int yPos) {
        hudUpdate(floatingTextsView, energy, Color.GREEN, xPos, yPos);
    }

    /**
     * Display the given stamina amount new update on the specified coordinates in the view
     *
     * @param floatingTextsView
     * @param stamina
     * @param xPos
     * @param yPos
     */
    public static void hudStaminaUpdate(FloatingTextsView floatingTextsView, int stamina, int xPos,
            int yPos) {
        hudUpdate(floatingTextsView, stamina, Color.GREEN, xPos, yPos);
    }

    /**
     * Display the given amount new update on the specified coordinates in the view
     *
     * @param floatingTextsView
     * @param number
     * @param color
     * @param xPos
     * @param yPos
     */
    private static void hudUpdate(FloatingTextsView floatingTextsView, int number, int color,
            int xPos, int yPos) {
        String[] firstText = new String[1];
        // Negative numbers already carry their minus sign. Zero and above get a plus, so 0 shows
        // as +0.
        if (number < 0) {
            firstText[0] = String.valueOf(number);
        } else {
            firstText[0] = "+" + String.valueOf(number);
        }
        int[] firstColourArray = new int[] {color};
        // The single color and single bold flag cover the one line. The text stays in place and
        // only fades.
        floatingTextsView.addFloatingText(firstText, firstColourArray, xPos, yPos,
                FloatingTextsView.ANIMATION_TYPE_NO_ANIM, new boolean[] {true});
    }

    /**
     * Floats up the price of a bought item in red, followed by its name (with the quantity when
     * more than one) in green.
     *
     * @param context
     * @param floatingTextsView
     * @param xPos
     * @param yPos
     * @param price
     * @param itemName
     * @param quantity
     * @param animationDelay
     */
    public static void showJobBuyItem(Context context, FloatingTextsView floatingTextsView,
            int xPos, int yPos, int price, String itemName, int quantity, int animationDelay) {
        String[] stringArray = new String[2];
        stringArray[0] = context.getResources().getString(R.string.map_view_buy_items_price, price);
        if (quantity > 1) {
            stringArray[1] = context.getResources().getString(R.string.map_view_buy_items_name_quantity, itemName,
                    quantity);
        } else {
            stringArray[1] = itemName;
        }
        int colorArray[] = new int[2];
        // Colors are ARGB with full alpha: the price line is red and the name line is green.
        colorArray[0] = 0xFFFF0000;
        colorArray[1] = 0xFF00FF00;
        // The single true flag makes both lines bold. animationDelay counts draws, not
        // milliseconds, before the group starts rising.
        floatingTextsView.addFloatingText(stringArray, colorArray, xPos, yPos,
                FloatingTextsView.ANIMATION_TYPE_GOING_TOP_WITH_DELAY, new boolean[] {true}, animationDelay);
    }

    /**
     * Ran after a job is completed, floats up from the origin the success text in green,
     * followed by the XP gained in white.
     *
     * @param context
     * @param floatingTextsView
     * @param xPos
     * @param yPos
     * @param xp
     */
    public static void showJobResult(Context context, FloatingTextsView floatingTextsView, int xPos,
            int yPos, int xp) {
        String[] stringArray = new String[2];
        stringArray[0] = context.getResources().getString(R.string.map_view_job_finished_success);
        stringArray[1] = context.getResources().getString(R.string.map_view_job_finished_exp, xp);
        int colorArray[] = new int[2];
        colorArray[0] = 0xFF00FF00;
        colorArray[1] = 0xFFFFFFFF;
        // The group starts rising at once, and both lines are bold.
        floatingTextsView.addFloatingText(stringArray, colorArray, xPos, yPos,
                FloatingTextsView.ANIMATION_TYPE_GOING_TOP, new boolean[] {true});
    }
}
