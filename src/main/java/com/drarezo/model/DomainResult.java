/*
 * A Parcelable data holder for one domain lookup result, with fields exposed to Gson so the same
 * object can be filled from JSON or rebuilt from an Android Parcel. Besides plain accessors, it
 * derives display text by comparing the domain string with its zone. Parcel reading and writing go
 * field by field in one fixed order that both sides must share.
 */
package com.drarezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DomainResult implements Parcelable {

    @Expose
    private String domain;
    @Expose
    private String host;
    @Expose
    private String subdomain;
    @Expose
    private String zone;
    @Expose
    private String path;
    @Expose
    private String registerURL;

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(final String zone) {
        this.zone = zone;
    }

    /**
     * Returns the text after the last dot, e.g. "co.uk" gives "uk"; with no dot, lastIndexOf gives
     * -1 and the whole string comes back. Requires domain to be set.
     */
    private String getTLD() {
        return domain.substring(domain.lastIndexOf(".") + 1);
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public String getRegisterURL() {
        return registerURL;
    }

    /**
     * True only when domain and zone are exactly equal strings; domain must be non-null.
     */
    public boolean isTLD() {
        return domain.equals(zone);
    }

    /**
     * Boxed Boolean; true for domain "co.uk" with zone "co.uk", false for "com"/"com" because it
     * has no dot.
     */
    public Boolean isSubdomain() {
        return isTLD() && domain.contains(".");
    }

    /**
     * For "co.uk"/"co.uk" this yields "uk"; in every other case it yields the zone unchanged.
     */
    public String getTLDOrSubdomainText() {
        return isSubdomain() ? getTLD() : zone;
    }

    public void setRegisterURL(final String registerURL) {
        this.registerURL = registerURL;
    }

    public DomainResult() {
    }

    public DomainResult(String domain, String host, String subdomain, String zone, String path, String registerURL) {
        this.domain = domain;
        this.host = host;
        this.subdomain = subdomain;
        this.zone = zone;
        this.path = path;
        this.registerURL = registerURL;
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them; reordering either side
     * shifts every field.
     */
    private DomainResult(Parcel in) {
        domain = in.readString();
        host = in.readString();
        subdomain = in.readString();
        zone = in.readString();
        path = in.readString();
        registerURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(host);
        dest.writeString(subdomain);
        dest.writeString(zone);
        dest.writeString(path);
        dest.writeString(registerURL);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DomainResult createFromParcel(Parcel source) {
            return new DomainResult(source);
        }

        @Override
        public DomainResult[] newArray(int size) {
            return new DomainResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
