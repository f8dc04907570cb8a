/*
 * Fills a list view with one row per app name. Each row shows the name and an image that
 * ImageLoader loads from the URL at the same position, with stub passed as the placeholder
 * resource. The two arrays are indexed by the same position, so image_urls must be at least as
 * long as app_names.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.bird.R;

public class NewAppAdapter extends BaseAdapter {

    private Activity activity;
    private String[] app_names;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    String[] image_urls;
    int stub;
    public NewAppAdapter(Activity a,String[] app_names, String[] image_urls,int stub) {
        activity = a;
        this.stub=stub;
        this.app_names=app_names;
        this.image_urls=image_urls;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // The row count comes from app_names alone, so three names give three rows.
        return app_names.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as it is, and only its text and image are set again below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.app_item,null);

        ImageView im_view=(ImageView)vi.findViewById(R.id.app_item_image);
        TextView app=(TextView)vi.findViewById(R.id.label_title);
        app.setText(app_names[position]);
        imageLoader.DisplayImage(image_urls[position], im_view, stub);
        return vi;
    }
}
