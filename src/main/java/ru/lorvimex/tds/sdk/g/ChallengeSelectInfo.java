/*
 * One option of a select challenge. It is Parcelable so that a list of options can travel to a
 * challenge screen in an Intent extra.
 */
package ru.lorvimex.tds.sdk.g;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a select challenge: the value sent to the ACS and the text shown.
 */
public final class ChallengeSelectInfo implements Parcelable {
    public final String value;
    public final String text;

    public ChallengeSelectInfo(String value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes value, then text. createFromParcel reads them back in the same order, so the two
        // methods must stay in step.
        out.writeString(value);
        out.writeString(text);
    }

    public static final Creator<ChallengeSelectInfo> CREATOR = new Creator<ChallengeSelectInfo>() {
        @Override
        public ChallengeSelectInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes the value.
            return new ChallengeSelectInfo(in.readString(), in.readString());
        }

        @Override
        public ChallengeSelectInfo[] newArray(int size) {
            return new ChallengeSelectInfo[size];
        }
    };
}
