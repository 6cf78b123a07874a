/*
 * Downloads an image over HTTP and shows it in the given ImageView, blocking the calling thread
 * until the image is decoded or a timeout occurs.
 */
package vcam.dk.vejrdmidanmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class imageDownload {

    /**
     * Static, so it keeps the last decoded bitmap; it is null when the stream could not be
     * decoded, which clears the view.
     */
    static Bitmap bmImg;

    public static void downloadfile(String url, ImageView imgview) {

        // The host name is replaced by a fixed numeric host, and the original name is sent in the
        // Host header below so the server still receives it.
        url = url.replace("servlet.dmi.dk","5.56.149.239");
        URL myFileUrl;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            myFileUrl = null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Host", "servlet.dmi.dk:80");
            // Timeouts of two seconds for connecting and for reading; a timeout is an IOException,
            // so it is only logged and the view keeps its previous image.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.connect();

            BitmapFactory.Options options = new BitmapFactory.Options();
            bmImg = BitmapFactory.decodeStream(conn.getInputStream(),null,options);
            imgview.setImageBitmap(bmImg);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect(); // closes its stream as well
        }

    }
}
