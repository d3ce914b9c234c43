/*
 * Wraps a Prize for Android's Parcel mechanism. writeToParcel and CREATOR create a fresh
 * IdentityCollection and delegate to the static write and read. write emits an identity key and
 * then amount, category and type as plain ints. read takes the key and returns an already seen
 * Prize for a known key, or builds a new one and fills the three ints in the same order.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Prize$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Prize>
{

    private com.dorroria.dorroria.models.Prize prize$$0;
    public final static Parcelable.Creator<Prize$$Parcelable> CREATOR = new Creator<Prize$$Parcelable>() {


        public Prize$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Prize$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public Prize$$Parcelable[] newArray(int size) {
            return new Prize$$Parcelable[size] ;
        }

    }
    ;

    public Prize$$Parcelable(com.dorroria.dorroria.models.Prize prize$$2) {
        prize$$0 = prize$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(prize$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.Prize prize$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0 .getKey(prize$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The key is stored and written first so that read can match later references to this
            // same prize.
            parcel$$1 .writeInt(identityCollection$$0 .put(prize$$1));
            // Parcel order is amount, category, type, not the constructor's category, type,
            // amount. Example: new Prize(2, 5, 100) writes the key, then 100, 2 and 5.
            int int$$0 = prize$$1 .amount;
            parcel$$1 .writeInt(int$$0);
            int int$$1 = prize$$1 .category;
            parcel$$1 .writeInt(int$$1);
            int int$$2 = prize$$1 .type;
            parcel$$1 .writeInt(int$$2);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.Prize getParcel() {
        return prize$$0;
    }

    public static com.dorroria.dorroria.models.Prize read(Parcel parcel$$4, IdentityCollection identityCollection$$1) {
        com.dorroria.dorroria.models.Prize prize$$4;
        int int$$3 ;
        int int$$4 ;
        int int$$5 ;
        int identity$$1 = parcel$$4 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A reserved key at this point signals a construction loop, and reading ends with an
            // exception.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            prize$$4 = ((com.dorroria.dorroria.models.Prize) identityCollection$$1 .get(identity$$1));
        } else {
            int int$$2 = identityCollection$$1 .reserve();
            // The prize is registered before its fields are read and again under the parcel's key
            // afterwards, so a repeated key later in the same read returns this instance.
            com.dorroria.dorroria.models.Prize prize$$3 = new com.dorroria.dorroria.models.Prize();
            identityCollection$$1 .put(int$$2, prize$$3);
            int$$3 = (int) parcel$$4 .readInt();
            prize$$3 .amount = int$$3;
            int$$4 = (int) parcel$$4 .readInt();
            prize$$3 .category = int$$4;
            int$$5 = (int) parcel$$4 .readInt();
            prize$$3 .type = int$$5;
            prize$$4 = prize$$3;
            identityCollection$$1 .put(identity$$1, prize$$4);
        }
        return prize$$4;
    }

}
