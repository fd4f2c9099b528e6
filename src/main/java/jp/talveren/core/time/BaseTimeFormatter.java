package jp.talveren.core.time;

/** Format the time in milliseconds to a string */
public abstract class BaseTimeFormatter implements TimeFormatter {

	/** {@inheritDoc} */
	@Override
	public String format(long milliseconds) {
		long sec = milliseconds / 1000L;
		// Negative durations clamp to zero, so no field is ever negative.
		if (sec < 0) {
			sec = 0;
		}
		long min = sec / 60L;
		long sec_m = sec % 60L;
		long hour = min / 60L;
		long min_m = min % 60L;
		long day = hour / 24L;
		long day_m = hour % 24L;
		// Days are not capped; 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second.
		return format((int) day, (int) day_m, (int) min_m, (int) sec_m);
	}

	/**
	 * Format the time with days, hours, minutes and seconds
	 * 
	 * @param d
	 *            days
	 * @param h
	 *            hours
	 * @param m
	 *            minutes
	 * @param s
	 *            seconds
	 * @return formatted time
	 */
	public abstract String format(int d, int h, int m, int s);

}
