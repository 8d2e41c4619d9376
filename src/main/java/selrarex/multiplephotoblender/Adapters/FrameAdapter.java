/*
 * Adapts a list of FrameModel entries for the horizontal strip. Each row is an ImageView showing
 * the entry's thumbnail drawable, and the position doubles as the item id.
 */
package selrarex.multiplephotoblender.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import selrarex.multiplephotoblender.Model.FrameModel;

/** Shows each frame of the strip as its thumbnail. */
public class FrameAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FrameModel> frames;

    public FrameAdapter(Context context, ArrayList<FrameModel> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when the list offers one and makes a new one otherwise; the
        // thumbnail is set in both cases, so a reused view never keeps an old picture.
        ImageView thumb = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        thumb.setImageResource(frames.get(position).getThumbId());
        return thumb;
    }
}
