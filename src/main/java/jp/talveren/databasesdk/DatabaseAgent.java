package jp.talveren.databasesdk;

import android.content.Context;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.DatabaseAccessException;
import unnamed.DatabaseTaskRunnable;
import unnamed.DatabaseTaskRunnable2;
import unnamed.DatabaseWrapper;
import unnamed.EncryptedDatabaseAdapter;
import unnamed.SqlCipherErrorHandler;
import unnamed.SqliteDatabaseAdapter;
import unnamed.ValidatedTaskRunner;
import unnamed.WeakOwnerValidator;

/**
 * A wrapper for a SQLiteDatabase that performs both blocking and asynchronous operations.
 */
public final class DatabaseAgent {

	public static boolean						verbose				= false;

	/**
	 * Cursor factory passed when opening encrypted databases.
	 */
	public static SQLiteDatabase.CursorFactory	cursorFactory		= null;

	static {
		// Result unused.
		DatabaseAgent.class.getSimpleName();
	}

	/** SQLiteDatabase wrapper. */
	public final DatabaseAdapter				adapter;

	// Unused boxed counters.
	{
		Long.valueOf(0L);
		Long.valueOf(0L);
		Long.valueOf(0L);
		Long.valueOf(0L);
	}

	// Used for asynchronous execution.
	public final Handler						mainHandler			= new Handler(Looper.getMainLooper());
	/**
	 * Each agent owns its own pool of ten threads.
	 */
	public final ExecutorService				executor			= Executors.newFixedThreadPool(10);


	/**
	 * Provides a mechanism for running database tasks in background threads and then providing the result in the main
	 * thread. This class does not enforce ordering among threads. Entities calling out threads must synchronize
	 * themselves accordingly.
	 * 
	 */
	public abstract class DatabaseTask {

		/**
		 * Volatile so a cancel on one thread is seen by the thread that checks it before
		 * onPostExecute.
		 */
		public volatile boolean	canceled	= false;

		/**
		 * Cancel any pending notifications in progress. This will prevent this task's onPostExecute from running if it
		 * hasn't started yet.
		 */
		public final void cancel() {
			canceled = true;
		}

		/**
		 * Returns the agent this task was created on.
		 */
		public final DatabaseAgent getAgent() {
			return DatabaseAgent.this;
		}

		/**
		 * Execute the task.
		 */
		public final void execute() {
			// Returns at once; nothing runs until the main looper handles the posted runnable.
			mainHandler.post(new DatabaseTaskRunnable2(this));
		}

		/**
		 * Same as {@link #execute()}, but associates this task with a {@code ParentValidator} such that its
		 * {@code onPostExecute} method should only run if the parent is in a valid state.
		 */
		public final void execute(ParentValidator parent) {
			// The parent decides, through isRunning, whether onPostExecute may still run.
			mainHandler.post(new ValidatedTaskRunner(this, parent));
		}

		/**
		 * Same as {@link #execute(ParentValidator)}, but wraps the provided {@code parent} in a
		 * {@code WeakOwnerValidator}.
		 */
		public final <T> void execute(T parent) {
			// Any object is wrapped with this task in a WeakOwnerValidator. An argument typed as
			// ParentValidator picks the more specific overload above instead.
			execute(new WeakOwnerValidator(this, parent));
		}

		/**
		 * Execute the desired database read / write code here.
		 * 
		 * @param database
		 *            A reference to the database our thread operations are operating with.
		 */
		public abstract void doInBackground(DatabaseAdapter database);

		/**
		 * Executed prior to {@code doInBackground}. This method runs on your application's main thread so it must not
		 * block.
		 */
		public void onPreExecute() {

		}

		/**
		 * Executed after {@code doInBackground}. This method runs on your application's main thread so it must not
		 * block.
		 */
		public void onPostExecute() {

		}

		/**
		 * @return - True if this task is canceled, false otherwise.
		 */
		public final boolean isCanceled() {
			return canceled;
		}
	}

	/**
	 * An alternate form of {@code DatabaseTask} that includes support for post-transaction results.
	 */
	public abstract class DatabaseTaskWithResult<Result> {

		/**
		 * Volatile for the same reason as in DatabaseTask: a cancel must be visible across
		 * threads.
		 */
		public volatile boolean	canceled	= false;

		/**
		 * The agent whose adapter, executor and main handler run this task.
		 */
		public final DatabaseAgent	owner		= DatabaseAgent.this;

		/**
		 * Cancel any pending notifications in progress. This will prevent this task's onPostExecute from running if it
		 * hasn't started yet.
		 */
		public final void cancel2() {
			canceled = true;
		}

		/**
		 * Execute the task.
		 */
		public final void execute2() {
			// Returns at once; the posted runnable carries the result from doInBackground to
			// onPostExecute2.
			mainHandler.post(new DatabaseTaskRunnable(this));
		}

		/**
		 * Execute the desired database read / write code here.
		 * 
		 * @param database
		 *            A reference to the database our thread operations are operating with.
		 */
		public abstract Result doInBackground(DatabaseAdapter database);

		/**
		 * Executed prior to {@code doInBackground}. This method runs on your application's main thread so it must not
		 * block.
		 */
		public void onPreExecute2() {

		}

		/**
		 * Executed after {@code doInBackground}. This method runs on your application's main thread so it must not
		 * block.
		 */
		public void onPostExecute2(Result result) {

		}

		/**
		 * @return - True if this task is canceled, false otherwise.
		 */
		public final boolean isCanceled2() {
			return canceled;
		}
	}

	/**
	 * Interface used by {@code DatabaseTask}s such that they can ensure their parent context is still valid in order to
	 * run the {@code onPostExecute} method.
	 */
	public interface ParentValidator {
		/**
		 * @return - True if the parent context in which this method is called is still valid, false otherwise.
		 */
		public boolean isRunning();
	}

	/**
	 * Opens read-write without create, so a missing file fails with DatabaseAccessException.
	 */
	public DatabaseAgent(Context context, String dbPath) throws DatabaseAccessException {

		android.database.sqlite.SQLiteDatabase db = openDatabase(dbPath);
		adapter = new SqliteDatabaseAdapter(db);
	}

	public DatabaseAgent(Context context, String dbPath, String password, boolean insecureMode)
			throws DatabaseAccessException {

		// The native SQLCipher libraries must be loaded before either open call below.
		SQLiteDatabase.loadLibs(context);

		// insecureMode true builds the path-embedded password form with DatabaseWrapper; false
		// keys the file directly and uses EncryptedDatabaseAdapter.
		if (insecureMode) {
			SQLiteDatabase db = openSecureDatabase(dbPath, password);
			adapter = new DatabaseWrapper(db, password);
		} else {
			SQLiteDatabase db = openEncryptedDatabase(dbPath, password);
			adapter = new EncryptedDatabaseAdapter(db, password);
		}
	}

	/**
	 * Opens the password-keyed (SQLCipher) database file at dbPath.
	 */
	public static DatabaseAgent open(Context context, String dbPath, String password) throws DatabaseAccessException {
		return new DatabaseAgent(context, dbPath, password, false);
	}

	public static android.database.sqlite.SQLiteDatabase openDatabase(String dbPath) throws DatabaseAccessException {
		try {
			return android.database.sqlite.SQLiteDatabase.openDatabase(dbPath, null,
					android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException ex) {
			// Both database libraries' SQL exceptions are wrapped, so callers catch a single
			// checked type.
			throw new DatabaseAccessException(ex);
		}

	}

	public static SQLiteDatabase openSecureDatabase(String dbPath, String password) throws DatabaseAccessException {
		try {
			if (verbose) {
			}

			// The password and path are joined into the name as ":cerod:" + password + ":" + path,
			// and the key argument is left empty.
			return SQLiteDatabase.openDatabase(":cerod:" + password + ":" + dbPath, "", null, 17, null);
		} catch (net.sqlcipher.SQLException ex) {
			throw new DatabaseAccessException(ex);
		}

	}

	public static SQLiteDatabase openEncryptedDatabase(String dbPath, String password) throws DatabaseAccessException {
		try {
			// A new error handler is created for every open.
			SqlCipherErrorHandler errorHandler = new SqlCipherErrorHandler();
			// cursorFactory is shared by all agents; null leaves the library default in place.
			return SQLiteDatabase.openDatabase(dbPath, password, cursorFactory, 17, errorHandler);

		} catch (net.sqlcipher.SQLException ex) {
			throw new DatabaseAccessException(ex);
		}

	}

	/**
	 * After this the adapter is closed for every task and thread sharing this agent.
	 */
	public void close() {
		executor.shutdown();
		adapter.close();
	}
}
