/*
 * A table row inflated from a layout whose XML attributes decide what a tap does. If the isContact
 * flag is set, a tap opens the feedback email chooser; otherwise a "target" string resource is
 * opened as a URL through WebAction. A "text" resource sets the row's label. The attributes are
 * read once in the constructor, and the row handles its own clicks.
 */
package com.drarezo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.utils.ContactAction;
import com.drarezo.utils.WebAction;

public class AboutRow extends TableRow implements View.OnClickListener {

    private String text;
    private String url;
    private boolean isContact = false;

    /**
     * Custom attributes are looked up under the res-auto namespace, so these names must match the
     * attributes written in the layout XML.
     */
    private final String ns = "http://schemas.android.com/apk/res-auto";

    public AboutRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
        url = "";
        init(attrs);
        setOnClickListener(this);
    }

    private void init(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.about_row, this);
        isContact = attributeSet.getAttributeBooleanValue(ns, "isContact", false);
        // 0 is the default when an attribute is missing or is not a resource reference. In that
        // case the label and url stay empty strings.
        int textId = attributeSet.getAttributeResourceValue(ns, "text", 0);
        int urlId = attributeSet.getAttributeResourceValue(ns, "target", 0);
        if (textId != 0) {
            text = getResources().getString(textId);
            ((TextView) findViewById(R.id.text)).setText(text);
        }
        if (urlId != 0) {
            url = getResources().getString(urlId);
        }
    }

    @Override
    public void onClick(View v) {
        // isContact takes priority over any target. With neither attribute set, a tap does
        // nothing.
        if (isContact) {
            new ContactAction(getContext());
        } else if (url != null && !url.isEmpty()) {
            new WebAction(getContext(), url);
        }
    }

}
