/*
 * Carries one contract tab through a Parcel; the three fields are written and read in the same
 * order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个合同标签页: 标题 (desc), 发给服务器的状态名 (name), 序号 (code).
 */
public class ParcelInfo implements Parcelable {
    /**
     * Title shown on the tab; it has a setter but no getter.
     */
    public String desc;
    public String name;
    public int code;

    public ParcelInfo() {
    }

    /**
     * The read order desc, name, code must match writeToParcel exactly, or the values land in the
     * wrong fields.
     */
    protected ParcelInfo(Parcel in) {
        desc = in.readString();
        name = in.readString();
        code = in.readInt();
    }

    /**
     * Android uses this Creator to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<ParcelInfo> CREATOR = new Creator<ParcelInfo>() {
        @Override
        public ParcelInfo createFromParcel(Parcel in) {
            return new ParcelInfo(in);
        }

        @Override
        public ParcelInfo[] newArray(int size) {
            return new ParcelInfo[size];
        }
    };

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(name);
        dest.writeInt(code);
    }
}
