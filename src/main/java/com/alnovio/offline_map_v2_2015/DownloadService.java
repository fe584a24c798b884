package com.alnovio.offline_map_v2_2015;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;

public class DownloadService extends IntentService {

    private IBinder binder = new ServiceBinder(this);
    final Messenger messenger = new Messenger(new ServiceHandler(this));
    boolean cancelled = false;

    public DownloadService()
    {
        super(DownloadService.class.getName());
    }

    /**
     * Web-Mercator tile column. Example: lon 0 at zoom 2 gives (180/360)*4 = 2; lon -180 gives 0.
     */
    int lonToTileX(double lon, int z)
    {
        return (int) (Math.floor((lon + 180.0) / 360.0 * Math.pow(2.0, z)));
    }

    /**
     * Web-Mercator tile row; rows grow southward, so the north edge gives the smaller row.
     * Example: lat 0 at zoom 2 gives (1 - 0)/2*4 = 2.
     */
    int latToTileY(double lat, int z)
    {
        return (int) (Math.floor((1.0 - Math.log(Math.tan(lat * Math.PI / 180.0) + 1.0 / Math.cos(lat * Math.PI / 180.0)) / Math.PI) / 2.0 * Math.pow(2.0, z)));
    }

    private BoundingBoxE6 boundingBox;
    private int doneCount=0;
    private int tileMinX=0;
    private int tileMaxX=0;
    private int tileMinY=0;
    private int tileMaxY=0;
    private List tiles = new LinkedList();



    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try
        {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return bitmap;
    }

@Override
protected void onHandleIntent(Intent intent)
{
    Log.d("DownloadService", "Service Started!");

    // broadcast we are busy
    Intent inProgress = new Intent();
    inProgress.setAction("com.mamlambo.intent.action.MESSAGE_PROCESSED");
    inProgress.addCategory(Intent.CATEGORY_DEFAULT);
    inProgress.putExtra("Status",
            0);
    this.sendBroadcast(inProgress);

    // read the region from the intent
    int north=intent.getIntExtra("North",0);
    int south=intent.getIntExtra("South",0);
    int west=intent.getIntExtra("West",0);
    int east=intent.getIntExtra("East",0);
    boundingBox = new BoundingBoxE6(north,east,south,west);

    // Unless both spans are positive nothing is fetched; only the Status 0 and the final
    // Status 1 broadcasts go out.
    if ( boundingBox.getLatitudeSpanE6()>0 && boundingBox.getLongitudeSpanE6()>0 )
    {

        // reset the cancel flag, and the list and count of any earlier request
        cancelled = false;
        tiles.clear();
        doneCount = 0;
        // define the region and loop through all the zoom levels
        // append the details to a list,
        // set the total to the list
        // then do a loop and download the bits

        // broadcast that processing has started
        Intent status = new Intent();
        status.setAction("com.mamlambo.intent.action.MESSAGE_PROCESSED");
        status.addCategory(Intent.CATEGORY_DEFAULT);
        status.putExtra("Status",
                3);
        this.sendBroadcast(status);

        // every second zoom level from 0 to 18
        for (int zoomlevel = 0; zoomlevel < 19; zoomlevel += 2) {
            // Coordinates arrive in millionths of a degree; 51500000 / 1000000 = 51.5 degrees.
            tileMinX = lonToTileX((double) west / 1000000, zoomlevel);
            tileMaxX = lonToTileX((double) east / 1000000, zoomlevel);
            tileMinY = latToTileY((double) north / 1000000, zoomlevel);
            tileMaxY = latToTileY((double) south / 1000000, zoomlevel);
            for (int x = tileMinX; x <= tileMaxX; x++) {
                for (int y = tileMinY; y <= tileMaxY; y++) {
                    TileKey key = new TileKey();
                    key.x = x;
                    key.y = y;
                    key.zoom = zoomlevel;
                    tiles.add(key);
                }
            }
        }

        Bundle extras = new Bundle();
        extras.putInt("Done", doneCount);
        extras.putInt("Total", tiles.size());

        // now loop through them
        boolean complete = false;

        // Passes repeat until one gets no more tiles, or cancelled is set. Tiles that failed stay
        // undownloaded and are tried again next pass while the pass before got a tile.
        while (!complete && !cancelled) {
            complete = true;
            for (int tileIndex = 0; tileIndex < tiles.size(); tileIndex++) {
                TileKey tile = (TileKey) tiles.get(tileIndex);
                // skip over done ones
                if (!tile.downloaded) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    String fileLocation = sdcard.getAbsoluteFile() + "/osmdroid/tiles/Mapnik/" + tile.zoom + "/" + (int) tile.x + "/" + (int) tile.y + ".png.tile";
                    // A tile already on disk is counted as done without a request, so a restarted
                    // download resumes where the files stop.
                    if (!(new File(fileLocation)).exists()) {
                        // download the bits
                        // check if the dir exists
                        String filePath = sdcard.getAbsoluteFile() + "/osmdroid/tiles/Mapnik/" + tile.zoom + "/" + (int) tile.x;
                        File fileDir = new File(filePath);
                        if (!fileDir.exists())
                            fileDir.mkdirs();
                        String urlbase = "http://c.tile.openstreetmap.org/" + Integer.toString(tile.zoom) + "/";
                        urlbase = urlbase + Integer.toString((int) tile.x) + "/";
                        urlbase = urlbase + Integer.toString((int) tile.y);
                        Bitmap bmp = downloadBitmap(urlbase + ".png");

                        if (bmp != null) {
                            // save the bits
                            FileOutputStream out = null;
                            boolean written = false;
                            try {
                                // write the image
                                String file = sdcard.getAbsoluteFile() + "/osmdroid/tiles/Mapnik/" + tile.zoom + "/" + (int) tile.x + "/" + (int) tile.y + ".png.tile";
                                File picfile = new File(file);
                                out = new FileOutputStream(picfile);
                                // Ends the for loop after this tile; the bitmap already fetched is
                                // still written.
                                if (cancelled) tileIndex = tiles.size() - 1;
                                written = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                        // The tile counts as done only once the image was written
                                        // and the output stream closed without an IOException.
                                        if (written) {
                                            tile.downloaded = true;
                                            doneCount++;
                                        }

                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A partial file would pass for a done tile; drop it so it is fetched again.
                            if (!tile.downloaded)
                                new File(fileLocation).delete();
                        }

                    } else {
                        tile.downloaded = true;
                        doneCount++;
                    }
                    tiles.set(tileIndex, tile);
                    // this signals the main activity what the download status is
                    Bundle outBundle = new Bundle();
                    outBundle.putInt("Done", doneCount);
                    outBundle.putInt("Total", tiles.size());

                    // message to the UI
                    Intent localIntent = new Intent();
                    // No category is added here, unlike the other broadcasts; it still matches the
                    // DEFAULT filter in Download, since a filter only has to contain each category
                    // the intent lists.
                    localIntent.setAction("com.mamlambo.intent.action.MESSAGE_PROCESSED");

                    // This is the status of the download process: a tile has been handled.
                    localIntent.putExtra("Status",
                            5);

                    // Puts the total number of tiles as an extra.
                    localIntent.putExtra("Total", tiles.size());

                    // Puts the number of tiles done as an extra.
                    localIntent.putExtra("Done", doneCount);

                    // Broadcasts the Intent to a receiver in this app.
                    sendBroadcast(localIntent);
                    if (tile.downloaded)
                        complete = false;
                }
            }
        }
    }

    Log.d("DownloadService", "Service Stopping!");
    // After a cancel no completion broadcast is sent.
    if (!cancelled) {
        // say we are finished
        Intent completeIntent = new Intent();
        completeIntent.setAction("com.mamlambo.intent.action.MESSAGE_PROCESSED");
        completeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        completeIntent.putExtra("Status",
                1);
        this.sendBroadcast(completeIntent);
        this.stopSelf();
    }

}

    /* Handle rebinding to the service */
    @Override
    public void onRebind(Intent intent) {
        Log.v("DownloadService","in onRebind");
        super.onRebind(intent);
    }

    /** Called when The service is no longer used and is being destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Handle binding to the service;
     *  clients talk to it through the messenger.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.v("DownloadService","in onBind");
        return messenger.getBinder();
    }

    /** Handle un-binding from a service
     *  returns true as we support rebinding to the
     *  service
     *
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.v("DownloadService","in onUnbind");
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }


}
