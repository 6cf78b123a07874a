/*
 * Supplies map tiles by loading the URL that a subclass builds in getTileUrl through the shared
 * Universal Image Loader, with memory and disk caching. Each tile is redrawn at the configured
 * opacity onto a 256x256 bitmap and returned as PNG bytes. The constructor sets the opacity and
 * initialises the global loader if no one has yet. It then lets a subclass adjust the display
 * options before they are frozen into mOptions. getBoundingBox turns tile coordinates into Web
 * Mercator metre bounds, and createTileOverlayOptions wraps this provider for the map.
 */
package vcam.dk.vejrdmidanmark.fcoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

public abstract class CachingUrlTileProvider implements TileProvider {

    public abstract String getTileUrl(int x, int y, int zoom);

    /**
     * Built once in the constructor and used for every tile load, so changes to the builder after
     * construction have no effect.
     */
    private final DisplayImageOptions mOptions;
    private static final int ORIG_X = 0;
    private static final int ORIG_Y = 1;
    /**
     * Top-left corner of the Web Mercator extent in metres: minimum x and maximum y, so tile rows
     * count downward from it.
     */
    private static final double[] TILE_ORIGIN = {-20037508.34789244, 20037508.34789244};
    /**
     * Full width and height of the square world extent.
     */
    private static final double MAP_SIZE = 20037508.34789244 * 2;
    private final int mTileWidth;
    private final int mTileHeight;
    /**
     * Indexes into the array returned by getBoundingBox.
     */
    protected static final int MINX = 0;
    protected static final int MAXX = 1;
    protected static final int MINY = 2;
    protected static final int MAXY = 3;
    private  Paint opacityPaint = new Paint();
    public int TitleImageCount = 0;

    @SuppressWarnings("deprecation")
    public CachingUrlTileProvider(Context context, int mWidth, int mHeight)
    {

        // The paint field is initialised before the constructor body runs, so this call works; 65
        // gives alpha round(165.75) = 166.
        setOpacity(65);

        mTileWidth = mWidth;
        mTileHeight = mHeight;
        final File cacheDir = StorageUtils.getOwnCacheDirectory(context, "MapCacheDir");

        // Create global configuration and initialize ImageLoader with this configuration
        if (!ImageLoader.getInstance().isInited()) {

            // Only the first provider to get here configures the global loader, with its own
            // context and cache directory; later providers reuse that configuration.
            // LimitedAgeDiskCache takes its maximum file age in seconds, so cached tiles expire
            // after 60 seconds.
            ImageLoaderConfiguration imgLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new LimitedAgeDiskCache(cacheDir, 60 * 1))
                .build();
            ImageLoader.getInstance().init(imgLoaderConfig);

        }

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true)
            .cacheOnDisk(true);

        // The hook runs inside the base constructor, before any subclass field initialisers, so an
        // override must not rely on subclass fields.
        setDisplayImageOptions(options);
        mOptions = options.build();
    }

    protected void setDisplayImageOptions(DisplayImageOptions.Builder builder)
    {
    }
    /**
     * Zoom 0 gives one tile covering the whole extent. At zoom 1, with x=1 and y=0, tileSize is
     * 20037508.34, so minx=0, maxx=20037508.34, miny=0 and maxy=20037508.34.
     */
    protected double[] getBoundingBox(final int x, final int y, final int zoom) {
        final double tileSize = MAP_SIZE / Math.pow(2.0, zoom);
        final double minx = TILE_ORIGIN[ORIG_X] + x * tileSize;
        final double maxx = TILE_ORIGIN[ORIG_X] + (x+1) * tileSize;
        final double miny = TILE_ORIGIN[ORIG_Y] - (y+1) * tileSize;
        final double maxy = TILE_ORIGIN[ORIG_Y] - y * tileSize;

        // The array order is minx, maxx, miny, maxy, following the index constants rather than the
        // usual minx, miny, maxx, maxy.
        final double[] bbox = new double[4];
        bbox[MINX] = minx;
        bbox[MINY] = miny;
        bbox[MAXX] = maxx;
        bbox[MAXY] = maxy;
        return bbox;
    }



    @Override
    public Tile getTile(int x, int y, int zoom)
    {
        byte[] image = getTileImage(x, y, zoom);

        // A failed load becomes NO_TILE. The declared size is half the constructor values, for
        // example 512 becomes 256, while the PNG itself is always 256x256.
        return
            (image == null) ?
                NO_TILE
            :
                new Tile(mTileWidth/2, mTileHeight/2, image);
    }


    /**
     * Loads the tile and, if that returns null, loads it a second time; a second null gives up.
     * After the second load, a height under 100 or an exception triggers one more load.
     */
    private byte[] getTileImage(int x, int y, int zoom) {
        Bitmap image = null;
        ByteArrayOutputStream stream = null;
        // loadImageSync blocks until the bitmap comes from memory, disk or the network.
        image =
            adjustOpacity(
                ImageLoader.getInstance().loadImageSync(getTileUrl(x, y, zoom), mOptions)
            );
        if (image == null){
            image = adjustOpacity(
                ImageLoader.getInstance().loadImageSync(getTileUrl(x, y, zoom), mOptions)
            );
            if (image == null)
                return null;
            try
            {
                int mapHeight = image.getHeight();
                if (mapHeight < 100)
                {
                    image = adjustOpacity(
                        ImageLoader.getInstance().loadImageSync(getTileUrl(x, y, zoom), mOptions)
                    );
                }
            }
            catch (Exception ex)
            {
                image = adjustOpacity(
                    ImageLoader.getInstance().loadImageSync(getTileUrl(x, y, zoom), mOptions)
                );
            }
        }

        stream = new ByteArrayOutputStream();
        // PNG keeps the alpha channel that adjustOpacity added; the quality argument does not
        // affect PNG output.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }

    public TileOverlayOptions createTileOverlayOptions()
    {
        TileOverlayOptions o = new TileOverlayOptions()
                .tileProvider(this);

        try {
            // Fade-in is switched off by reflection; if the class or method lookup fails, the
            // failure is swallowed and the default fade stays.
            Class<?> tileoverlayoptionsclass = Class.forName("com.google.android.gms.maps.model.TileOverlayOptions");

            try {
                Method _fadeIn = tileoverlayoptionsclass.getMethod("fadeIn",new Class[]{boolean.class});
                _fadeIn.invoke(o, false);

            } catch (Exception ex) {
            }
        } catch (Exception ex) { }

        return o;

    }

    /**
     * Only tiles drawn after the call use the new alpha, because the paint is read when each tile
     * is redrawn; 100 gives 255 and 0 gives 0.
     */
    public void setOpacity(int opacity)
    {
        // set opacity (0-100)
        // Convert integer opacity percentage to opacity value (0-255) for Paint object
        int a = (int) Math.round(opacity * 2.55);
        // Apply a new opacity value to paint object
        opacityPaint.setAlpha(a);
    }
    /**
     * The result is always 256x256 ARGB, whatever the size of the source tile; a missing (null) tile stays null.
     */
    private Bitmap adjustOpacity(Bitmap tile) {
        // Returning null lets getTileImage see the failure and retry.
        if (tile == null) return null;
        // Create empty bitmap for result
        Bitmap result = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // Hand over bitmap to canvas
        Canvas canvas = new Canvas(result);


        // Draw the tile bitmap with the opacity paint onto the result canvas
        canvas.drawBitmap(tile, 0, 0, opacityPaint);
        // The source is drawn unscaled at the origin, so a larger tile is cropped to its top-left
        // 256x256 and a smaller one leaves transparent margins.
        return result;
    }
}
