/*
 * Drives TLS application-protocol negotiation through reflection, for runtimes whose SSLParameters
 * and SSLSocket may lack the ALPN methods. create looks up both methods once and returns null if
 * either is missing, so the caller can fall back. configureProtocols reads the socket's
 * parameters, sets the protocol names on them and writes them back. getSelectedProtocol reads the
 * negotiated name once the handshake has run.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AlpnReflection extends Logger3 {
	public final Method setApplicationProtocolsMethod;
	public final Method getApplicationProtocolMethod;

	public AlpnReflection(Method setApplicationProtocolsMethod, Method getApplicationProtocolMethod) {
		super();
		this.setApplicationProtocolsMethod = setApplicationProtocolsMethod;
		this.getApplicationProtocolMethod = getApplicationProtocolMethod;
	}

	/**
	 * Attempt to find the ALPN methods and create an AlpnReflection object.
	 * 
	 * @return {@code null} if the running JVM doesn't have the ALPN methods.
	 */
	public static AlpnReflection create() {
		try {
			final Class<?>[] paramTypes = { String[].class };
			final Method setApplicationProtocols = SSLParameters.class.getMethod("setApplicationProtocols", paramTypes);

			final Class<?>[] noParams = {};
			final Method getApplicationProtocol = SSLSocket.class.getMethod("getApplicationProtocol", noParams);

			return new AlpnReflection(setApplicationProtocols, getApplicationProtocol);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	@Override
	public void configureProtocols(SSLSocket socket, String hostname, List<AlpnProtocol> protocols) {
		try {
			final SSLParameters sslParameters = socket.getSSLParameters();

			final List<String> names = Logger3.protocolNames(protocols);

			// The String[] is wrapped in an Object[] so that invoke treats it as one argument
			// rather than spreading its elements as separate arguments.
			this.setApplicationProtocolsMethod.invoke(sslParameters, new Object[] { names.toArray(new String[names.size()]) });

			// Changes to the parameters object reach the socket only when it is written back here.
			socket.setSSLParameters(sslParameters);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new AssertionError();
		}
	}

	@Override
	public String getSelectedProtocol(SSLSocket socket) {
		try {
			final String selectedProtocol = (String) this.getApplicationProtocolMethod.invoke(socket);
			// The socket reports an empty string when ALPN is not used; both it and null come back
			// as null, so callers test a single case.
			if (selectedProtocol == null || selectedProtocol.equals("")) {
				return null;
			} else {
				return selectedProtocol;
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new AssertionError();
		}
	}
}
