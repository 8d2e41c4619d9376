/*
 * Robolectric tests for the background of the edit screen: toggling the backgrounds panel, a frame
 * picked from the strip, a gallery picture, and a solid colour from the wheel dialog. They also
 * check Information.writeScaledCopy and how fitToScreen sizes bitmaps. Each test starts a fresh
 * screen through EditScreen, drives it with taps and answered results, and reads the background as
 * the bitmap that image1 shows.
 */
package selrarex.multiplephotoblender.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import selrarex.multiplephotoblender.Information;
import selrarex.multiplephotoblender.R;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Null while image1 has no drawable, which is how these tests see that no background is set.
     */
    private static Bitmap background(Activity activity) {
        return EditScreen.shown((ImageView) activity.findViewById(R.id.image1));
    }

    /** A gallery that answers a pick with no row and no file path column. */
    public static class PathlessGallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * An empty cursor with only a display-name column, so a lookup for the picture's file path
         * finds neither the column nor a row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(new String[]{"_display_name"});
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void backsTogglesTheBackgroundPanel() {
        EditActivity_First activity = EditScreen.start();
        // Each tap on backs flips the panel; opening it also hides the seek panel.
        EditScreen.tap(activity, R.id.backs);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backs_rel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seek_rel).getVisibility());
        EditScreen.tap(activity, R.id.backs);
        assertEquals(View.GONE, activity.findViewById(R.id.backs_rel).getVisibility());
    }

    @Test
    public void tappingAThumbnailShowsItsFrame() {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tapFirstFrame(activity);

        Bitmap frame = background(activity);
        // One pixel matching the decoded b1 shows the frame is drawn unchanged apart from size,
        // and its width must equal what fitToScreen makes of b1.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.b1).getPixel(5, 5), frame.getPixel(5, 5));
        assertEquals(activity.fitToScreen(BitmapFactory.decodeResource(activity.getResources(), R.drawable.b1)).getWidth(), frame.getWidth());
        // The rel container is resized to the frame bitmap, so layers sit over exactly the frame.
        ViewGroup.LayoutParams rel = activity.findViewById(R.id.rel).getLayoutParams();
        assertEquals(frame.getWidth(), rel.width);
        assertEquals(frame.getHeight(), rel.height);
    }

    @Test
    public void galleryPictureBecomesTheBackground() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tap(activity, R.id.backs);
        EditScreen.tap(activity, R.id.gal1);
        // gal1 starts a pick with request code 3; a cancelled pick leaves image1 without a bitmap.
        EditScreen.answer(activity, 3, Activity.RESULT_CANCELED, null);
        assertNull(background(activity));

        // A picture that can't be read as a file is refused with a toast.
        Robolectric.setupContentProvider(PathlessGallery.class, "gallery");
        EditScreen.tap(activity, R.id.gal1);
        // The provider registered under the authority gallery makes this URI resolve to the
        // pathless cursor, so the pick cannot be read as a file.
        EditScreen.answer(activity, 3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        assertNull(background(activity));
        assertEquals("Could not open image", ShadowToast.getTextOfLatestToast());

        EditScreen.tap(activity, R.id.gal1);
        // A file-backed 640x480 picture; the screen writes a prepared copy of it scaled to the
        // screen width.
        File picked = EditScreen.picture(new File(activity.getCacheDir(), "picked.png"), 640, 480, 0xFF1565C0, 0);
        EditScreen.answer(activity, 3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Bitmap prepared = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), Information.PREPARED_FILE_NAME).getPath());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, prepared.getWidth());
        // The height keeps the aspect ratio: on a 320 px wide screen, 480 * 320 / 640 = 240.
        assertEquals(480 * screenWidth / 640, prepared.getHeight());
        assertEquals(prepared.getWidth(), background(activity).getWidth());
        // A successful pick also closes the backgrounds panel.
        assertEquals(View.GONE, activity.findViewById(R.id.backs_rel).getVisibility());
    }

    @Test
    public void colourWheelPickIsTheBackgroundOnOkOnly() {
        EditActivity_First activity = EditScreen.start();
        ImageView image = (ImageView) activity.findViewById(R.id.image1);
        EditScreen.tap(activity, R.id.colorbgbtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditScreen.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling the colour dialog sets no background drawable on image1.
        assertNull(image.getBackground());

        EditScreen.tap(activity, R.id.colorbgbtn);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The wheel is the first child of the dialog's custom view container.
        View wheel = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // The rightmost dot of the outer ring: hue 0, full saturation.
        float x = wheel.getWidth() - 2f;
        float y = wheel.getHeight() / 2f;
        // A down and an up at the same point pick the colour under it.
        EditScreen.touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        EditScreen.touch(wheel, MotionEvent.ACTION_UP, x, y);
        EditScreen.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // A colour background clears the bitmap and puts a ColorDrawable on image1 instead, and
        // only the OK button applies it.
        assertNull(background(activity));
        assertEquals(0xFFFF0000, ((ColorDrawable) image.getBackground()).getColor());
    }

    @Test
    public void informationPreparesAPictureForTheScreenWidth() throws IOException {
        File dir = EditScreen.start().getCacheDir();
        File out = new File(dir, "out.jpg");
        // An 800x400 picture at width 320 is scaled by 320 / 800, giving 320x160 with its aspect
        // kept.
        Information.writeScaledCopy(EditScreen.picture(new File(dir, "wide.png"), 800, 400, 0xFF6A1B9A, 0).getPath(), out.getPath(), 320);
        Bitmap wide = BitmapFactory.decodeFile(out.getPath());
        assertEquals(320, wide.getWidth());
        assertEquals(160, wide.getHeight());

        // A 200 px wide picture is already narrower than 320, so it is written at its own size.
        Information.writeScaledCopy(EditScreen.picture(new File(dir, "narrow.png"), 200, 300, 0xFF6A1B9A, 0).getPath(), out.getPath(), 320);
        Bitmap narrow = BitmapFactory.decodeFile(out.getPath());
        assertEquals(200, narrow.getWidth());
        assertEquals(300, narrow.getHeight());

        try {
            // A path with nothing to decode makes the decoder return null, which writeScaledCopy
            // turns into an IOException.
            Information.writeScaledCopy(new File(dir, "missing.png").getPath(), out.getPath(), 320);
            fail("an unreadable picture must throw");
        } catch (IOException expected) {
        }
    }

    @Test
    public void fitToScreenKeepsPicturesAboveTheBottomBar() {
        EditActivity_First activity = EditScreen.start();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The space for pictures is the display height minus the bottom bar forcalrel.
        int height = activity.getResources().getDisplayMetrics().heightPixels
                - activity.findViewById(R.id.forcalrel).getHeight();
        // Wider than the screen: fitted by width.
        assertSize(width, width / 2, activity.fitToScreen(Bitmap.createBitmap(width * 2, width, Bitmap.Config.ARGB_8888)));
        // Narrow but taller than the space: fitted by height.
        assertSize(25, height, activity.fitToScreen(Bitmap.createBitmap(50, height * 2, Bitmap.Config.ARGB_8888)));
        // Small and wider than 3:4 (a picture): stretched to the width.
        assertSize(width, width / 2, activity.fitToScreen(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        // Small and taller than 2:3: stretched to the height.
        assertSize(height / 2, height, activity.fitToScreen(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888)));
        // Small, between 3:4 and 2:3 (the frames): stretched to the width.
        assertSize(width, width * 4 / 3, activity.fitToScreen(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // A tolerance of one pixel allows for rounding in the scaling.
        assertEquals(width, bitmap.getWidth(), 1);
        assertEquals(height, bitmap.getHeight(), 1);
    }
}
