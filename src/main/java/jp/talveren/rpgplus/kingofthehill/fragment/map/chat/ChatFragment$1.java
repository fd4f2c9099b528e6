/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map.chat;

public class ChatFragment$1 {}
