package jp.talveren.databasesdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseAccessException;

/**
 * Intent service that provides access to a shared database.
 * 
 */
public abstract class DatabaseIntentService extends IntentService {

	/**
	 * Null when opening failed or createAgent returned null; getAdapter then throws, with the open
	 * failure as the cause when opening failed.
	 */
	public DatabaseAgent	agent;

	/**
	 * Why the last start intent's database could not be opened; null when it opened or came from
	 * createAgent.
	 */
	public DatabaseAccessException	openFailure;

	/**
	 * Agents opened here from a "path" extra; they are closed when the service is destroyed, once
	 * the intents that use them are handled. An agent from createAgent is not the service's to close.
	 */
	private final List<DatabaseAgent>	openedAgents	= new ArrayList<DatabaseAgent>();

	public DatabaseIntentService(String name) {
		super(name);
	}

	public DatabaseAgent createAgent() {
		return null;
	}

	/**
	 * @return - The service's database adapter set up in {@code onStartCommand}.
	 */
	public final DatabaseAdapter getAdapter() {
		if (agent == null && openFailure != null) {
			throw new IllegalStateException("The database could not be opened", openFailure);
		}
		return agent.adapter;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		openFailure = null;

		if (extras != null) {
			String databasePath = extras.getString("path");

			if (databasePath != null) {
				// With no password extra the plain SQLite agent is opened; with one, the encrypted
				// mode with insecureMode false.
				String password = extras.getString("password");

				try {
					if (password == null) {
						agent = new DatabaseAgent(this, databasePath);
					} else {
						agent = new DatabaseAgent(this, databasePath, password, false);
					}
					openedAgents.add(agent);
				} catch (DatabaseAccessException ex) {
					// The failure is kept for getAdapter, leaving agent null.
					agent = null;
					openFailure = ex;
				}
			} else {
				agent = createAgent();
			}
		} else {
			agent = createAgent();
		}

		// The agent is set before super queues the intent, so onHandleIntent already sees it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (DatabaseAgent opened : openedAgents) {
			opened.close();
		}
	}
}
