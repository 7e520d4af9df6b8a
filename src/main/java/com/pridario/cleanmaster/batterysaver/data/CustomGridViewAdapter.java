/*
 * Binds a list of Item images into grid cells and caches the image view in a RecordHolder tag. It
 * inflates the given layout only when no recycled view is offered. Every bind restarts one of two
 * animations on the image, and the constructor flag picks which one.
 */
package com.pridario.cleanmaster.batterysaver.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.R;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {
    Context context;
    int layoutResourceId;
    ArrayList<Item> data = new ArrayList<Item>();
    private Animation fade_in_fade_out,fade_out;
    boolean flag_anim=false;


    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public CustomGridViewAdapter(Context context, int layoutResourceId,
                                 ArrayList<Item> data, boolean flag_anim) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Each animation is loaded once here, and the same object is started on every cell.
        fade_in_fade_out = AnimationUtils.loadAnimation(
                context,
                R.anim.fade_in_fade_out);
        fade_out= AnimationUtils.loadAnimation(
                context,
                R.anim.fade_out);
        this.flag_anim=flag_anim;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;
        // A null convertView means a fresh row is needed. Otherwise the holder stored in the row's
        // tag is reused, which avoids repeated findViewById calls.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        Item item = data.get(position);
        holder.imageItem.setImageDrawable(item.getImage());
        // Both branches start an animation, so every rebind during scrolling replays it.
        if(flag_anim)
        {
            holder.imageItem.startAnimation(fade_in_fade_out);
        }else{
            holder.imageItem.startAnimation(fade_out);
        }



        return row;
    }

    static class RecordHolder {
        TextView txtTitle;
        ImageView imageItem;
    }
}
