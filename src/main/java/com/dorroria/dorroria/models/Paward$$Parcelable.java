/*
 * Moves a Paward through an Android Parcel and back. The static write lays out the identity key,
 * then id, name and value, and the static read takes them in that order. writeToParcel and CREATOR
 * wrap these with a new IdentityCollection per top-level call, and getParcel hands the wrapped
 * Paward back. Changing the fields of Paward means changing both methods in step.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Paward. The parcel carries the identity key, then id, name, value; read
 * must follow write exactly.
 */
public class Paward$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Paward>
{

    public static final Parcelable.Creator<Paward$$Parcelable> CREATOR = new Parcelable.Creator<Paward$$Parcelable>() {


        @Override
        public Paward$$Parcelable createFromParcel(Parcel parcel) {
            return new Paward$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Paward$$Parcelable[] newArray(int size) {
            return new Paward$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Paward paward$$0;

    public Paward$$Parcelable(com.dorroria.dorroria.models.Paward paward$$2) {
        paward$$0 = paward$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(paward$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A Paward that was already written is emitted as its key only.
     */
    public static void write(com.dorroria.dorroria.models.Paward paward$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(paward$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(paward$$1));
        // id and value are both nullable, so each becomes a flag, followed by a value only when
        // present: id 5 with value null gives 1, 5, then name, then -1.
        if (paward$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(paward$$1 .id.longValue());
        }
        parcel$$1 .writeString(paward$$1 .name);
        // The flag keeps a null value distinct from 0 across the round trip, and null marks the
        // award as inactive.
        if (paward$$1 .value == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(paward$$1 .value.intValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Paward getParcel() {
        return paward$$0;
    }

    public static com.dorroria.dorroria.models.Paward read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Paward paward$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A known key that is still reserved means a loop while building, which throws; otherwise
        // the known instance is returned.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Paward) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        paward$$3 = new com.dorroria.dorroria.models.Paward();
        identityMap$$1 .put(key$$0, paward$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        paward$$3 .id = long$$1;
        paward$$3 .name = parcel$$2 .readString();
        // The flag read here is the one written just before value; reading name first keeps the
        // positions matched.
        Integer integer$$2;
        if (parcel$$2 .readInt() < 0) {
            integer$$2 = null;
        } else {
            integer$$2 = parcel$$2 .readInt();
        }
        paward$$3 .value = integer$$2;
        // The final put registers the object under the key the writer assigned.
        identityMap$$1 .put(identity$$1, paward$$3);
        return paward$$3;
    }

}
