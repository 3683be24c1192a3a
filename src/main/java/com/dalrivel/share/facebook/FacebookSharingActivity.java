/*
 * Posts the description from the launching intent to a Facebook wall, adding the picture from
 * "img_url" when that extra is present. onCreate builds a FacebookConnector. postMessage then
 * either posts at once for a valid session, or registers an auth listener and starts a login whose
 * result comes back through onActivityResult into authorizeCallback. The post runs on a background
 * thread, which stores the response in facebookResponse and posts a Runnable to the handler so
 * that a toast is shown.
 */
package com.dalrivel.share.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dalrivel.miworld.R;

import java.util.Date;

public class FacebookSharingActivity extends Activity{

    private static final String TAG = "FacebookSample";
    private static final String MSG = "MiWorld";
    private static final String NETWORK_NOT_PRESENT = "Internet Connection Not Present";
    private static final String FACEBOOK_ERROR = "facebook error";

    private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";

    private static final String FACEBOOK_PERMISSION = "publish_stream";

    private FacebookConnector facebookConnector;

    /**
     * Created in a field initializer, so it belongs to the UI thread, and the worker thread shows
     * its toasts through it.
     */
    private final Handler mFacebookHandler = new Handler();

    private String facebookResponse;
    Bundle extras;
    ProgressDialog pro;
    boolean isAuthenticat;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        facebookConnector = new FacebookConnector(FACEBOOK_APPID, this,
                getApplicationContext(), new String[] { FACEBOOK_PERMISSION });
        
        extras = getIntent().getExtras();
        postMessage();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the login activity's result to the Facebook session so that the registered auth
        // listener can be called.
        facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode,
                data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private String getFacebookMsg(){

        return MSG+" at "+new Date().toLocaleString();
    }

    public void postMessage() {
        if (facebookConnector.getFacebook().isSessionValid()) {
            postMessageInThread();
            // finish() does not stop the posting thread, which still reports its result through
            // the handler.
            finish();
            return;
        } else {

            SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
                public void onAuthSucceed() {

                    postMessageInThread();
                    finish();
                }

                public void onAuthFail(String error) {

                }
            };
            // The listener is added before login starts, so the success callback is in place when
            // authorization completes.
            SessionEvents.addAuthListener(listener);
            this.facebookConnector.login();
        }
    }

    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
            Toast.makeText(getBaseContext(), "Tweet sent !",
                    Toast.LENGTH_LONG).show();
        }
    };

    final Runnable mUpdateFacebookNotification = new Runnable() {
        String toastMessage = "";
        public void run() {

            // A response equal to the network-missing text gives the localized error, and any
            // response containing "id" counts as success. Anything else gives the generic error,
            // including the empty string set when posting throws.
            if (facebookResponse.equals(NETWORK_NOT_PRESENT)) {
                toastMessage = getBaseContext().getString(R.string.s_facebook_error);
            } else if (facebookResponse.contains("id")) {
                toastMessage = "facebook updated !";
            } else {
                toastMessage = FACEBOOK_ERROR;
            }

            Toast.makeText(getBaseContext(), toastMessage,
                    Toast.LENGTH_LONG).show();
        }
    };

    private void postMessageInThread() {
        Thread t = new Thread() {
            public void run() {
                try {
                                        
                    // The picture post is used only when the image extra exists.
                    if(extras.getString("img_url") != null){
                        
                        facebookResponse = facebookConnector.postMessageOnWall(extras.getString("description"),extras.getString("img_url"));
                        
                    }else{
                        
                        facebookResponse = facebookConnector.postMessageWithoutPicOnWall(extras.getString("description"));
                    }
                    
                    mFacebookHandler.post(mUpdateFacebookNotification);
                } catch (Exception ex) {
                    Log.e(TAG, "Error sending msg", ex);
                    // A failed post shows the generic error.
                    facebookResponse = "";
                    mFacebookHandler.post(mUpdateFacebookNotification);
                }
            }
        };
        t.start();
    }

}
