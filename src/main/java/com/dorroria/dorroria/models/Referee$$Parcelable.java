/*
 * Moves a Referee in and out of an Android Parcel. write puts the identity key, then id, name,
 * imageURL, lastDT and amount, and read takes them back in that order into a new Referee. id and
 * amount each go as a flag int (-1 null, 1 present) plus a long. The strings use writeString, and
 * lastDT goes through Java serialization. An IdentityCollection per parcel lets a Referee already
 * written be sent again as its key only.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Referee. The parcel carries the identity key, then id, name, imageURL,
 * lastDT, amount; read must follow write exactly.
 */
public class Referee$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Referee>
{

    /**
     * Android locates this by the name CREATOR; it rebuilds the wrapper from a parcel with a fresh
     * IdentityCollection.
     */
    public static final Parcelable.Creator<Referee$$Parcelable> CREATOR = new Parcelable.Creator<Referee$$Parcelable>() {


        @Override
        public Referee$$Parcelable createFromParcel(Parcel parcel) {
            return new Referee$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Referee$$Parcelable[] newArray(int size) {
            return new Referee$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Referee referee$$0;

    public Referee$$Parcelable(com.dorroria.dorroria.models.Referee referee$$2) {
        referee$$0 = referee$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(referee$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.Referee referee$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A Referee already in this map is written as its key only, and the method returns before
        // writing any field.
        int identity$$0 = identityMap$$0 .getKey(referee$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(referee$$1));
        if (referee$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(referee$$1 .id.longValue());
        }
        parcel$$1 .writeString(referee$$1 .name);
        parcel$$1 .writeString(referee$$1 .imageURL);
        // Date is Serializable, so lastDT is written with writeSerializable and read back with a
        // cast to java.util.Date; the two calls must stay paired at this position.
        parcel$$1 .writeSerializable(referee$$1 .lastDT);
        // amount may be null: for amount 300 the stream holds 1 then 300L, and for null it holds
        // only -1.
        if (referee$$1 .amount == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(referee$$1 .amount.longValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Referee getParcel() {
        return referee$$0;
    }

    public static com.dorroria.dorroria.models.Referee read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Referee referee$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Referee) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        referee$$3 = new com.dorroria.dorroria.models.Referee();
        identityMap$$1 .put(key$$0, referee$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        referee$$3 .id = long$$1;
        referee$$3 .name = parcel$$2 .readString();
        referee$$3 .imageURL = parcel$$2 .readString();
        // The cast relies on write having stored lastDT, a Date, at this exact position.
        referee$$3 .lastDT = ((java.util.Date) parcel$$2 .readSerializable());
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        referee$$3 .amount = long$$2;
        // Registered under the parcel's key, so a later occurrence of that key resolves to this
        // instance.
        identityMap$$1 .put(identity$$1, referee$$3);
        return referee$$3;
    }

}
