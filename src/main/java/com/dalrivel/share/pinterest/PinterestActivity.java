/*
 * Shows the image from the "img_url" extra and the text from the "description" extra, and sets up
 * a PinItButton to pin that image with that description. DemoHelper.RemoteImageTask fetches the
 * image in the background while the button is configured. The listener logs the pin's progress
 * and, if pinning fails with an ImageException, shows a toast and closes the activity.
 */
package com.dalrivel.share.pinterest;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.miworld.R;
import com.pinterest.pinit.PinItButton;
import com.pinterest.pinit.PinItListener;
import com.pinterest.pinit.exceptions.ImageException;

public class PinterestActivity extends Activity {

    /**
     * Fixed page URL given to the pin button through setUrl.
     */
    private static final String WEB_URL = "http://placekitten.com";
    private static final String TAG = "PinterestActivity";
    
    private ImageView mImage;
    private String imgSrc;
    private String mDescription;
    private TextView mDesc;

    PinItListener _listener = new PinItListener() {
        public void onStart() {
            super.onStart();
            Log.i(TAG, "PinItListener.onStart");
        }

        public void onComplete(boolean completed) {
            super.onComplete(completed);
            Log.i(TAG, "PinItListener.onComplete");
        }

        public void onException(Exception e) {
            super.onException(e);
            // Only image errors close the activity; any other exception is only logged.
            if (e instanceof ImageException) {
                Toast.makeText(PinterestActivity.this,
                        R.string.s_pinterst_error, Toast.LENGTH_LONG).show();
                finish();
            }
            Log.i(TAG, "PinItListener.onException");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pinterest);

        imgSrc = getIntent().getExtras().getString("img_url");
        mDescription = getIntent().getExtras().getString("description");
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mDesc.setText(mDescription);
        mImage = (ImageView) findViewById(R.id.img_source);
        // Using image

        DemoHelper.RemoteImageTask imageLoader = new DemoHelper.RemoteImageTask(mImage,imgSrc);
        // The load runs asynchronously, so the button setup below does not wait for the image.
        imageLoader.execute();

        PinItButton pinIt = (PinItButton) findViewById(R.id.btn_pin);
        pinIt.setUrl(WEB_URL);
        pinIt.setImageUrl(imgSrc);
        pinIt.setDescription(mDescription);

        pinIt.setListener(_listener);

    }
}
