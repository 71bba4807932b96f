/*
 * Holds one download's request data, file location, state and byte counts, and can be written into
 * a Parcel to pass between components. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order, and CREATOR is how Android rebuilds a bean from a
 * Parcel. A bean rebuilt this way has no downloadHandler, so a running transfer can only be
 * reached through the original object.
 */
package com.qihoo.haosou.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.haosou.core.http.HttpHandler;

import java.util.Date;
import java.util.UUID;

/** One download; it travels in the "wallpaper_id_bean" extra of each download broadcast. */
public class DownloadBean implements Parcelable {
    public UUID uuid;
    public String mimeType;
    public String userAgent;
    public String url;
    public String fileName;
    public String filePath;
    public Date time;
    public String cookies;
    public DownloadState downloadState;
    public long count;
    public long current;
    public long speed;
    /** The running transfer; not parcelled. */
    public HttpHandler<?> downloadHandler;

    public DownloadBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field has to go in at
     * the same place in both methods.
     */
    private DownloadBean(Parcel in) {
        uuid = (UUID) in.readSerializable();
        mimeType = in.readString();
        userAgent = in.readString();
        url = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        time = (Date) in.readSerializable();
        cookies = in.readString();
        // DownloadState is an enum, so it travels as a Serializable.
        downloadState = (DownloadState) in.readSerializable();
        count = in.readLong();
        current = in.readLong();
        speed = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(uuid);
        out.writeString(mimeType);
        out.writeString(userAgent);
        out.writeString(url);
        out.writeString(fileName);
        out.writeString(filePath);
        out.writeSerializable(time);
        out.writeString(cookies);
        out.writeSerializable(downloadState);
        out.writeLong(count);
        out.writeLong(current);
        out.writeLong(speed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<DownloadBean> CREATOR = new Creator<DownloadBean>() {
        public DownloadBean createFromParcel(Parcel in) {
            return new DownloadBean(in);
        }

        public DownloadBean[] newArray(int size) {
            return new DownloadBean[size];
        }
    };
}
