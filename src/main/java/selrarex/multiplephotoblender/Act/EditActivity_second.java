/*
 * Displays EditActivity_First.finalimage in a bare ImageView, reading it once at creation, so Done
 * must set that field before starting this screen.
 */
package selrarex.multiplephotoblender.Act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the blend that Done captured. */
public class EditActivity_second extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(EditActivity_First.finalimage);
        setContentView(image);
    }
}
