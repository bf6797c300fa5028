/*
 * A Parcelable bundle of registrar choices for one domain, with a default registrar and the full
 * list, filled by Gson through the exposed fields (the JSON key "default" maps to _default). It
 * can also be passed between screens in a Parcel, where the read order must match the write order:
 * domain, default, then the list.
 */
package com.drarezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RegistrarOptionsResults implements Parcelable {

    @Expose
    private String domain;
    @Expose
    @SerializedName("default")
    private Registrar _default;
    @Expose
    private List<Registrar> all = new ArrayList<>();

    /**
     * The field initializer runs before this body, so the list already exists; the null check only
     * guards readTypedList, which needs a list to fill.
     */
    private RegistrarOptionsResults(Parcel in) {
        domain = in.readString();
        _default = in.readParcelable(Registrar.class.getClassLoader());
        if (all == null) {
            all = new ArrayList<>();
        }
        in.readTypedList(all, Registrar.CREATOR);
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show here.
     */
    public RegistrarOptionsResults(String domain, Registrar defaults, List<Registrar> all) {
        this.domain = domain;
        this._default = defaults;
        this.all = all;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Registrar getDefault() {
        return _default;
    }

    public void setDefault(Registrar _default) {
        this._default = _default;
    }

    public List<Registrar> getAll() {
        return all;
    }

    public void setAll(List<Registrar> all) {
        this.all = all;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        // Writes the default as a nested Parcelable, read back with Registrar's class loader in
        // the constructor.
        dest.writeParcelable(_default, flags);
        dest.writeTypedList(all);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public RegistrarOptionsResults createFromParcel(Parcel source) {
            return new RegistrarOptionsResults(source);
        }

        @Override
        public RegistrarOptionsResults[] newArray(int size) {
            return new RegistrarOptionsResults[size];
        }
    };
}
