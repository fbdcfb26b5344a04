/*
 * Sends one JSON body by POST and returns the response text, building a new client for each call.
 * The https scheme is registered on port 443 with TrustAllSocketFactory over an empty key store,
 * and a single-connection manager carries the request. Any exception thrown inside the try is
 * printed and swallowed. A failure, a non-200 status and a 200 with an empty body therefore all
 * give the caller the same empty string.
 */
package com.priritec.or.vinscan.manager;

import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts JSON to the VIN service over https, through TrustAllSocketFactory.
 */
public class HttpClient {

	/**
	 * Returns the response body, or "" when the request fails or the status is not 200.
	 */
	public static String post(String url, String json) {
		String body = "";
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// KeyStore must be loaded before use; loading with a null stream and a null password
			// leaves it initialised but empty.
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
			BasicHttpParams params = new BasicHttpParams();
			DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(params, registry), params);

			HttpPost request = new HttpPost(url);
			StringEntity entity = new StringEntity(json, "UTF-8");
			entity.setContentType("application/json");
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			// Any other status, for example 201 or 404, leaves body at its initial empty value,
			// and the response entity is never read.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				body = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			// Shuts down the connection manager built for this call once the body has been copied
			// into a string.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}
}
