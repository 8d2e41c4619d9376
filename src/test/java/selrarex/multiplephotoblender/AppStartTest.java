/*
 * Finds the activity this package registers for MAIN and LAUNCHER and drives it through
 * Robolectric's full start-up. It then drains the main looper and saves the drawn window as a PNG.
 * Last, it checks that the activity is EditActivity_First, that the expected panels are shown or
 * hidden, and that the gallery strip holds twelve items.
 */
package selrarex.multiplephotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import selrarex.multiplephotoblender.Act.EditActivity_First;

/** Starts the app as its launcher does and writes a picture of its window to target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @SuppressWarnings("unchecked")
    @Test
    public void launcherOpensTheEditScreen() throws Exception {
        // setPackage limits resolution to this app, so only its own launcher activity can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when nothing matches, which would fail on the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must be laid out by this
        // point.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The checks come after the picture is saved, so the PNG is written even when one of them
        // fails.
        assertTrue(activity instanceof EditActivity_First);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forcalrel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.backs_rel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seek_rel).getVisibility());
        AdapterView<?> strip = activity.findViewById(R.id.imageGallery);
        assertEquals(12, strip.getAdapter().getCount());
    }
}
