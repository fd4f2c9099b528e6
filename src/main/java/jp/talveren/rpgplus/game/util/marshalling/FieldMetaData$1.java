/*
 * Declares an empty public class with no fields or methods.
 */
package jp.talveren.rpgplus.game.util.marshalling;

public class FieldMetaData$1 {
}
