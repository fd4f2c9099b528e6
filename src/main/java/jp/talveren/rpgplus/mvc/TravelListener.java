package jp.talveren.rpgplus.mvc;

/** Stand-in for the missing listener of an AreaManager's travels; its callers name no members. */
public interface TravelListener {
}
