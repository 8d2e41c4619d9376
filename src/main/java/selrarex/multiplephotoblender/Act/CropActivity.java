/*
 * Builds a crop screen in code: the picture decoded from the path in the "uri" extra fills a
 * vertical layout above a Crop button. Pressing the button stores the cropped image in the static
 * cropped field, sets RESULT_OK and finishes. The caller therefore reads cropped only after a
 * RESULT_OK answer, since the result intent carries no data.
 */
package selrarex.multiplephotoblender.Act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.edmodo.cropper.CropImageView;

/**
 * Shows the picture whose path is in the extra "uri" under a crop window. The button puts the
 * window's content in cropped and answers RESULT_OK.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Static so the starting screen can read it after this one finishes; it keeps the last crop
     * until the next crop replaces it.
     */
    public static Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CropImageView cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));

        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropped = cropImageView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the height the button leaves.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }
}
