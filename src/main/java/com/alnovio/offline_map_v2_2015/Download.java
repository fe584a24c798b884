package com.alnovio.offline_map_v2_2015;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.LinkedList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;

public class Download extends Activity
{
    private BoundingBoxE6 boundingBox;
    TextView statusText;
    Button actionButton;
    ProgressBar progressBar;
    Messenger serviceMessenger=null;
    final String mapUrl = "http://javatechig.com/api/get_category_posts/?dev=1&slug=android";
    boolean bound=false;
    private Intent serviceIntent;
    final Messenger clientMessenger = new Messenger(new DownloadHandler(this));
    // variable determines if download happening or not
    boolean downloading=false;
    List items=new LinkedList();
    private TextView infoText;
    private DownloadStatusReceiver receiver;
    private boolean validRegion;
    private com.google.android.gms.analytics.Tracker tracker;

    private AdView adView;
    private View rootView;
    private Context context;

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection serviceConnection=   new DownloadServiceConnection(this);

    /**
     * Matches by fully qualified class name against every running service (Integer.MAX_VALUE
     * removes the count limit), so a download started by an earlier instance of this activity is
     * found.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /*
     * Request to start download
     */
    final void startDownload()
    {
        Log.d("Download","requesting download service to start");

        actionButton.setText("Stop Download");
        downloading=true;

        // Construct our Intent specifying the Service
        serviceIntent= new Intent("android.intent.action.SYNC",
                null,
                this,
                DownloadService.class);
        // Add extras to the bundle
        serviceIntent.getIntExtra("North",0);
        serviceIntent.getIntExtra("South",0);
        serviceIntent.getIntExtra("West",0);
        serviceIntent.getIntExtra("East",0);

        // The service reads these four keys back with getIntExtra and a default of 0, so the keys
        // must match exactly.
        serviceIntent.putExtra("North", boundingBox.getLatNorthE6());
        serviceIntent.putExtra("South", boundingBox.getLatSouthE6());
        serviceIntent.putExtra("East", boundingBox.getLonEastE6());
        serviceIntent.putExtra("West", boundingBox.getLonWestE6());


        // Start the service
        this.startService(serviceIntent);

        // initiate the service interface etc
        attachToService();

        infoText.setVisibility(View.VISIBLE);

    }

    /*
     * method to handle bind details
     */
    void attachToService()
    {
        // bind to the service
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set as soon as bindService is called, not when the connection arrives; detachFromService
        // relies on it so unbind and unregisterReceiver run once each, since repeating either
        // throws IllegalArgumentException.
        bound = true;

        // initialise the broadcast listener
        IntentFilter statusIntentFilter = new IntentFilter(
                "com.mamlambo.intent.action.MESSAGE_PROCESSED");

        // Sets the filter's category to DEFAULT
        statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // Instantiates a new DownloadStatusReceiver
        receiver =
                new DownloadStatusReceiver(this);

        // register the receiver
        this.registerReceiver(receiver,
                statusIntentFilter);
        // this needs to be made visible when running
        infoText.setVisibility(View.VISIBLE);
    }


    /*
     * check the network before starting the download
     */
    void checkNetworkAndStart()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Connecting counts as connected here. Wifi wins when both are up; mobile data asks for
        // confirmation first; with neither, nothing is started.
        if ( wifi != null && wifi.isConnectedOrConnecting ()) {
            // we have wifi connection now
            startDownload();
        }
        else if ( mobile != null && mobile.isConnectedOrConnecting ()) {
            // we have mobile connection now
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.setMessage("**WARNING** You appear to be connected by mobile data, downloading maps takes a lot of data and could cost a lot of money. Recommend Wifi connection. Do you want to continue");

            alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE,
                    "Continue i understand the risks", new DownloadStartListener(this));

            alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE,
                    "No, stop!", new NoOpClickListener(this));

            alertDialog.show();
        }
        else
        {
            Toast.makeText(this, "Please connect to a network (preferably wifi)", Toast.LENGTH_LONG).show();
        }
    }


    /*
     * Detach from service, this is used when stop an interim or abort the process after download completed
     */
    void detachFromService() {
        if (bound) {
            // serviceMessenger may still be null; then the unregister message is skipped and only
            // the unbind runs.
            if ( serviceMessenger!=null)
            {
                try {
                    // unregister this client from the service
                    Message msg = Message.obtain(null,
                            1);
                    msg.replyTo = clientMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            // unbind the service
            unbindService(serviceConnection);
            bound = false;

            // unregister the broadcast listener
            this.unregisterReceiver(receiver);
            infoText.setVisibility(View.INVISIBLE);
        }
    }

    public void stopDownload() {
        // when stopping the service detach from it first
        detachFromService();
        // stop the service
        this.stopService(new Intent(this,DownloadService.class));

        downloading=false;
        actionButton.setText("Start Download");
        statusText.setText("Download process aborted");

    }

    // called when the activity is first created
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context=this;

        // Get an instance of the Layout Inflator
        LayoutInflater inflater = getLayoutInflater();

        // Inflate the View for this Activity
        rootView = inflater.inflate(
                R.layout.download,
                null);

        // Display the View
        setContentView(rootView);

        adView = (AdView) findViewById(R.id.map_adView_download);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // add analytics

        tracker = ((AnalyticsApplication)getApplication()).getTracker();


        Bundle extras=this.getIntent().getExtras();
        // extract the region and validate it
        Log.d("Download", "Download Launched");
        // Region is valid only if the box builds and "Valid" is non-zero; a missing "Valid" key
        // reads as 0, so callers must set it explicitly. Missing coordinate keys also read as 0.
        if ( extras!=null )
        {
            try {
                boundingBox = new BoundingBoxE6(extras.getInt("NorthE6"), extras.getInt("EastE6"), extras.getInt("SouthE6"), extras.getInt("WestE6"));
                validRegion = true;
            }
            catch (Exception e )
            {validRegion = false;}
            int region_valid = extras.getInt("Valid");
            if ( region_valid == 0 )
                validRegion=false;
        }else
        {
            validRegion = false;
        }

        TextView regionDetails=(TextView)findViewById(R.id.download_area_details);
        statusText=(TextView)findViewById(R.id.download_status);
        infoText=(TextView)findViewById(R.id.info);
        progressBar=(ProgressBar)findViewById(R.id.download_progressbar);
        actionButton=(Button)findViewById(R.id.begindownload);

        // set up listener for download
        actionButton.setOnClickListener(new DownloadToggleListener(this));
        // boundingBox stays null when extras were absent or the constructor threw, so it is
        // touched only when validRegion is true.
        if ( validRegion )
        {
            String northReadable = String.valueOf(boundingBox.getLatNorthE6());
            String southReadable = String.valueOf(boundingBox.getLatSouthE6());
            String eastReadable = String.valueOf(boundingBox.getLonEastE6());
            String westReadable = String.valueOf(boundingBox.getLonWestE6());

            // republish the details
            regionDetails.setText("North:" + northReadable + " , South:" + southReadable + " ,East:" + eastReadable + " ,West:" + westReadable);
        }
        else
        {
            regionDetails.setText("Map not showing valid region for download");
        }


        // enable the button
        actionButton.setEnabled(true);

        // check whether the service is already running
        if ( isServiceRunning(DownloadService.class))
        {
            Log.d("Download","Service already running");
            // switch on the button,
            actionButton.setText("Stop Download");
            downloading=true;

            infoText.setVisibility(View.VISIBLE);

            // attach to the service
            attachToService();
        }
        else
        {
            // With no running service and no valid region, starting is disabled.
            if (!validRegion)
                actionButton.setEnabled(false);
            else
                actionButton.setEnabled(true);
            Log.d("Download","Service not running");
            actionButton.setText("Start Download");
            downloading=false;

            infoText.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Let go of the service and the status receiver; the download itself goes on, and a new
        // screen attaches to it again.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            this.unregisterReceiver(receiver);
        }
        super.onDestroy();

    }

    /*
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }

    }

    /*
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }

    // add analytics
    tracker.setScreenName("On Download");
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());


    }

}
