/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package jp.talveren.rpgplus.common.Booster.DatabaseRow;

public abstract class BoosterCategoryModel {
}
