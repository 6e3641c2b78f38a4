/*
 * Holds a path and a chosen flag. Equality and hash use the path alone, so two models for the same
 * file match whatever their flags are. The Parcel form writes the path, then the flag as one byte.
 */
package cn.obnotra.iov.app.albumpicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the album pickers: its file path and whether it is chosen. Passed between the
 * picker screens and back to the callers as a Parcelable.
 */
public class PictureModel implements Parcelable {

    private String mPicUrl;
    private boolean mIsChoosed;

    public PictureModel(String picUrl, boolean isChoosed) {
        mPicUrl = picUrl;
        mIsChoosed = isChoosed;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the string, then a byte, where any
     * non-zero byte means chosen.
     */
    protected PictureModel(Parcel in) {
        mPicUrl = in.readString();
        mIsChoosed = in.readByte() != 0;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public boolean isChoosed() {
        return mIsChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        mIsChoosed = isChoosed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PictureModel)) {
            return false;
        }
        String other = ((PictureModel) o).mPicUrl;
        // A null path equals only another null path and hashes to 0, which keeps hashCode
        // consistent with equals.
        return mPicUrl == null ? other == null : mPicUrl.equals(other);
    }

    @Override
    public int hashCode() {
        return mPicUrl == null ? 0 : mPicUrl.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicUrl);
        dest.writeByte((byte) (mIsChoosed ? 1 : 0));
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single models and arrays of them from a
     * Parcel.
     */
    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
