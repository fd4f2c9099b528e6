package jp.talveren.rpgplus.game;

/**
 * Empty class with no fields or methods.
 */
public class CCGameController$1 {}
