/*
 * Shows one image per asset path, decoding the asset file again on every getView call. getItem and
 * getItemId both return the position, so callers map a selection back to a path through the public
 * iconPaths array.
 */
package ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple view adapter to show images from the assets.
 */
public class IconAdapter extends BaseAdapter {

    private final Context context;
    private final AssetManager assets;

    public final String[] iconPaths;

    public IconAdapter(Context context, String[] iconPaths) {
        this.context = context;
        this.iconPaths = iconPaths;
        this.assets = context.getAssets();
    }

    public int getCount() {
        return iconPaths.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New views are fixed at 125 by 125 pixels with 25 pixels of padding on each side, and
        // recycled views keep those settings.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(125,125));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(25, 25, 25, 25);
        } else {
            imageView = (ImageView) convertView;
        }

        // If the asset cannot be opened, the stack trace is printed and the view is returned with
        // whatever drawable it already held.
        try (InputStream stream = assets.open(iconPaths[position])) {
            Drawable drawable = Drawable.createFromStream(stream, null);
            imageView.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageView;
    }
}
