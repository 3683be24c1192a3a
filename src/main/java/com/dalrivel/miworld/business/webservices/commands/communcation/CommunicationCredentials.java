/*
 * Registers one fixed username and password pair on a client's credentials provider. The pair is
 * scoped to a single host, port 8443 and a named realm, so it is offered only to authentication
 * challenges that match that scope.
 */
package com.dalrivel.miworld.business.webservices.commands.communcation;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommunicationCredentials {
    public static void createCredentials(DefaultHttpClient httpClient) {
        Credentials creds = new UsernamePasswordCredentials("YOUR_USERNAME",	"YOUR_PASSWORD");
        AuthScope as = new AuthScope("dev.service.example",8443, "MiworldUserRealm");
        
        httpClient.getCredentialsProvider().setCredentials(as, creds);
    }
}
