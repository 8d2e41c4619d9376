/*
 * Builds a blended picture from a background and one or more foreground photo layers. The
 * background goes into image_main inside rel and can be a bundled frame, a gallery image or a
 * solid colour. A foreground photo comes from the camera or the gallery. It is copied and scaled
 * on external storage, cropped in CropActivity, and returned under request code 5 through the
 * static CropActivity.cropped. showBlurredImage then adds it to rel1 as a draggable layer with
 * blurred edges and adjustable transparency. A "tut" preference counter steps the tutorial tips
 * forward and enables or disables buttons. The done button captures rel into the static finalimage
 * and starts EditActivity_second, while an interstitial ad is loaded on each resume.
 */
package selrarex.multiplephotoblender.Act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import selrarex.multiplephotoblender.Adapters.FrameAdapter;
import selrarex.multiplephotoblender.Information;
import selrarex.multiplephotoblender.Model.FrameModel;
import selrarex.multiplephotoblender.MyTouch.HorizontalListView;
import selrarex.multiplephotoblender.MyTouch.Multitouch;
import selrarex.multiplephotoblender.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EditActivity_First extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int CROP_FROM_PICK_IMAGE = 1;
    private static final int CROP_FROM_CAMERA_IMAGE = 2;
    private static final int CROP_FROM_BACKGROUND_IMAGE = 3;
    private static final int CROP_FROM_GALLERY_IMAGE = 4;
    /**
     * Returned by CropActivity. Both the camera path (2) and the gallery path (1) end here.
     */
    private static final int CROP_FROM_LIB = 5;

    /**
     * Holds the composite made by the done button, scaled by fitToScreen. It is static, so it can
     * still be reached after EditActivity_second has started.
     */
    public static Bitmap finalimage;
    /**
     * Both flags are true while their panel is hidden, meaning the next tap will show it. Every
     * path in this class that hides backs_rel or seek_rel sets the matching flag back to true.
     */
    public static Boolean backsVisible = true;
    public static Boolean seekVisible = true;
    /**
     * The newest foreground layer, or null when there is none. The opacity, done and delete
     * buttons test it, and only this layer is changed by the two sliders.
     */
    public static ImageView blurOverlay = null;
    /**
     * Its progress is the edge blur radius. showBlurredImage resets its range for each new image.
     */
    public static SeekBar sideblur_seek;
    /**
     * Its height is subtracted from the screen height in fitToScreen.
     */
    private RelativeLayout forcalrel;
    Button colorbgbtn;
    ImageView iv_back;
    /**
     * Kept in a field so that showBlurredImage can detach it while it sets the range and then
     * attach it again.
     */
    private SeekBar.OnSeekBarChangeListener sideBlurListener;
    private RelativeLayout relativeLayout;
    private RelativeLayout rel1;
    private int selectedIndex = -1;
    /**
     * Starts as the initial thumb of sideblur_seek. It is later set from the image size or the
     * slider.
     */
    private int blurRadius = 150;
    private int frameid;
    /**
     * Opacity slider. Its progress is inverted to get the overlay alpha.
     */
    public static SeekBar seek;
    FrameLayout framemenu;
    private Bitmap croppedBitmap;
    private LinearLayout footer;
    private ImageView image_main;
    private Button gal1;
    private SharedPreferences settings;
    private Typeface typeface;
    private Bitmap bmpBG;
    /**
     * For the camera, this is set to the capture file's URI before the camera starts. For the
     * gallery, it is set from the result intent.
     */
    private Uri pickedImageUri;
    /**
     * Set by applyBackgroundImage and read again by applyCroppedImage.
     */
    private Uri galleryImageUri;
    private Button actionButton;
    private Animation fadeAnimation;
    private TextView appname;
    private HorizontalListView imageGallery;
    private ArrayList<FrameModel> frames;
    public static RelativeLayout rootLayout;
    public static ImageView backs, camgal, opacity;
    public static Button done, delete;
    public static RelativeLayout backs_rel, seek_rel;
    public static Button startover;
    /**
     * currentBitmap is the fitted background. blurSourceBitmap is the unblurred, fitted
     * foreground, and the blur slider renders again from it.
     */
    public static Bitmap currentBitmap, blurSourceBitmap;
    private RelativeLayout rel;
    /**
     * Default preferences. The "tut" key moves 0 to 1 to 2 as the tutorial advances. The read
     * default of 9 matches none of the steps, so the tips stay untouched while the key is absent.
     */
    public static SharedPreferences prefs;
    public static TextView stepOneTip, stepTwoTip, stepThreeTip, stepFourTip, stepFiveTip, stepSixTip, stepSevenTip, stepEightTip, stepNineTip;
    public static RelativeLayout extraLayout;
    private InterstitialAd interstitialAdFB;
    /**
     * Set after the ad is first dismissed. From then on, onResume in this instance no longer
     * schedules the automatic show.
     */
    private boolean flag = false;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };


    /**
     * Builds a fresh ad object on every call, which means on every onResume, and replaces the
     * previous reference. Load errors are ignored. After a dismissal it reloads, cancels any
     * pending delayed show and sets flag.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) { }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) { }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only if it has finished loading. Otherwise it does nothing and schedules no
     * retry.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The show posted in onResume must not fire over another screen. onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * loadAd works asynchronously. If the ad is not loaded 4000 ms later, the delayed run does
     * nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        if(!flag){
            handler.postDelayed(runnable,4000);
        }
    }


    /**
     * Uses the same loaded check as showFBInterstitial1.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        // This reads the MediaStore DATA column. A content URI without that column, or with no
        // row, gives the URI's own path, as a URI with no cursor does.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String contentPath = contentUri.getPath();
            if (cursor.moveToFirst() && index >= 0) {
                contentPath = cursor.getString(index);
            }
            cursor.close();
            return contentPath;
        }
    }


    /**
     * Decodes the chosen frame drawable and fits it to the screen. rel is then resized to the
     * fitted bitmap, so the drawing cache taken by done matches the background exactly.
     */
    private void loadFrameFromResource(int frameid) {
        currentBitmap = BitmapFactory.decodeResource(getResources(), frameid);
        currentBitmap = fitToScreen(currentBitmap);
        image_main.setImageBitmap(currentBitmap);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
        rel.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Both the camera and the gallery flow write a prepared copy to
     * Information.PREPARED_FILE_NAME on external storage and then pass that path to CropActivity
     * under request code 5 (CROP_FROM_LIB). If Information.writeScaledCopy fails, the user is told
     * and the crop screen does not open.
     */
    private void cropCapturedImage(int resultCode, Intent data) {
        // pickedImageUri is the capture-file URI set when the camera was launched. The data intent
        // is not read here.
        String realPathFromURI = getRealPathFromUri(pickedImageUri);
        String path = Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen width in pixels is passed to writeScaledCopy as its size argument.
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Information.writeScaledCopy(
                    realPathFromURI,
                    path,
                    metrics.widthPixels);
        } catch (Exception error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not open image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(EditActivity_First.this,
                CropActivity.class);
        i.putExtra("uri",
                path);
        startActivityForResult(i,
                CROP_FROM_LIB);
    }

    /**
     * Deletes any MediaStore image row whose DATA column equals the file path, so the gallery
     * index drops the entry. Exceptions are printed and swallowed.
     */
    private void deleteMediaFile(File image) {
        try {
            this.getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{image.getPath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the package manager resolves the package name, and false on
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes the picked URI from the result and stores it in pickedImageUri, the same field the
     * camera flow uses. It then prepares the copy and opens CropActivity exactly as
     * cropCapturedImage does.
     */
    private void cropPickedImage(int resultCode, Intent data) {
        pickedImageUri = data.getData();
        String realPathFromURI = getRealPathFromUri(pickedImageUri);
        String path = Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Information.writeScaledCopy(
                    realPathFromURI,
                    path,
                    metrics.widthPixels);
        } catch (Exception error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not open image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(EditActivity_First.this,
                CropActivity.class);
        i.putExtra("uri",
                path);
        startActivityForResult(i,
                CROP_FROM_LIB);

    }

    /**
     * Loads the gallery image named by galleryImageUri straight in as the background, with no crop
     * step. It hides both panels and advances the tutorial from step 0 to step 1.
     */
    private void applyCroppedImage(int resultCode, Intent data) {

        String realPathFromURI = getRealPathFromUri(galleryImageUri);
        String path = Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME;

        // If the copy fails, only the stack trace is printed and decoding goes on with whatever
        // file is already at path. The camgal and gal1 buttons delete that file before each pick.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Information.writeScaledCopy(
                    realPathFromURI,
                    path,
                    metrics.widthPixels);
        } catch (Exception error) {
            error.printStackTrace();
        }

        // decodeFile returns null if the prepared file is missing, and fitToScreen() would then
        // throw. The caller catches this.
        currentBitmap = BitmapFactory.decodeFile(path);
        currentBitmap = fitToScreen(currentBitmap);
        image_main.setImageBitmap(currentBitmap);
        rel.setBackgroundColor(Color.TRANSPARENT);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));

        seek_rel.setVisibility(View.GONE);
        seekVisible = true;
        backs_rel.setVisibility(View.GONE);
        backsVisible = true;

        // Tutorial step 0: hides the first tip and tip six, leaves only camgal enabled and stores
        // step 1 with a synchronous commit.
        if (prefs.getInt("tut", 9) == 0) {
            backs_rel.setVisibility(View.GONE);
            backsVisible = true;
            stepOneTip.setVisibility(View.GONE);
            stepSixTip.setVisibility(View.GONE);
            camgal.setEnabled(true);
            opacity.setEnabled(false);
            startover.setEnabled(false);
            delete.setEnabled(false);
            done.setEnabled(false);
            SharedPreferences.Editor pref = prefs.edit();
            pref.putInt("tut", 1);
            pref.commit();
        }
    }

    /**
     * Handles request 3 from gal1. It makes the picked gallery image the background. Unlike
     * applyCroppedImage, a failed copy shows a toast and stops here.
     */
    private void applyBackgroundImage(int resultCode, Intent data) {
        galleryImageUri = data.getData();
        String realPathFromURI = getRealPathFromUri(galleryImageUri);
        String path = Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME;

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Information.writeScaledCopy(
                    realPathFromURI,
                    path,
                    metrics.widthPixels);
        } catch (Exception error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not open image", Toast.LENGTH_SHORT).show();
            return;
        }

        currentBitmap = BitmapFactory.decodeFile(path);
        currentBitmap = fitToScreen(currentBitmap);
        image_main.setImageBitmap(currentBitmap);
        rel.setBackgroundColor(Color.TRANSPARENT);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));

        seek_rel.setVisibility(View.GONE);
        seekVisible = true;
        backs_rel.setVisibility(View.GONE);
        backsVisible = true;

        // The same step 0 to step 1 move as applyCroppedImage, except that stepSixTip is made
        // visible here.
        if (prefs.getInt("tut", 9) == 0) {
            backs_rel.setVisibility(View.GONE);
            backsVisible = true;
            stepOneTip.setVisibility(View.GONE);
            stepSixTip.setVisibility(View.VISIBLE);
            camgal.setEnabled(true);
            opacity.setEnabled(false);
            startover.setEnabled(false);
            delete.setEnabled(false);
            done.setEnabled(false);
            SharedPreferences.Editor pref = prefs.edit();
            pref.putInt("tut", 1);
            pref.commit();
        }
    }

    /**
     * Returns a copy of mainbmp whose edges fade out. The first draw fills a rectangle inset by
     * radius on each side, blurred by the same radius. For example, with 600x400 and radius 66, it
     * fills (66,66) to (534,334) and the blur softens its border. SRC_IN then draws mainbmp only
     * where that mask has alpha, weighted by it.
     */
    Bitmap blurBitmapEdges(Bitmap mainbmp, int radius) {
        Bitmap maskedBitmap = Bitmap.createBitmap(mainbmp.getWidth(), mainbmp.getHeight(), mainbmp.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        Path p = new Path();

        int x = radius;
        int y = radius;
        p.moveTo(x, y);
        p.lineTo(canvas.getWidth() - radius, y);
        p.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        p.lineTo(x, canvas.getHeight() - radius);
        p.lineTo(x, y);
        p.close();
        canvas.drawPath(p, paint);

        // SRC_IN multiplies each source pixel by the destination alpha. Pixels outside the blurred
        // rectangle therefore come out transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mainbmp, 0, 0, paint);
        return maskedBitmap;
    }

    /**
     * Fits the cropped bitmap and wraps it in a new RelativeLayout with a Multitouch touch
     * listener, added to rel1. Each call adds another layer, and earlier ones stay in rel1. The
     * layout holds a hidden, unblurred ImageView and, on top, the edge-blurred one.
     */
    @SuppressLint("NewApi")
    public void showBlurredImage(Bitmap bmp) {
        final Bitmap bmp2 = fitToScreen(bmp);

        // Kept unblurred so the blur slider can render again from the original rather than from an
        // already blurred copy.
        blurSourceBitmap = bmp2;
        relativeLayout = new RelativeLayout(getApplicationContext());
        blurOverlay = new ImageView(getApplicationContext());
        blurOverlay.setImageBitmap(bmp2);
        blurOverlay.setVisibility(View.INVISIBLE);

        relativeLayout.addView(blurOverlay);

        // blurOverlay is pointed at a second view. The hidden first view stays in relativeLayout
        // but is no longer held by the field.
        blurOverlay = new ImageView(getApplicationContext());
        // Detached so that setMax and setProgress below do not run the listener and render
        // blurBitmapEdges once more for each change.
        sideblur_seek.setOnSeekBarChangeListener(null);

        int width = bmp2.getWidth();
        int height = bmp2.getHeight();


        // The maximum radius is one third of the shorter side, and the start is half of that,
        // using integer division. For 720x540: max 180, progress 90, blurRadius 90. A square image
        // takes the width branch.
        if (height < width) {
            sideblur_seek.setMax(height / 3);
            sideblur_seek.setProgress((height / 3) / 2);
            blurRadius = (height / 3) / 2;
        } else if (width < height) {
            sideblur_seek.setMax(width / 3);
            sideblur_seek.setProgress((width / 3) / 2);
            blurRadius = (width / 3) / 2;
        } else {
            sideblur_seek.setMax(width / 3);
            sideblur_seek.setProgress((width / 3) / 2);
            blurRadius = (width / 3) / 2;
        }

        blurOverlay.setImageBitmap(blurBitmapEdges(bmp2, blurRadius));

        // Starts at alpha 125 of 255. setImageAlpha exists from API 16, and at or below JELLY_BEAN
        // the older int setAlpha is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            blurOverlay.setAlpha(125);
        else
            blurOverlay.setImageAlpha(125);

        relativeLayout.addView(blurOverlay);
        sideblur_seek.setOnSeekBarChangeListener(sideBlurListener);

        relativeLayout.setOnTouchListener(new Multitouch());
        rel1.addView(relativeLayout);
    }

    // Scales the bitmap to fit the screen area above the bottom bar
    Bitmap fitToScreen(Bitmap bmp) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        float width = displayMetrics.widthPixels;
        // The available area is the full screen width by the screen height less forcalrel's
        // measured height.
        float height = displayMetrics.heightPixels - forcalrel.getHeight();

        // Example with a 1080x1920 screen and forcalrel 200, giving an area of 1080x1720 with
        // ratio 0.628. A 4000x3000 image is wider and has ratio 1.333, so it becomes 1080x810. A
        // 3000x6000 image has ratio 0.5, so it falls to the height branch and becomes 860x1720.
        float imageWidth = bmp.getWidth();
        float imageHeight = bmp.getHeight();

        float iwidth = imageWidth / imageHeight;
        float iheight = imageHeight / imageWidth;

        // Width is checked first. An image too wide and too tall is fitted by width only when that
        // also fits its height; else it is fitted by height below.
        if (imageWidth > width && iwidth >= width / height) {
            imageWidth = width;
            imageHeight = iheight * imageWidth;

        } else if (imageHeight > height) {
            imageHeight = height;
            imageWidth = iwidth * imageHeight;
        } else if (iwidth > 3f / 4f) {
            imageWidth = width;
            imageHeight = iheight * imageWidth;
        } else if (iheight > 3f / 2f) {
            imageHeight = height;
            imageWidth = iwidth * imageHeight;
        } else {
            imageWidth = width;
            imageHeight = iheight * imageWidth;
        }

        // The sizes are truncated to int, and filter=false gives nearest-neighbour scaling.
        return Bitmap.createScaledBitmap(bmp, (int) imageWidth, (int) imageHeight, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled picks, captures and crops leave everything as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CROP_FROM_CAMERA_IMAGE: {
                    try {
                        cropCapturedImage(resultCode, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case CROP_FROM_PICK_IMAGE: {
                    cropPickedImage(resultCode, data);
                    break;
                }
                case CROP_FROM_GALLERY_IMAGE: {
                    try {
                        applyCroppedImage(resultCode, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case CROP_FROM_BACKGROUND_IMAGE: {
                    applyBackgroundImage(resultCode, data);
                    break;
                }
                case CROP_FROM_LIB: {
                    try {
                        // The cropped result arrives through CropActivity's static field, not
                        // through the result intent.
                        croppedBitmap = CropActivity.cropped;
                        showBlurredImage(croppedBitmap);
                        // Tutorial step 1: shows the second tip, leaves only opacity enabled and
                        // stores step 2.
                        if (prefs.getInt("tut", 9) == 1) {
                            stepOneTip.setVisibility(View.GONE);
                            stepSixTip.setVisibility(View.GONE);
                            stepTwoTip.setVisibility(View.VISIBLE);
                            backs.setEnabled(false);
                            camgal.setEnabled(false);
                            opacity.setEnabled(true);
                            startover.setEnabled(false);
                            delete.setEnabled(false);
                            done.setEnabled(false);
                            SharedPreferences.Editor pref = prefs.edit();
                            pref.putInt("tut", 2);
                            pref.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }


    /**
     * Fills frames with twelve pairs of drawable ids. Item clicks look up getFrmId by position, so
     * the list order is the order shown in the strip.
     */
    private void gredientbackground() {
        frames = new ArrayList<FrameModel>();
        frames.add(new FrameModel(R.drawable.b1_tn, R.drawable.b1));
        frames.add(new FrameModel(R.drawable.b2_tn, R.drawable.b2));
        frames.add(new FrameModel(R.drawable.b3_tn, R.drawable.b3));
        frames.add(new FrameModel(R.drawable.b4_tn, R.drawable.b4));
        frames.add(new FrameModel(R.drawable.b5_tn, R.drawable.b5));
        frames.add(new FrameModel(R.drawable.b6_tn, R.drawable.b6));
        frames.add(new FrameModel(R.drawable.b7_tn, R.drawable.b7));
        frames.add(new FrameModel(R.drawable.b8_tn, R.drawable.b8));
        frames.add(new FrameModel(R.drawable.b9_tn, R.drawable.b9));
        frames.add(new FrameModel(R.drawable.b10_tn, R.drawable.b10));
        frames.add(new FrameModel(R.drawable.b11_tn, R.drawable.b11));
        frames.add(new FrameModel(R.drawable.b12_tn, R.drawable.b12));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_frst);

        // Must run before the FrameAdapter is built, because the adapter and the click listener
        // read frames.
        gredientbackground();

        appname = (TextView) findViewById(R.id.appname);
        image_main = (ImageView) findViewById(R.id.image1);
        colorbgbtn = (Button) findViewById(R.id.colorbgbtn);
        imageGallery = (HorizontalListView) findViewById(R.id.imageGallery);

        FrameAdapter mAdapter = new FrameAdapter(EditActivity_First.this, frames);
        imageGallery.setAdapter(mAdapter);
        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                frameid = frames.get(position).getFrmId();
                loadFrameFromResource(frameid);
            }
        });


        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        camgal = (ImageView) findViewById(R.id.camgal);
        backs = (ImageView) findViewById(R.id.backs);
        opacity = (ImageView) findViewById(R.id.opacity);
        done = (Button) findViewById(R.id.done);
        delete = (Button) findViewById(R.id.delete);
        startover = (Button) findViewById(R.id.startover);
        gal1 = (Button) findViewById(R.id.gal1);

        forcalrel = (RelativeLayout) findViewById(R.id.forcalrel);

        footer = (LinearLayout) findViewById(R.id.footer);
        footer.setVisibility(View.VISIBLE);

        seek = (SeekBar) findViewById(R.id.seek);
        // The range 0 to 255 matches the alpha scale that the opacity listener writes.
        seek.setMax(255);
        seek.setProgress(125);

        sideblur_seek = (SeekBar) findViewById(R.id.sideblur_seek);
        // This range holds only until the first image. showBlurredImage replaces it with one third
        // of the shorter side.
        sideblur_seek.setMax(300);
        // No listener is attached to this bar yet, so this only places the thumb.
        sideblur_seek.setProgress(blurRadius);

        rel = (RelativeLayout) findViewById(R.id.rel);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        backs_rel = (RelativeLayout) findViewById(R.id.backs_rel);
        seek_rel = (RelativeLayout) findViewById(R.id.seek_rel);

        // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
        image_main.setScaleType(ImageView.ScaleType.FIT_XY);

        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());


        camgal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                seek_rel.setVisibility(View.GONE);
                seekVisible = true;
                backs_rel.setVisibility(View.GONE);
                backsVisible = true;

                // Remove the temporary image files left from a previous pick
                try {
                    // Each temporary file goes through three attempts in turn: a plain delete, a
                    // delete through the canonical path, then Context.deleteFile. That last one
                    // acts on a file of the same name in the app's private files directory, not on
                    // this external path.
                    File fdelete1 = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME).getPath());
                    fdelete1.delete();
                    if (fdelete1.exists()) {
                        fdelete1.getCanonicalFile().delete();
                        if (fdelete1.exists()) {
                            getApplicationContext().deleteFile(fdelete1.getName());
                        }
                    }
                    // Also drops the file's MediaStore row so the gallery no longer lists it.
                    deleteMediaFile(fdelete1);
                    File fdelete2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + Information.CAPTURE_FILE_NAME).getPath());
                    fdelete2.delete();
                    if (fdelete2.exists()) {
                        fdelete2.getCanonicalFile().delete();
                        if (fdelete2.exists()) {
                            getApplicationContext().deleteFile(fdelete2.getName());
                        }
                    }
                    deleteMediaFile(fdelete2);
                    // Information.TEMP_FILE_URI is parsed as a URI, unlike the two paths above,
                    // which are built from the external storage directory.
                    File fdelete = new File(Uri.parse(Information.TEMP_FILE_URI).getPath());
                    fdelete.delete();
                    if (fdelete.exists()) {
                        fdelete.getCanonicalFile().delete();
                        if (fdelete.exists()) {
                            getApplicationContext().deleteFile(fdelete.getName());
                        }
                    }
                    deleteMediaFile(fdelete);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                final Dialog dialog = new Dialog(EditActivity_First.this);
                dialog.setContentView(R.layout.camgal_dialog);
                dialog.setTitle(getResources().getString(R.string.select));

                Button cam = (Button) dialog.findViewById(R.id.cam);
                Button gal = (Button) dialog.findViewById(R.id.gal);


                dialog.show();
                cam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera writes to CAPTURE_FILE_NAME on the external storage root.
                        // pickedImageUri remembers that URI because the result is read from the
                        // file, not from the returned intent.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri mImageCaptureUri = Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory(),
                                Information.CAPTURE_FILE_NAME));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        pickedImageUri = mImageCaptureUri;

                        startActivityForResult(intent, CROP_FROM_CAMERA_IMAGE);
                        dialog.dismiss();
                    }
                });

                gal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If external storage is not mounted, no picker starts, but the dialog is
                        // still dismissed.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_PICK);
                            startActivityForResult(
                                    Intent.createChooser(
                                            intent,
                                            getApplicationContext().getString(
                                                    R.string.selectfrom)),
                                    CROP_FROM_PICK_IMAGE);
                        }
                        dialog.dismiss();

                    }
                });
            }
        });
        // Toggles the opacity slider panel. Showing it also hides the backgrounds panel. It does
        // nothing but show a toast while there is no foreground layer.
        opacity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (blurOverlay == null) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectim), Toast.LENGTH_LONG).show();

                } else {
                    if (seekVisible == true) {
                        seek_rel.setVisibility(View.VISIBLE);
                        seekVisible = false;
                        backs_rel.setVisibility(View.GONE);
                        backsVisible = true;
                    } else {
                        seek_rel.setVisibility(View.GONE);
                        seekVisible = true;
                    }
                }
            }
        });
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Inverted mapping: progress 0 gives alpha 255, which is fully opaque, and
                // progress 255 gives alpha 0. Progress 200 gives alpha 55.
                int p = seek.getMax() - progress;
                if (blurOverlay == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                    blurOverlay.setAlpha(p);
                else
                    blurOverlay.setImageAlpha(p);
            }
        });
        // The listener is stored in sideBlurListener in the same expression, so showBlurredImage
        // can attach it again later.
        sideblur_seek
                .setOnSeekBarChangeListener(sideBlurListener = new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // BlurMaskFilter needs a radius above zero, so progress 0 is rendered and
                        // stored as radius 1.
                        if (progress == 0) {
                            blurOverlay
                                    .setImageBitmap(blurBitmapEdges(
                                            blurSourceBitmap, 1));
                            blurOverlay.setContentDescription("1");
                            blurRadius = 1;
                        } else {
                            blurOverlay.setImageBitmap(blurBitmapEdges(
                                    blurSourceBitmap, progress));
                            blurRadius = progress;
                        }

                    }
                });
        // Empties the newest layer's container and removes its touch listener. The empty container
        // stays in rel1, and older layers remain. Once blurOverlay is null, opacity and done treat
        // the screen as having no image.
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (blurOverlay != null) {
                    blurOverlay.setImageBitmap(null);
                    RelativeLayout r = (RelativeLayout) blurOverlay
                            .getParent();
                    r.removeAllViews();
                    r.setOnTouchListener(null);
                    blurOverlay = null;
                    delete.setVisibility(View.VISIBLE);
                    seek_rel.setVisibility(View.GONE);
                    seekVisible = true;
                } else {
                    Toast.makeText(getApplicationContext(), "No Image to delete",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // After confirmation, removes every layer from rel1 and clears the background bitmap and
        // colours. currentBitmap, rel's size and the tutorial step are left as they are.
        startover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(EditActivity_First.this).create();

                alertDialog.setTitle(getResources().getString(R.string.startover_alert));
                alertDialog.setMessage(getResources().getString(R.string.startover_msg));
                alertDialog.setButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                seek_rel.setVisibility(View.GONE);
                                seekVisible = true;
                                backs_rel.setVisibility(View.GONE);
                                backsVisible = true;

                                delete.setVisibility(View.VISIBLE);
                                rel1.removeAllViews();
                                image_main.setImageBitmap(null);
                                image_main.setBackgroundColor(Color.TRANSPARENT);
                                rel.setBackgroundColor(Color.TRANSPARENT);
                                blurOverlay = null;

                                dialog.cancel();
                            }
                        });

                alertDialog.setButton2(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        });


        // Toggles the backgrounds panel. Showing it also hides the opacity slider panel.
        backs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (backsVisible == true) {
                    backs_rel.setVisibility(View.VISIBLE);
                    backsVisible = false;
                    seek_rel.setVisibility(View.GONE);
                    seekVisible = true;
                } else {
                    backs_rel.setVisibility(View.GONE);
                    backsVisible = true;
                }
            }
        });

        // Picks a background from the gallery with no camera choice. It clears the same three
        // temporary files first, and the result arrives as request 3 at applyBackgroundImage.
        gal1.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Remove the temporary image files left from a previous pick
                try {
                    File fdelete1 = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + Information.PREPARED_FILE_NAME).getPath());
                    fdelete1.delete();
                    if (fdelete1.exists()) {
                        fdelete1.getCanonicalFile().delete();
                        if (fdelete1.exists()) {
                            getApplicationContext().deleteFile(fdelete1.getName());
                        }
                    }
                    deleteMediaFile(fdelete1);

                    File fdelete2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + Information.CAPTURE_FILE_NAME).getPath());
                    fdelete2.delete();
                    if (fdelete2.exists()) {
                        fdelete2.getCanonicalFile().delete();
                        if (fdelete2.exists()) {
                            getApplicationContext().deleteFile(fdelete2.getName());
                        }
                    }
                    deleteMediaFile(fdelete2);

                    File fdelete = new File(Uri.parse(Information.TEMP_FILE_URI).getPath());
                    fdelete.delete();
                    if (fdelete.exists()) {
                        fdelete.getCanonicalFile().delete();
                        if (fdelete.exists()) {
                            getApplicationContext().deleteFile(fdelete.getName());
                        }
                    }
                    deleteMediaFile(fdelete);


                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(
                            Intent.createChooser(
                                    intent,
                                    getApplicationContext().getString(
                                            R.string.selectfrom)),
                            CROP_FROM_BACKGROUND_IMAGE);
                }
            }
        });

        // Lets the user replace the background with a solid colour.
        colorbgbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorPickerDialog();
            }
        });

        // Needs a foreground layer. It hides both panels and snapshots rel, which includes the
        // background and whatever of rel's children it draws. The snapshot is then fitted again
        // and EditActivity_second is opened.
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (blurOverlay == null) {
                    Toast.makeText(getApplicationContext(), "First Select image",
                            Toast.LENGTH_SHORT).show();
                } else {
                    seek_rel.setVisibility(View.GONE);
                    seekVisible = true;
                    backs_rel.setVisibility(View.GONE);
                    backsVisible = true;
                    rel.setDrawingCacheEnabled(true);
                    // The cache is copied before caching is turned off, because disabling it
                    // discards the cached bitmap.
                    finalimage = Bitmap.createBitmap(rel.getDrawingCache());
                    rel.setDrawingCacheEnabled(false);
                    finalimage = fitToScreen(finalimage);

                    Intent next = new Intent(EditActivity_First.this,
                            EditActivity_second.class);
                    next.setAction(Intent.ACTION_MAIN);
                    startActivity(next);
                }
            }
        });

    }

    /**
     * Opens a colour wheel starting at white. Picking a colour on the wheel does nothing; only OK
     * applies it. OK clears image_main's bitmap and sets the colour as its background, and rel
     * keeps the size of the last background.
     */
    public void colorPickerDialog() {

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {


                        image_main.setImageBitmap(null);
                        image_main.setBackgroundColor(selectedColor);


                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();


    }

}
