/*
 * Shows saved domain-search history entries as list rows, each displaying the entry's domain.
 * getView reuses recycled row views and keeps their looked-up TextView in a Holder set as the view
 * tag, so each row searches for its child view only once.
 */
package com.drarezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.db.DomainHistory;

/**
 * Adapter for displaying database history of domain searches
 */

public class DomainHistoryAdapter extends ArrayAdapter<DomainHistory> {
    private final LayoutInflater mInflater;

    private static final class Holder {
        TextView domain;
    }

    /**
     * The resource id 0 is never used to inflate rows, because getView inflates domain_history_row
     * itself.
     */
    public DomainHistoryAdapter(Context context) {
        super(context, 0);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.domain_history_row, parent, false);
            holder = new Holder();
            holder.domain = (TextView) v.findViewById(R.id.domain);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        DomainHistory domainHistory = getItem(position);
        holder.domain.setText(domainHistory.getDomain());
        return v;
    }
}
