package selrarex.multiplephotoblender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Names of the temporary picture files, and the step that prepares a picked picture. */
public class Information {

    /** The camera's capture, under external storage. */
    public static final String CAPTURE_FILE_NAME = "blender_capture.jpg";
    /** The prepared copy that the crop screen opens, under external storage. */
    public static final String PREPARED_FILE_NAME = "blender_prepared.jpg";
    /** A URI string of a third temporary file. */
    public static final String TEMP_FILE_URI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "blender_temp.jpg")).toString();

    /** Decodes srcPath, scales it down to width when wider (keeping its aspect) and writes it to dstPath. */
    public static void writeScaledCopy(String srcPath, String dstPath, int width) throws IOException {
        // A null from decodeFile means the source could not be read as a picture.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcPath);
        }
        // A picture no wider than width is written unscaled, e.g. 200x300 with width 320 stays
        // 200x300.
        if (bitmap.getWidth() > width) {
            // Height keeps the aspect and is rounded, e.g. 800x400 to width 320 gives 400 * 320 /
            // 800 = 160.
            int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // Overwrites dstPath, and closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
