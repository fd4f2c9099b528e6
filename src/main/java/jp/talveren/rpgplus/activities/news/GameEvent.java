package jp.talveren.rpgplus.activities.news;

/**
 * Wrapper class for any news game events that we may want to display to user.
 */
public class GameEvent {

	public static final int NEWS_UPDATE = 1;
	public static final int REQUESTS_UPDATE = 2;
	public static final int UPDATE_NAME = 3;
	public static final int GOALS_UPDATE = 4;

	private final int type;
	private final Object payload;

	/**
	 * type is one of the constants above; payload is not checked and may be null.
	 */
	public GameEvent(int type, Object payload) {
		this.type = type;
		this.payload = payload;
	}

	public int getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}
}
