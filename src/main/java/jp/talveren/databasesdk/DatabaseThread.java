package jp.talveren.databasesdk;

/**
 * Thread that runs with the database adapter of a {@code DatabaseAgent}.
 */
public abstract class DatabaseThread extends Thread {

	public final DatabaseAgent	mDatabaseAgent;

	public DatabaseThread(DatabaseAgent databaseAgent) {
		mDatabaseAgent = databaseAgent;
	}

	/**
	 * Do any other database operations here with the connection provided.
	 * 
	 * @param database
	 *            The connection we provide to read or write with.
	 */
	public abstract void run(DatabaseAdapter database);

	/**
	 * Final so subclasses implement run(DatabaseAdapter); the adapter is read when the thread
	 * starts, not at construction.
	 */
	@Override
	public final void run() {
		// Call the abstract run implementation with the stored connection.
		run(mDatabaseAgent.adapter);
	}
}
