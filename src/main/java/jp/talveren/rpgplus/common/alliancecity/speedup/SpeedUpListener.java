package jp.talveren.rpgplus.common.alliancecity.speedup;

/**
 * Receives the speed-up the player picked from a speed-up list.
 */
public interface SpeedUpListener {
    /**
     * @param recordId       the speed-up item used
     * @param reducedSeconds the seconds it takes off
     * @param withOvertime   whether the speed-up may run past the time left
     */
    void speedUp(int recordId, long reducedSeconds, boolean withOvertime);
}
