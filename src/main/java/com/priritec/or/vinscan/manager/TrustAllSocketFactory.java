/*
 * Adapts Apache HttpClient's SSLSocketFactory so its sockets come from a TLS SSLContext whose only
 * trust manager is a TrustAllManager. That manager defers to the platform's default trust store.
 * The superclass is still built from the given truststore, but both createSocket overrides take
 * their sockets from sslContext instead.
 */
package com.priritec.or.vinscan.manager;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory {

	/**
	 * Field initialisers run before the constructor body, so the context already exists when init
	 * is called below. getInstance's NoSuchAlgorithmException is among those the constructor
	 * declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new TrustAllManager(this);

		// Null key managers and a null random source let the provider use its defaults.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// The layered form wraps an already connected plain socket in TLS for host and port.
		// autoClose decides whether closing the TLS socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
