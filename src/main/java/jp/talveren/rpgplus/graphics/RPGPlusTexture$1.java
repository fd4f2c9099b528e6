/*
 * Declares an empty class with no fields or methods.
 */
package jp.talveren.rpgplus.graphics;

public class RPGPlusTexture$1 {}
