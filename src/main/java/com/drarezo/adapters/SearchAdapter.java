/*
 * Renders domain search results, styling each row from the availability status held in the shared
 * StatusStore. The adapter only reads the store at bind time, so a row's look changes only when
 * the list rebinds it after a status has been added. Text, typeface, arrow tint, background and
 * text color are all set on every call, because a recycled row still carries the styling of the
 * domain it showed before.
 */
package com.drarezo.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.api.DomainAvailability;
import com.drarezo.api.StatusStore;
import com.drarezo.model.DomainResult;
import com.drarezo.model.StatusResult;

/**
 * Domain search results adapter
 */

public class SearchAdapter extends ArrayAdapter<DomainResult> {
    private final LayoutInflater mInflater;
    /**
     * Process-wide instance from StatusStore.getInstance, read on each getView call.
     */
    private final StatusStore mStatusStore;
    private final Context mContext;

    private static final class Holder {
        TextView domain;
        ImageView arrow;
        RelativeLayout listElement;
    }

    public SearchAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mStatusStore = StatusStore.getInstance();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.search_row, parent, false);
            holder = new Holder();
            holder.domain = (TextView) v.findViewById(R.id.domain);
            holder.arrow = (ImageView) v.findViewById(R.id.arrow);
            holder.listElement = (RelativeLayout) v.findViewById(R.id.listElement);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        DomainResult domainResult = getItem(position);
        String domain = domainResult.getDomain();
        holder.domain.setText(domain);
        // Without a cached status a recycled row is reset to the style of a new row, until its status
        // comes.
        StatusResult statusResult = mStatusStore.getStatusForDomain(domain);
        if (statusResult != null) {
            String status = statusResult.getSummary();
            Resources resources = mContext.getResources();
            // Suffix, TLD and zone results name an extension rather than a full domain, so the
            // text gets a leading dot and bold, e.g. "com" is shown as ".com".
            if (status.equals(DomainAvailability.SUFFIX) || status.equals(DomainAvailability.TLD) || status.equals(DomainAvailability.ZONE)) {
                holder.domain.setText("." + domain);
                holder.domain.setTypeface(null, Typeface.BOLD);
            } else {
                holder.domain.setTypeface(null, Typeface.NORMAL);
            }
            // The store returns a color resource id, or -1 for statuses without an arrow color
            // such as "undelegated", in which case any earlier tint is cleared.
            int arrowColor = mStatusStore.getArrowColorForStatus(status);
            if (arrowColor != -1) {
                holder.arrow.setColorFilter(resources.getColor(arrowColor));
            } else {
                holder.arrow.setColorFilter(null);
            }
            // The highlighted background uses StatusStore's wider availability test, so "premium",
            // "priced" and "transferable" rows are highlighted too, not only "inactive".
            if (mStatusStore.isAvailable(status)) {
                holder.listElement.setBackground(resources.getDrawable(R.drawable.available_domain_bg));
            } else {
                holder.listElement.setBackground(resources.getDrawable(R.drawable.domain_bg));
            }
            holder.domain.setTextColor(resources.getColorStateList(mStatusStore.getSearchColorForStatus(status)));
        } else {
            holder.domain.setTypeface(null, Typeface.NORMAL);
            holder.arrow.setColorFilter(null);
            holder.listElement.setBackground(mContext.getResources().getDrawable(R.drawable.domain_bg));
            holder.domain.setTextColor(mContext.getResources().getColor(R.color.drarezo_text));
        }
        return v;
    }
}
