// Stand-in for Compressor 1.0.x's id.zelory.compressor.Compressor (not the library): decodes an
// image file (sampled) and scales it down to fit 612x816, keeping the aspect ratio, as ARGB_8888.
// Returns null when the file cannot be decoded.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Compressor {
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static volatile Compressor instance;

    private Compressor() {
    }

    public static Compressor getDefault(Context context) {
        if (instance == null) {
            synchronized (Compressor.class) {
                if (instance == null) instance = new Compressor();
            }
        }
        return instance;
    }

    public Bitmap compressToBitmap(File file) {
        String path = file.getAbsolutePath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int w = o.outWidth, h = o.outHeight;
        if (w <= 0 || h <= 0) return null;
        float ratio = Math.min(1f, Math.min(MAX_WIDTH / (float) w, MAX_HEIGHT / (float) h));
        int tw = Math.max(1, Math.round(w * ratio));
        int th = Math.max(1, Math.round(h * ratio));
        int sample = 1;
        while (w / (sample * 2) >= tw && h / (sample * 2) >= th) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // EXIF orientation is not applied here, unlike Compressor, which rotates the decoded image
        // to match it.
        Bitmap b = BitmapFactory.decodeFile(path, o);
        if (b == null || (b.getWidth() == tw && b.getHeight() == th)) return b;
        Bitmap scaled = Bitmap.createScaledBitmap(b, tw, th, true);
        if (scaled != b) b.recycle();
        return scaled;
    }
}
