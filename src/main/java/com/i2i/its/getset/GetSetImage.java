/*
 * Adapts a list of strings to rows that each show one image. A new row is inflated from the
 * resource given to the constructor, and its ImageView is cached in a ViewHolder kept as the row's
 * tag. Every row, new or reused, then gets the launcher icon, and the string at its position is
 * not used.
 */
package com.i2i.its.getset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.i2i.its.R;

import java.util.ArrayList;

public class GetSetImage extends ArrayAdapter<String> {

        /**
         * This one holder is shared by all rows and is replaced on each getView call, so afterward
         * it refers only to the last row bound.
         */
        ViewHolder holder;
        LayoutInflater vi;
        /**
         * The same layout id is passed to the superclass and is also used to inflate rows here.
         */
        int Resource;
        ArrayList<String> imagelist;

        public GetSetImage(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            imagelist = objects;
        }

        static class ViewHolder {

            public ImageView imageview;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A new row gets a fresh holder stored as its tag. A reused row must already carry a
            // ViewHolder tag.
            if (v == null) {
                holder = new ViewHolder();

                v = vi.inflate(Resource, null);

                // The inflated layout must contain the view img_proerty, or the later
                // setImageResource call fails on a null view.
                holder.imageview = (ImageView) v.findViewById(R.id.img_proerty);
                v.setTag(holder);

            } else
                holder = (ViewHolder) v.getTag();
                // The else covers only the line before this one, so this call runs for both new
                // and reused rows.
                holder.imageview.setImageResource(R.drawable.ic_launcher);



            return v;
        }
    }
