/*
 * Performs the app's HTTP calls and reports every outcome as a ResponseObject instead of throwing.
 * Each of the four request methods builds a new client through getHTTPSClient, attaches
 * credentials from CommunicationCredentials, executes one request, records the HTTP status and
 * fills in a response string. Exceptions become status codes: negative ones for most failures. The
 * only shared state is the static timeout and the Content-Type header array used by POST and PUT.
 */
package com.dalrivel.miworld.business.webservices.commands.communcation;

import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class Communication {
	
    /**
     * Used for both the connect timeout and the socket read timeout in getHTTPSClient. A stalled
     * call gives up after 5000 ms at either stage, and the resulting I/O exception maps to status
     * -3.
     */
    private static int TIMEOUT_MILLISEC = 5000;
  
      /**
       * Shared by every POST and PUT. setHeaders replaces any headers on the request with this
       * single JSON Content-Type entry.
       */
      private static Header[] sHeaders = new BasicHeader[] {new BasicHeader("Content-Type", "application/json")};
    /**
     * GET with optional extra headers; null means none. The body is read only for status 200, and
     * any other status yields the single-space string, so a 404 returns status 404 with response "
     * ".
     */
    public static ResponseObject getMethod(String url, ArrayList<RequestHeader> headers) {
       
    	 Log.d("GET url: ", url);
         Log.d("GET headers: ", headers == null ? "" : headers.toString());

        ResponseObject responseObject = new ResponseObject();

        try {

            DefaultHttpClient httpClient = getHTTPSClient();
            HttpGet httpGet = new HttpGet(url);
            // Credentials are placed on the client's provider before execution so the client can
            // answer an authentication challenge for the matching scope.
            CommunicationCredentials.createCredentials(httpClient);
          
            if (headers != null) {
                for (RequestHeader header : headers) {
                    httpGet.addHeader(header.getKey(), header.getValue());
                }
            }

            HttpResponse httpResponse = httpClient.execute(httpGet);
            responseObject.setStatusCode(httpResponse.getStatusLine().getStatusCode());
           
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
            	
                 responseObject.setResponseString(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
                
            } else {

                responseObject.setResponseString(" ");
            }

        } catch (ClientProtocolException e) {
            // Negative codes mark failures that produced no HTTP status: -1 unknown host, -2 host
            // refused the connection, -3 any other I/O error such as a timeout, -4 anything else.
            // A ClientProtocolException leaves the status as ResponseObject started with. The
            // IOException subclasses must be caught before IOException itself; the compiler
            // rejects the catches in any other order.
            e.printStackTrace();

            responseObject.setResponseString(" ");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-1);
            responseObject.setResponseString(" ");
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-2);
            responseObject.setResponseString(" ");
        } catch (IOException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-3);
            responseObject.setResponseString(" ");
        } catch (Exception e) {
            e.printStackTrace();
            responseObject.setStatusCode(-4);
            responseObject.setResponseString(" ");
        }
        // Every path above sets a response string, so the value logged and returned is always one
        // this method assigned.
        Log.i("Response", responseObject.getResponseString());
        return responseObject;
    }

    /**
     * POST has no header parameter; the JSON Content-Type is always applied. Unlike GET, the body
     * is read whenever an entity exists, so error responses such as a 500 also return their body
     * text.
     */
    public static ResponseObject postMethod(String url, String requestData) {
        Log.d("POST url: ", url);
        Log.d("POST body: ", requestData);
        ResponseObject responseObject = new ResponseObject();

        try {

            DefaultHttpClient httpClient = getHTTPSClient();

            HttpPost httpPost = new HttpPost(url);

            CommunicationCredentials.createCredentials(httpClient);
            httpPost.setHeaders(sHeaders);
            httpPost.setEntity(new StringEntity(requestData, "UTF-8"));
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            responseObject.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            
            if (httpResponse != null && httpResponse.getEntity() != null) {
                responseObject.setResponseString(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
            } else {

                responseObject.setResponseString(" ");
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();

            responseObject.setResponseString(" ");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-1);
            responseObject.setResponseString(" ");
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-2);
            responseObject.setResponseString(" ");
        } catch (IOException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-3);
            responseObject.setResponseString(" ");
        } catch (Exception e) {
            e.printStackTrace();
            responseObject.setStatusCode(-4);
            responseObject.setResponseString(" ");
        }
        Log.i("Response", responseObject.getResponseString());
        return responseObject;
    }
    /**
     * The headers argument is only logged; the request carries sHeaders and nothing from the list.
     * Body handling is the same as in postMethod.
     */
    public static ResponseObject putMethod(String url
    		, ArrayList<RequestHeader> headers, String requestData){
        Log.d("PUT url: ", url);
        Log.d("PUT headers: ", headers == null ? "" : headers.toString());
        Log.d("PUT body: ", requestData);

        ResponseObject responseObject = new ResponseObject();

        try {

            DefaultHttpClient httpClient = getHTTPSClient();

            HttpPut httpPut = new HttpPut(url);

            CommunicationCredentials.createCredentials(httpClient);
            httpPut.setHeaders(sHeaders);
            httpPut.setEntity(new StringEntity(requestData, "UTF-8"));
            

            HttpResponse httpResponse = httpClient.execute(httpPut);
            responseObject.setStatusCode(httpResponse.getStatusLine().getStatusCode());

            if (httpResponse != null && httpResponse.getEntity() != null) {
                responseObject.setResponseString(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
            } else {

                responseObject.setResponseString(" ");
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();

            responseObject.setResponseString(" ");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-1);
            responseObject.setResponseString(" ");
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-2);
            responseObject.setResponseString(" ");
        } catch (IOException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-3);
            responseObject.setResponseString(" ");
        } catch (Exception e) {
            e.printStackTrace();
            responseObject.setStatusCode(-4);
            responseObject.setResponseString(" ");
        }
        Log.i("Response", responseObject.getResponseString());
        return responseObject;
    }
    /**
     * DELETE never reads the response body. On status 200 the response string is the text "200",
     * and otherwise it is a single space.
     */
    public static ResponseObject deleteMethod(String url, ArrayList<RequestHeader> headers) {
        Log.d("DELETE url: ", url);
        Log.d("DELETE headers: ", headers == null ? "" : headers.toString());
      
        ResponseObject responseObject = new ResponseObject();

        try {

            DefaultHttpClient httpClient = getHTTPSClient();

            HttpDelete httpDelete = new HttpDelete(url);

            CommunicationCredentials.createCredentials(httpClient);

            if (headers != null) {
                for (RequestHeader header : headers) {

                	httpDelete.addHeader(header.getKey(), header.getValue());
                }
            }

            HttpResponse httpResponse = httpClient.execute(httpDelete);
            responseObject.setStatusCode(httpResponse.getStatusLine().getStatusCode());

            if (httpResponse != null&&httpResponse.getStatusLine().getStatusCode() == 200) {
            	  responseObject.setResponseString(String.valueOf(httpResponse.getStatusLine().getStatusCode()));
            } else {

                responseObject.setResponseString(" ");
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();

            responseObject.setResponseString(" ");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-1);
            responseObject.setResponseString(" ");
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-2);
            responseObject.setResponseString(" ");
        } catch (IOException e) {
            e.printStackTrace();
            responseObject.setStatusCode(-3);
            responseObject.setResponseString(" ");
        } catch (Exception e) {
            e.printStackTrace();
            responseObject.setStatusCode(-4);
            responseObject.setResponseString(" ");
        }
        Log.i("Response", responseObject.getResponseString());
        return responseObject;
    }

    /**
     * Builds a new client for each call, using HTTP/1.1, a UTF-8 content charset, 5000 ms
     * timeouts, and schemes for http on port 80 and https on port 443 under a thread-safe
     * connection manager. If any step throws, the fallback client is created without these
     * parameters or scheme settings.
     */
    public static DefaultHttpClient getHTTPSClient() {
        DefaultHttpClient client = null;
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLISEC);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLISEC);
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // fall back to a plain default client
            client = new DefaultHttpClient();
        }
        return client;

    }
}
