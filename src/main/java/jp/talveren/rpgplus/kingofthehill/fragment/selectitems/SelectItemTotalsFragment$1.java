package jp.talveren.rpgplus.kingofthehill.fragment.selectitems;

/**
 * Declares no fields or methods.
 */
public class SelectItemTotalsFragment$1 {
}
