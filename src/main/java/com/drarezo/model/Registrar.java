/*
 * Carries a registrar's name and URL, filled from JSON by Gson through the exposed fields and
 * passed between screens as a Parcelable.
 */
package com.drarezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Registrar implements Parcelable {

    @Expose
    private String name;
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads in the same order writeToParcel writes, name then url; changing one side alone would
     * swap the two values.
     */
    private Registrar(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the private parcel constructor.
     */
    public static final Creator<Registrar> CREATOR = new Creator<Registrar>() {
        @Override
        public Registrar createFromParcel(Parcel source) {
            return new Registrar(source);
        }

        @Override
        public Registrar[] newArray(int size) {
            return new Registrar[size];
        }
    };
}
