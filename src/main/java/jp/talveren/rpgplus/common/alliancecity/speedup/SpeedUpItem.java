package jp.talveren.rpgplus.common.alliancecity.speedup;

/**
 * A timed alliance city activity (resource or material production, building upgrade, research) that can be sped up.
 */
public interface SpeedUpItem {

    int getAcMapId();

    int getId();

    long getInitialSecondsToComplete();

    long getSecondsToComplete();

    String getStartDate();

    long getTimeLeft();

    int getType();

    void setAcMapId(int mapId);

    void setSecondsToComplete(long duration);

    void setTimeLeft(long timeLeft);
}
