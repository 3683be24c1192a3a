/*
 * Sends an authenticated HTTP GET to a URI and reports whether the server answered 200 OK. A
 * separate static helper reads an InputStream to its end and returns it as a String. The two
 * methods share no state, and neither reads nor writes serverStatus.
 */
package com.dalrivel.utils.Connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;

public class ServerDetector {
	String serverStatus;

	public boolean checkServer(String uri,String method) {
		boolean isOK;
		final int TIMEOUT_MILLISEC = 60000;
		HttpClient client = new HttpClient();
		GetMethod getMethod = new GetMethod(uri);
		try {
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD");
			// These credentials are offered only to challenges from this host, port and realm.
			AuthScope as = new AuthScope("dev.server.example",8443, "MiworldUserRealm");
			client.getState().setCredentials(as, upc);
			// 60000 ms allows one minute to establish the connection.
			client.setConnectionTimeout(TIMEOUT_MILLISEC);
			int status = client.executeMethod(getMethod);
			System.out.println("gettttttttttstatus: " + status);
			// Only exactly 200 counts as up, so a redirect or a 204 yields false.
			if (status == HttpStatus.SC_OK)
				isOK = true;
			else
				isOK = false;
			getMethod.releaseConnection();
		} catch (Exception e) {
			// Any exception, such as an unknown host or a timeout, reports the server as down.
			isOK = false;
		}
		return isOK;

	}
	
	
	   /**
	    * Reads to end of stream in 4096-byte chunks, then decodes the whole with the platform
	    * default charset.
	    */
	   public static String readStream(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte b[] = new byte[4096];
			// The loop ends only when read returns -1 at end of stream.
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);

			}
			return out.toString();
		}

}
