/*
 * Binds a list of AppInfo entries into grid cells and reuses recycled views. getView sets the name
 * at once and shows whatever icon the cache holds for the app's URL. On a cache miss, loadIcon
 * queues a download on a shared background thread. That thread then posts back to the cell's view,
 * so the cache write and the image change both happen on the main thread.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.text.bhoot.ki.kahaniya.R;
import com.app.text.bhoot.ki.kahaniya.utils.AppInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cells of the exit screen's grid: each app's name and its icon, which is fetched from the icon
 * URL on a background thread and kept for later cells.
 */
public class AppGridAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares one thread and downloads run one at a time in the
     * order they were queued.
     */
    private static final ExecutorService iconLoader = Executors.newSingleThreadExecutor();

    private final Context context;
    private final ArrayList<AppInfo> apps;
    /**
     * Maps an icon URL to its bitmap; a URL whose download failed maps to null. It is read in
     * getView and written only in the runnable posted to the view, both on the main thread.
     */
    private final Map<String, Bitmap> icons = new HashMap<>();

    public AppGridAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        AppInfo app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getAppName());
        ImageView iconView = convertView.findViewById(R.id.app_icon);
        // The tag tells a recycled cell's late icon from the one it shows now.
        iconView.setTag(app.getIcon());
        // For an uncached URL this sets null, which clears the icon a recycled cell still shows
        // from its previous app.
        iconView.setImageBitmap(icons.get(app.getIcon()));
        // Uses containsKey rather than a null check: a failed URL is cached as null and is not
        // fetched again.
        if (!icons.containsKey(app.getIcon())) {
            loadIcon(app.getIcon(), iconView);
        }
        return convertView;
    }

    private void loadIcon(final String url, final ImageView iconView) {
        iconLoader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap icon = bitmap;
                iconView.post(new Runnable() {
                    @Override
                    public void run() {
                        icons.put(url, icon);
                        // If the cell was rebound to another app while the download ran, its tag
                        // differs and the icon is only cached.
                        if (url.equals(iconView.getTag())) {
                            iconView.setImageBitmap(icon);
                        }
                    }
                });
            }
        });
    }
}
