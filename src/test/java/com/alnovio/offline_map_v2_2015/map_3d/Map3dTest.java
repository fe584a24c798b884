/*
 * Tests the 3D map screen, Map_3d_Activity_new, and its renderer. Tile numbers follow the standard
 * Web Mercator scheme at zoom 18, and tiles are "cached" by creating empty files in osmdroid's
 * tile folder. drawFrame records the renderer's GL calls through a proxy, so a test can check
 * which grid cells were placed, drawn and rotated. An orientation sensor must be added before the
 * activity starts, or the screen closes.
 */
package com.alnovio.offline_map_v2_2015.map_3d;

import static com.alnovio.offline_map_v2_2015.MapScreenTest.idle;
import static com.alnovio.offline_map_v2_2015.MapScreenTest.simulateFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import com.alnovio.offline_map_v2_2015.MainActivity;
import com.alnovio.offline_map_v2_2015.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Map3dTest {

    /** What a frame drew: each tile's position, whether its quad was drawn, and its rotation. */
    static class Frame {
        /**
         * Each entry is the x and y of one placed tile, relative to the centre tile.
         */
        final List<float[]> tiles = new ArrayList<float[]>();
        /**
         * Parallel to tiles: true once that tile's quad was drawn.
         */
        final List<Boolean> drawn = new ArrayList<Boolean>();
        final List<Float> rotations = new ArrayList<Float>();

        /**
         * The first tile at x,y decides the result; a missing tile gives false, the same as an
         * undrawn one.
         */
        boolean drewAt(float x, float y) {
            for (int i = 0; i < tiles.size(); i++)
                if (tiles.get(i)[0] == x && tiles.get(i)[1] == y)
                    return drawn.get(i);
            return false;
        }

        boolean hasTileAt(float x, float y) {
            for (float[] tile : tiles)
                if (tile[0] == x && tile[1] == y)
                    return true;
            return false;
        }
    }

    /** Runs one frame through a GL10 stand-in that records the tile calls. */
    static Frame drawFrame(MapRenderer renderer) {
        Frame frame = new Frame();
        // A Proxy implements GL10 and returns null for every call, recording only the four methods
        // below.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glRotatef":
                            frame.rotations.add((Float) args[0]);
                            break;
                        case "glTranslatef":
                            // Only a translate with z exactly 1.7f marks a tile's placement; other
                            // translates are ignored.
                            if ((Float) args[2] == 1.7f) {
                                frame.tiles.add(new float[] {(Float) args[0], (Float) args[1]});
                                frame.drawn.add(false);
                            }
                            break;
                        case "glDrawElements":
                            // The index count must be 6, two triangles making one quad, and the
                            // quad is credited to the most recently placed tile.
                            assertEquals(6, args[1]);
                            frame.drawn.set(frame.drawn.size() - 1, true);
                            break;
                        case "glGenTextures":
                            ((int[]) args[1])[0] = 1;
                            break;
                    }
                    return null;
                });
        renderer.onDrawFrame(gl);
        return frame;
    }

    static int tileX(double lon) {
        // Standard slippy-map X at zoom 18, with 2^18 = 262144 columns; longitude 0 gives 131072.
        return (int) Math.floor((lon + 180) / 360 * (1 << 18));
    }

    static int tileY(double lat) {
        double r = Math.toRadians(lat);
        // Standard Web Mercator Y at zoom 18; latitude 0 gives 131072, and rows grow southward.
        return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1 << 18));
    }

    static void cacheTile(int x, int y) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(),
                "osmdroid/tiles/Mapnik/18/" + x + "/" + y + ".png.tile");
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static Sensor addOrientationSensor() {
        // Registers an orientation-type sensor with the shadow SensorManager; the last test shows
        // the screen closing when none exists.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    @Test
    public void theMapButtonOpensTheGridOfCachedTilesAroundTheFix() throws Exception {
        Sensor sensor = addOrientationSensor();
        // The fix's tile and its east neighbour are cached, but the tile below is not, so
        // drewAt(0, 1) must be false.
        int x = tileX(2.35), y = tileY(48.85);
        cacheTile(x, y);
        cacheTile(x + 1, y);

        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        map.findViewById(R.id.map3dbutton).performClick();
        // The 3D button starts an activity for result, and its intent is used to build the 3D
        // screen.
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        Map_3d_Activity_new activity = Robolectric.buildActivity(Map_3d_Activity_new.class, open).setup().get();
        simulateFix(48.85, 2.35);
        idle(1000);
        // The fix came before the delayed start; the map shows all the same.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.map_3d_glsurfaceView).getVisibility());
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.map3dloading).getVisibility());

        Frame frame = drawFrame(activity.renderer);
        // The heap here is over 64 MB, so the grid is 9 x 9 around the fix, the fix's tile at 0,0.
        assertEquals(81, frame.tiles.size());
        assertTrue(frame.drewAt(0, 0));
        assertTrue(frame.drewAt(1, 0));
        assertFalse(frame.drewAt(0, 1));
        // The corners lie 4 cells out from the centre in frame coordinates; hasTile takes absolute
        // tile numbers.
        assertTrue(frame.hasTileAt(-4, 4) && frame.hasTileAt(4, -4));
        assertTrue(activity.renderer.hasTile(x - 4, y - 4));

        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {90f, 0f, 0f}).build());
        frame = drawFrame(activity.renderer);
        assertEquals(81, frame.rotations.size());
        for (float rotation : frame.rotations)
            assertEquals(90f, rotation, 0f);
    }

    @Test
    public void withoutAFixTheGridLoadsAfterOneSecond() {
        addOrientationSensor();
        Map_3d_Activity_new activity = Robolectric.setupActivity(Map_3d_Activity_new.class);
        // The tile the test expects the grid to centre on when no fix arrives.
        int x = tileX(0.709052), y = tileY(51.344459);
        assertFalse(activity.renderer.hasTile(x, y));

        idle(1000);
        // A corner tile 4 cells away confirms that the whole grid loaded.
        assertTrue(activity.renderer.hasTile(x, y));
        assertTrue(activity.renderer.hasTile(x + 4, y + 4));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.map_3d_glsurfaceView).getVisibility());
    }

    @Test
    public void movingOnCullsTheOldTilesAndRecentres() {
        addOrientationSensor();
        Map_3d_Activity_new activity = Robolectric.setupActivity(Map_3d_Activity_new.class);
        simulateFix(48.85, 2.35);
        int x = tileX(2.35), y = tileY(48.85);
        // Moves 20 tile widths east (20 × 360/2^18 ≈ 0.0275°), well beyond the grid's reach of 4
        // cells.
        double far = 2.35 + 20 * 360.0 / (1 << 18);
        simulateFix(48.85, far);

        // The old centre tile must be gone after the move.
        assertFalse(activity.renderer.hasTile(x, y));
        assertTrue(activity.renderer.hasTile(tileX(far), y));
        drawFrame(activity.renderer);
        // Only the second frame drawn after the move is checked.
        Frame frame = drawFrame(activity.renderer);
        assertEquals(81, frame.tiles.size());
        assertTrue(frame.hasTileAt(0, 0) && frame.hasTileAt(-4, 4) && frame.hasTileAt(4, -4));
    }

    @Test
    public void withoutAnOrientationSensorTheScreenCloses() {
        Map_3d_Activity_new activity = Robolectric.setupActivity(Map_3d_Activity_new.class);
        assertEquals("ORIENTATION Sensor not found", ShadowToast.getTextOfLatestToast());
        // Without the sensor, the screen must toast and finish.
        assertTrue(activity.isFinishing());
    }
}
