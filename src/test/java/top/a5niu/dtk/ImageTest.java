/*
 * Checks the ImageLoadding helpers end to end against a local HTTP server that serves one known
 * 40x20 picture, so results can be judged pixel by pixel. Each test gives a helper a URL under
 * /card and an ImageView. It then runs the main looper through waitFor until the loaded drawable
 * appears, and inspects its bitmap. Loading happens off the main thread, so nothing is asserted
 * until a wait returns.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.a5niu.dtk.TestSupport.waitFor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.a5niu.dtk.utils.ImageLoadding;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the server handler on every request, whether the path is found or not; only
     * the bad-URL test reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer http;
    /**
     * Base URL ending in /card, and tests append a file name: url + "/plain.png" gives path
     * /card/plain.png, which starts with /card and so gets 200.
     */
    private String url;

    /**
     * Serves a 40x20 image, red on the left half and blue on the right, under /card: a two-frame GIF
     * for paths ending .gif, else a PNG. Other paths get 404.
     */
    @Before
    public void servePng() throws Exception {
        // Columns 0 to 19 are red and 20 to 39 blue, so columns 19 and 20 straddle the boundary
        // the assertions probe.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, x < 20 ? 0xffff0000 : 0xff0000ff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(out);
            // Writing two frames in one sequence makes a multi-frame GIF, which the animated
            // browse check expects back as a running GifDrawable.
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(image, null, null), null);
            writer.writeToSequence(new IIOImage(image, null, null), null);
            writer.endWriteSequence();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            // The body is chosen by suffix alone: /card/artwork.gif gets the GIF and
            // /card/plain.png the PNG.
            ByteArrayOutputStream body = path.endsWith(".gif") ? gif : png;
            boolean found = path.startsWith("/card");
            // A length of -1 sends the 404 with no body; for 200 the exact byte count is declared
            // before writing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.size() : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    body.writeTo(out);
                }
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/card";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    private ImageView imageView() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
        return view;
    }

    /** The loaded bitmap, once shown; a cross-fade shows it as the last layer. */
    private static Bitmap loaded(ImageView view) {
        waitFor(() -> shown(view) instanceof GlideBitmapDrawable);
        return ((GlideBitmapDrawable) shown(view)).getBitmap();
    }

    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    @Test
    public void helpersLoadPlainRoundAndBlurredImages() {
        ImageView plain = imageView();
        ImageLoadding.setImage(app, url + "/plain.png", plain);
        Bitmap bitmap = loaded(plain);
        // Column 19 is the last red column and 20 the first blue one, so an unaltered bitmap keeps
        // the sharp split.
        assertEquals(Color.RED, bitmap.getPixel(19, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(20, 10));

        ImageView round = imageView();
        ImageLoadding.setRoundImage(app, url + "/round.png", round);
        Bitmap circle = loaded(round);
        // The centre 20x20 square is source columns 10 to 29, so circle column 5 is source 15
        // (red) and 14 is source 24 (blue). Corner (0,0) sits at offset (-9.5,-9.5) from the
        // centre: 180.5 exceeds the radius squared of 100, so it is cleared, and (19,19) likewise.
        assertEquals(20, circle.getWidth());
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(19, 19));
        assertEquals(Color.RED, circle.getPixel(5, 10));
        assertEquals(Color.BLUE, circle.getPixel(14, 10));

        ImageView gauss = imageView();
        ImageLoadding.setGaussImage(app, url + "/gauss.png", gauss);
        // Column 20 is the first blue column; a blur mixes in red from its left neighbours, so
        // both channels end up non-zero.
        int edge = loaded(gauss).getPixel(20, 10);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
    }

    @Test
    public void browseHelperShowsImageAndHidesProgress() {
        ImageView view = imageView();
        ProgressBar load = new ProgressBar(app);
        ImageLoadding.setBrowseImage(app, url + "/artwork.png", url + "/thumbnail.png", view, load);
        waitFor(() -> load.getVisibility() == View.GONE);
        assertEquals(40, ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        ImageView animated = imageView();
        ImageLoadding.setBrowseImage(app, url + "/artwork.gif", url + "/thumbnail.png", animated, new ProgressBar(app));
        waitFor(() -> animated.getDrawable() instanceof GifDrawable);
        assertTrue(((GifDrawable) animated.getDrawable()).isRunning());
    }

    @Test
    public void badUrlLeavesErrorImage() throws Exception {
        ImageView view = imageView();
        ImageLoadding.setImage(app, url.replace("/card", "/missing.png"), view);
        // The 404 leaves nothing visible to poll for, so this waits only until the server has been
        // asked.
        waitFor(() -> requests.get() > 0);
        // Gives the failure time to come back from the loading thread; idling the main looper
        // afterwards runs the error handling it posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The view ends up showing the drawable built from R.mipmap.ic_launcher.
        assertEquals(R.mipmap.ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
