/*
 * Sent between activities as a Parcelable. writeToParcel and CREATOR must read and write the path
 * and choose flag in the same order, or flags would be read back wrong.
 */
package cn.obnotra.iov.app.albumpicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an album (its file path) and whether the user chose it.
 */
public class PictureModel implements Parcelable {

    private final String mPicUrl;
    private boolean mIsChoosed;

    public PictureModel(String picUrl) {
        mPicUrl = picUrl;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicUrl);
        // The flag is written as an int, 1 or 0, because createFromParcel reads it back with
        // readInt() == 1.
        dest.writeInt(mIsChoosed ? 1 : 0);
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            PictureModel model = new PictureModel(in.readString());
            model.mIsChoosed = in.readInt() == 1;
            return model;
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
