/*
 * Shows registrar options as list rows that display each registrar's name. A new row is inflated
 * and its TextView cached in a Holder set as the view tag; a recycled row reads that Holder back
 * instead of searching the layout again.
 */
package com.drarezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.model.Registrar;

/**
 * Adapter for registrar options
 */

public class RegistrarAdapter extends ArrayAdapter<Registrar> {
    private final LayoutInflater mInflater;

    private static final class Holder {
        TextView registrar;
    }

    public RegistrarAdapter(Context context) {
        super(context, 0);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        View v = convertView;
        // A null convertView means the list has no row to recycle, so a new one is built and
        // tagged.
        if (v == null) {
            v = mInflater.inflate(R.layout.registrar_row, parent, false);
            holder = new Holder();
            holder.registrar = (TextView) v.findViewById(R.id.registrar);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        Registrar registrar = getItem(position);
        holder.registrar.setText(registrar.getName());
        return v;
    }
}
