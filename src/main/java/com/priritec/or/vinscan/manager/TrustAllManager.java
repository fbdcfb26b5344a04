/*
 * Implements X509TrustManager by passing every client and server chain check to the platform's
 * default X509 trust manager, which is looked up again on each call. A chain is accepted when that
 * manager returns normally. It is rejected through the CertificateException that manager throws.
 */
package com.priritec.or.vinscan.manager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

	final TrustAllSocketFactory factory;

	TrustAllManager(TrustAllSocketFactory socketFactory) {
		factory = socketFactory;
	}

	// certificate chains are checked against the platform's default trust store
	private static X509TrustManager defaultTrustManager()
			throws CertificateException {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory fall back to the system's default CA store.
			trustManagerFactory.init((KeyStore) null);
			for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Algorithm or initialisation failures are wrapped so callers only ever see
			// CertificateException.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Returning normally accepts the server chain; any rejection propagates to the TLS
		// handshake as CertificateException.
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
