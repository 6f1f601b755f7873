/*
 * Feeds a grid of apps. getView fills each cell's title and starts its image load through one
 * Volley ImageLoader built in the constructor. The loader uses the screen's request queue and a
 * small in-memory cache, so an image already fetched is shown again without a new request when a
 * cell comes back.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelrivex.spellbee.ActivityMoreApps;
import com.pelrivex.spellbee.CustomNetworkImageView;
import com.pelrivex.spellbee.R;

import java.util.List;

/**
 * Grid adapter over the given list: one cell per app with its title and image.
 */
public class AppsAdapter extends ArrayAdapter<AppItem> {

    private final int layout;
    private final ImageLoader imageLoader;

    /** context is the more apps screen, whose request queue also loads the images. */
    public AppsAdapter(Context context, int layout, List<AppItem> items) {
        super(context, layout, items);
        this.layout = layout;
        // Without a sizeOf override, the LruCache counts entries, so it keeps up to 20 bitmaps and
        // drops the least recently used one.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        // The cast fails for any context that is not ActivityMoreApps.
        imageLoader = new ImageLoader(((ActivityMoreApps) context).getRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and only its title and image URL are replaced.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        AppItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((CustomNetworkImageView) view.findViewById(R.id.image)).setImageUrl(item.getImage(), imageLoader);
        return view;
    }
}
