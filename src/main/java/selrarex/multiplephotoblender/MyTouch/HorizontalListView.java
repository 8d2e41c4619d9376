package selrarex.multiplephotoblender.MyTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The adapter's items in one horizontally scrolling row; a tap on an item calls the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {

    /**
     * The two-argument constructor is the one layout inflation calls, so this view can be declared
     * in XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
