package jp.talveren.networksdk.serverlog;

/**
 * A generic configuration interface for server logs.
 */
public interface ServerLogConfig {

	/**
	 * Unlike the other members, this has no stated contract, so implementations set its format and
	 * whether it may be null or change between runs.
	 */
	String getUUID();
	
	/**
	 * Get Android-specific identifier.
	 */
	String getAndroidId();
	/**
	 * Returns the number of milliseconds elapsed since start.
	 */
	long getElapsedMillisFromStart();

	/**
	 * Whether or not single-line server logs are enabled.
	 */
	boolean areSingleLineLogsEnabled();
	
	/**
	 * Returns the sampling value used for server logs.
	 */
	double getSampleValue();
    
    /**
     * Whether or not the serverlog request will use a proxy to reach the
     * servers.
     */
    boolean isProxyUsed();
    
    /**
     * If {@link ServerLogConfig#isProxyUsed()} is true, this property will
     * return the URL of the proxy server.
     */
    String getProxyURL();

	/**
	 * Whether crash reports are compressed before they are sent.
	 */
	boolean isCrashReportCompressionEnabled();

	/**
	 * The complete server URL for server logs.
	 */
	String getFullServerURL();

	/**
	 * Returns the server log's connection type.
	 */
	String getConnectionType();


	/**
	 * The client version.
	 */	
	String getClientVersion();
	
	/**
	 * The client build. Similar to the version.
	 */
	String getClientBuild();

	/**
	 * The version of the data used by the client.
	 */
	String getClientDataVersion();
}
