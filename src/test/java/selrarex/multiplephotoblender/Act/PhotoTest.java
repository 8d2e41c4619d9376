/*
 * Robolectric tests for photo layers on the edit screen: picking or shooting a photo, cropping it
 * in CropActivity, and the layer that results. They also cover drag and pinch, edge feathering,
 * opacity, delete, start over and the Done hand-off. Layers live under rel1, and the current photo
 * is read through the static blurOverlay and blurSourceBitmap fields and driven through the static
 * seek bars. Results the screen asks for are answered with EditScreen.answer, using request code 1
 * for the gallery, 2 for the camera and 5 for the crop.
 */
package selrarex.multiplephotoblender.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import selrarex.multiplephotoblender.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * rel1 gains one child for each photo layer added.
     */
    private static ViewGroup layers(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.rel1);
    }

    /** Opens the crop screen that the edit screen started, as the system would. */
    private static CropActivity cropScreen(EditActivity_First activity) {
        // Peeking leaves the intent queued, so a later EditScreen.answer can still take it for
        // request code 5.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // Starting CropActivity with this same intent makes it decode the path in its uri extra.
        return Robolectric.buildActivity(CropActivity.class, crop).setup().get();
    }

    @Test
    public void galleryPhotoIsCroppedIntoAFeatheredLayer() throws IOException {
        EditActivity_First activity = EditScreen.start();
        File picked = EditScreen.picture(new File(activity.getCacheDir(), "photo.png"), 640, 480, 0xFF1565C0, 40);
        // The same picked file is used twice: round 0 cancels the crop, and round 1 leaves the
        // crop screen open for the drag below.
        for (int round = 0; round < 2; round++) {
            EditScreen.tap(activity, R.id.camgal);
            EditScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gal));
            EditScreen.answer(activity, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            CropActivity crop = cropScreen(activity);
            if (round == 0) {
                // Back on the crop screen adds nothing.
                crop.onBackPressed();
                // Back finishes the crop screen without setResult, so the result stays
                // RESULT_CANCELED and no layer is added.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
                EditScreen.answer(activity, 5, Activity.RESULT_CANCELED, null);
                assertEquals(0, layers(activity).getChildCount());
            }
        }
        CropActivity crop = cropScreen(activity);
        // The crop screen's root LinearLayout: child 0 is the crop window and child 1 the Crop
        // button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View window = screen.getChildAt(0);
        // Drag the crop window to the picture's left edge, over its red stripe.
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        EditScreen.touch(window, MotionEvent.ACTION_DOWN, x, y);
        EditScreen.touch(window, MotionEvent.ACTION_MOVE, x - 100, y);
        EditScreen.touch(window, MotionEvent.ACTION_UP, x - 100, y);
        EditScreen.tap(screen.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The pixel two columns in must be red, so the cropped area starts inside the 40 px
        // stripe.
        int left = CropActivity.cropped.getPixel(2, CropActivity.cropped.getHeight() / 2);
        assertTrue(Color.red(left) > 220 && Color.blue(left) < 40);

        // Answering OK makes the screen read CropActivity.cropped and add it as a layer.
        EditScreen.answer(activity, 5, Activity.RESULT_OK, null);
        assertEquals(1, layers(activity).getChildCount());
        // blurOverlay sits inside the new layer rather than being the layer itself.
        assertSame(layers(activity).getChildAt(0), EditActivity_First.blurOverlay.getParent());
        // A new layer starts at image alpha 125.
        assertEquals(125, EditActivity_First.blurOverlay.getImageAlpha());
        Bitmap layer = EditScreen.shown(EditActivity_First.blurOverlay);
        // By default the corner is nearly transparent and the centre nearly opaque, which shows
        // the edges are feathered.
        assertTrue(Color.alpha(layer.getPixel(0, 0)) < 8);
        assertTrue(Color.alpha(layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2)) > 240);
    }

    @Test
    public void cameraPhotoOpensTheCropScreenOnTheCapture() throws IOException {
        EditActivity_First activity = EditScreen.start();
        Intent crop = EditScreen.takePhoto(activity, 640, 480);
        // The crop intent's uri extra names the prepared copy, scaled to the screen width as on
        // the gallery path.
        Bitmap prepared = BitmapFactory.decodeFile(crop.getStringExtra("uri"));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, prepared.getWidth());
        assertEquals(480 * screenWidth / 640, prepared.getHeight());
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
    }

    @Test
    public void multitouchMovesAndPinchesALayer() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.addPhoto(activity, 200, 150);
        View layer = layers(activity).getChildAt(0);

        // Down at (50, 50) and a move to (80, 70) shift the layer by 30 and 20.
        EditScreen.touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        EditScreen.touch(layer, MotionEvent.ACTION_MOVE, 80, 70);
        EditScreen.touch(layer, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30f, layer.getTranslationX(), 0.01f);
        assertEquals(20f, layer.getTranslationY(), 0.01f);

        EditScreen.touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        // The index bits mark pointer 1 as the one going down, 100 px from the first, so the pinch
        // starts with spacing 100 at scale 1.
        pinch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        // A spacing of 200 over the starting 100 gives scale 2.
        pinch(layer, MotionEvent.ACTION_MOVE, 250);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(2f, layer.getScaleY(), 0.01f);
        // Zoom mode leaves the translation where the earlier drag put it.
        assertEquals(30f, layer.getTranslationX(), 0.01f);
    }

    /** Two fingers, the first at (50, 50) and the second at (x, 50). */
    private static void pinch(View view, int action, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 50 : x;
            coords[i].y = 50;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates set meta and button state to 0, x and y precision to
        // 1, and device, edge flags, source and flags to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void edgeBlurSeekFeathersTheCurrentPhoto() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.addPhoto(activity, 300, 200);
        // Changing the progress feathers the current photo again: at 30, the pixel at (3, 3) lies
        // in the faded border and is nearly clear, while at 0 it stays nearly opaque.
        EditActivity_First.sideblur_seek.setProgress(30);
        assertTrue(Color.alpha(EditScreen.shown(EditActivity_First.blurOverlay).getPixel(3, 3)) < 20);
        EditActivity_First.sideblur_seek.setProgress(0);
        assertTrue(Color.alpha(EditScreen.shown(EditActivity_First.blurOverlay).getPixel(3, 3)) > 200);
    }

    @Test
    public void opacityPanelSetsThePhotosAlpha() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tap(activity, R.id.opacity);
        // Without a photo, opacity only shows a toast and keeps the seek panel hidden.
        assertEquals(activity.getString(R.string.selectim), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.seek_rel).getVisibility());

        EditScreen.addPhoto(activity, 200, 150);
        EditScreen.tap(activity, R.id.opacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_rel).getVisibility());
        // Progress 200 gives image alpha 55, so the alpha is 255 minus the progress.
        EditActivity_First.seek.setProgress(200);
        assertEquals(55, EditActivity_First.blurOverlay.getImageAlpha());
        // A second tap closes the panel again.
        EditScreen.tap(activity, R.id.opacity);
        assertEquals(View.GONE, activity.findViewById(R.id.seek_rel).getVisibility());
    }

    @Test
    public void deleteRemovesTheCurrentPhoto() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tap(activity, R.id.delete);
        // Delete with no photo only shows a toast.
        assertEquals("No Image to delete", ShadowToast.getTextOfLatestToast());

        EditScreen.addPhoto(activity, 200, 150);
        EditScreen.tap(activity, R.id.delete);
        // The layer container stays, but its content is removed and blurOverlay is cleared.
        assertEquals(0, ((ViewGroup) layers(activity).getChildAt(0)).getChildCount());
        assertNull(EditActivity_First.blurOverlay);
    }

    @Test
    public void startOverClearsOnlyOnYes() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tapFirstFrame(activity);
        EditScreen.addPhoto(activity, 200, 150);
        ImageView background = (ImageView) activity.findViewById(R.id.image1);

        EditScreen.tap(activity, R.id.startover);
        EditScreen.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // No keeps both the layer and the frame.
        assertEquals(1, layers(activity).getChildCount());
        assertNotNull(EditScreen.shown(background));

        EditScreen.tap(activity, R.id.startover);
        EditScreen.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Yes removes every layer, the background bitmap and the current photo reference.
        assertEquals(0, layers(activity).getChildCount());
        assertNull(EditScreen.shown(background));
        assertNull(EditActivity_First.blurOverlay);
    }

    @Test
    public void doneHandsTheBlendToTheNextScreen() throws IOException {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tap(activity, R.id.done);
        // Done on an empty screen only shows a toast and starts nothing.
        assertEquals("First Select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        EditScreen.tapFirstFrame(activity);
        EditScreen.addPhoto(activity, 200, 150);
        EditScreen.tap(activity, R.id.done);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity_second.class.getName(), next.getComponent().getClassName());

        Bitmap frame = EditScreen.shown((ImageView) activity.findViewById(R.id.image1));
        Bitmap blend = EditActivity_First.finalimage;
        // rel, sized to the frame, is captured and scaled by fitToScreen().
        assertEquals(activity.fitToScreen(frame).getWidth(), blend.getWidth());
        // Corner (1, 1) shows the frame where no photo covers it.
        assertEquals(frame.getPixel(1, 1), blend.getPixel(1, 1));
        int photo = blend.getPixel(blend.getWidth() / 2, 100);
        // At mid width, row 100, the blend differs from the frame's corner colour, so the photo
        // layer is part of the capture.
        assertNotEquals(frame.getPixel(1, 1), photo);

        EditActivity_second second = Robolectric.buildActivity(EditActivity_second.class, next).setup().get();
        View content = ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        // The second screen shows the very bitmap object held in finalimage.
        assertSame(blend, EditScreen.shown((ImageView) content));
    }

    @Test
    public void blurBitmapEdgesKeepsTheInnerRectangle() {
        EditActivity_First activity = EditScreen.start();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        // A uniformly green 200x100 photo is feathered with a 20 px border.
        Bitmap feathered = activity.blurBitmapEdges(photo, 20);
        // The centre keeps its RGB and stays nearly opaque.
        assertEquals(0x2E7D32, feathered.getPixel(100, 50) & 0xFFFFFF);
        assertTrue(Color.alpha(feathered.getPixel(100, 50)) > 240);
        // (45, 45) lies past the 20 px border and stays mostly opaque, while the two opposite
        // corners fade to nearly clear.
        assertTrue(Color.alpha(feathered.getPixel(45, 45)) > 200);
        assertTrue(Color.alpha(feathered.getPixel(0, 0)) < 8);
        assertTrue(Color.alpha(feathered.getPixel(199, 99)) < 8);
    }

    @Test
    public void blurRangeIsAThirdOfTheShorterSide() throws IOException {
        EditActivity_First activity = EditScreen.start();
        // For a 300x150 photo the height is the shorter side, so the maximum is height / 3 and the
        // start progress half of that; if the source stayed 150 tall, that would be 50 and 25.
        EditScreen.addPhoto(activity, 300, 150);
        Bitmap wide = EditActivity_First.blurSourceBitmap;
        assertEquals(wide.getHeight() / 3, EditActivity_First.sideblur_seek.getMax());
        assertEquals(wide.getHeight() / 3 / 2, EditActivity_First.sideblur_seek.getProgress());

        // For a 100x300 photo the width is the shorter side, so it sets the range.
        EditScreen.addPhoto(activity, 100, 300);
        Bitmap tall = EditActivity_First.blurSourceBitmap;
        // Confirms the stored source kept its portrait shape, so its width really is the shorter
        // side.
        assertTrue(tall.getHeight() > tall.getWidth());
        assertEquals(tall.getWidth() / 3, EditActivity_First.sideblur_seek.getMax());
        assertEquals(tall.getWidth() / 3 / 2, EditActivity_First.sideblur_seek.getProgress());
    }
}
