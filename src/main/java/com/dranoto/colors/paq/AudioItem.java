/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so an unparceled copy is always an empty AudioItem. The private constructor
 * leaves CREATOR as the only way to get instances.
 */
package com.dranoto.colors.paq;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable{
    @Override
    public final int describeContents () {
        return 0;
    }

    @Override
    public final void writeToParcel (Parcel dest, int flags) {

    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel (Parcel in) {
            return new AudioItem ();
        }

        @Override
        public final AudioItem[] newArray (int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem () {

    }
}
