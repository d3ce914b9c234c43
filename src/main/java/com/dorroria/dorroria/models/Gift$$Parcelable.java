/*
 * Converts a Gift to and from an Android Parcel so it can be passed in a Bundle or Intent. The
 * wrapper holds one Gift. writeToParcel and CREATOR each start a fresh IdentityCollection and call
 * the static write or read. Other wrappers can call those two methods with a shared collection, so
 * an object that appears twice is written once.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Gift. The parcel carries the identity key, then id, imageURL, imageNum,
 * description, branded, code, disPrice, norPrice, qty; read must follow write exactly.
 */
public class Gift$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Gift>
{

    /**
     * Android finds this static field by name to rebuild the wrapper; each parcel read gets its
     * own identity collection.
     */
    public static final Parcelable.Creator<Gift$$Parcelable> CREATOR = new Parcelable.Creator<Gift$$Parcelable>() {


        @Override
        public Gift$$Parcelable createFromParcel(Parcel parcel) {
            return new Gift$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Gift$$Parcelable[] newArray(int size) {
            return new Gift$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Gift gift$$0;

    public Gift$$Parcelable(com.dorroria.dorroria.models.Gift gift$$2) {
        gift$$0 = gift$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(gift$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first; an object already in identityMap is written as that key
     * alone, and read maps it back to the same instance.
     */
    public static void write(com.dorroria.dorroria.models.Gift gift$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(gift$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(gift$$1));
        // A nullable Long takes a flag: id null writes -1 only, while id 42 writes 1 then 42; read
        // treats any negative flag as null.
        if (gift$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(gift$$1 .id.longValue());
        }
        // Primitive fields are written as they are, in the same order that read takes them back.
        parcel$$1 .writeString(gift$$1 .imageURL);
        parcel$$1 .writeInt(gift$$1 .imageNum);
        parcel$$1 .writeString(gift$$1 .description);
        parcel$$1 .writeString(gift$$1 .branded);
        parcel$$1 .writeString(gift$$1 .code);
        parcel$$1 .writeLong(gift$$1 .disPrice);
        parcel$$1 .writeLong(gift$$1 .norPrice);
        parcel$$1 .writeInt(gift$$1 .qty);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Gift getParcel() {
        return gift$$0;
    }

    /**
     * Returns the instance already built for this key when there is one; if that key is still
     * reserved, the object is being built further up the stack, so reading stops with an
     * exception.
     */
    public static com.dorroria.dorroria.models.Gift read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Gift gift$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Gift) identityMap$$1 .get(identity$$1));
        }
        // The new Gift is registered under a reserved key before its fields are read, and under
        // the parcel's key once complete.
        int key$$0 = identityMap$$1 .reserve();
        gift$$3 = new com.dorroria.dorroria.models.Gift();
        identityMap$$1 .put(key$$0, gift$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        gift$$3 .id = long$$1;
        gift$$3 .imageURL = parcel$$2 .readString();
        gift$$3 .imageNum = parcel$$2 .readInt();
        gift$$3 .description = parcel$$2 .readString();
        gift$$3 .branded = parcel$$2 .readString();
        gift$$3 .code = parcel$$2 .readString();
        gift$$3 .disPrice = parcel$$2 .readLong();
        gift$$3 .norPrice = parcel$$2 .readLong();
        gift$$3 .qty = parcel$$2 .readInt();
        identityMap$$1 .put(identity$$1, gift$$3);
        return gift$$3;
    }

}
