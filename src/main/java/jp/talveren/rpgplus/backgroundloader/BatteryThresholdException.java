package jp.talveren.rpgplus.backgroundloader;

/**
 * Exception to throw when the battery is running low.
 */
public class BatteryThresholdException extends Exception {

}
