package jp.talveren.rpgplus.util;

public class SafeConcurrentList$1 {}
