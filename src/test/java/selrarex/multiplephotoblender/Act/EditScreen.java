package selrarex.multiplephotoblender.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import selrarex.multiplephotoblender.Information;
import selrarex.multiplephotoblender.R;

/** Drives the edit screen as a user does: taps, answers to what it started, and picture files. */
class EditScreen {

    /** Starts the screen in a new process: its static panel and photo state as at first start. */
    static EditActivity_First start() {
        // Static fields outlive the activity, so each start resets them to their first-start
        // values.
        EditActivity_First.blurOverlay = null;
        EditActivity_First.backsVisible = true;
        EditActivity_First.seekVisible = true;
        // The screen writes its temporary pictures under external storage, which needs it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs through create, start and resume and makes the window visible.
        EditActivity_First activity = Robolectric.buildActivity(EditActivity_First.class).setup().get();
        // Runs work the screen posted during start-up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The bitmap an ImageView shows, or null. */
    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view shows a drawable that is not a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    static void tap(View view) {
        view.performClick();
        // Runs whatever the click posted, so its effects are visible on return.
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer and no meta state; the coordinates are relative to the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once dispatched and must not be kept.
        event.recycle();
    }

    /** Opens the backgrounds panel and taps the first thumbnail of the strip. */
    static void tapFirstFrame(Activity activity) {
        tap(activity, R.id.backs);
        View strip = activity.findViewById(R.id.imageGallery);
        // The strip's first child is its first visible thumbnail, which needs the strip laid out.
        View thumb = ((ViewGroup) strip).getChildAt(0);
        int x = thumb.getLeft() + thumb.getWidth() / 2;
        int y = thumb.getTop() + thumb.getHeight() / 2;
        // The strip reports a click from a DOWN and UP at one point, not from performClick.
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** Writes a PNG of one colour, with its first stripe columns red. */
    static File picture(File file, int width, int height, int color, int stripe) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Columns 0 to stripe - 1 are painted red; a stripe of 0 leaves the picture one colour.
        for (int x = 0; x < stripe; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, 0xFFFF0000);
            }
        }
        // Creates the target directory, such as external storage, when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so exact colours survive; the quality argument is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Checks what the screen started last, answers it and returns the started intent. */
    static Intent answer(Activity activity, int requestCode, int resultCode, Intent data) {
        // getNext removes the start from the queue, so each answer consumes one start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    /** Camera, then a crop of the whole capture: returns the started crop intent. */
    static Intent takePhoto(EditActivity_First activity, int width, int height) throws IOException {
        tap(activity, R.id.camgal);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cam));
        // The capture file must exist before the camera's answer arrives, as a camera writes it
        // first.
        picture(new File(Environment.getExternalStorageDirectory(), Information.CAPTURE_FILE_NAME), width, height, 0xFF2E7D32, 0);
        answer(activity, 2, Activity.RESULT_OK, null);
        // Peek leaves the crop start queued for a later answer with code 5.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    /** Adds a photo layer as the camera and crop screens do. */
    static void addPhoto(EditActivity_First activity, int width, int height) throws IOException {
        takePhoto(activity, width, height);
        // Setting the static result stands in for running CropActivity; code 5 then adds the
        // layer.
        CropActivity.cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        CropActivity.cropped.eraseColor(0xFF2E7D32);
        answer(activity, 5, Activity.RESULT_OK, null);
    }
}
