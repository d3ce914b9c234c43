/*
 * Turns a UserEx into an Android Parcel and rebuilds it from one. write and read must follow the
 * same order: identity key, calculation, amount, dateUntil, category, type, resId and desc.
 * Numeric fields are primitives, so they go out directly without null markers. The
 * IdentityCollection lets a UserEx referenced twice in one pass be written once and restored as
 * one instance.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserEx$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.UserEx>
{

    /**
     * Android finds this field by name. Every parcel read starts with a new identity collection.
     */
    public static final Parcelable.Creator<UserEx$$Parcelable> CREATOR = new Parcelable.Creator<UserEx$$Parcelable>() {


        @Override
        public UserEx$$Parcelable createFromParcel(Parcel parcel) {
            return new UserEx$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserEx$$Parcelable[] newArray(int size) {
            return new UserEx$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.UserEx userEx$$0;

    public UserEx$$Parcelable(com.dorroria.dorroria.models.UserEx userEx$$2) {
        userEx$$0 = userEx$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(userEx$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.UserEx userEx$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(userEx$$1);
        // Already written in this pass, so only the key is emitted.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(userEx$$1));
        parcel$$1 .writeString(userEx$$1 .calculation);
        parcel$$1 .writeLong(userEx$$1 .amount);
        // dateUntil goes through Java serialization; read casts the result back to Date.
        parcel$$1 .writeSerializable(userEx$$1 .dateUntil);
        parcel$$1 .writeInt(userEx$$1 .category);
        parcel$$1 .writeLong(userEx$$1 .type);
        parcel$$1 .writeInt(userEx$$1 .resId);
        parcel$$1 .writeString(userEx$$1 .desc);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.UserEx getParcel() {
        return userEx$$0;
    }

    public static com.dorroria.dorroria.models.UserEx read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.UserEx userEx$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.UserEx) identityMap$$1 .get(identity$$1));
        }
        // The object is registered under a reserved key before its fields are read, so a later
        // entry naming this key finds it.
        int key$$0 = identityMap$$1 .reserve();
        userEx$$3 = new com.dorroria.dorroria.models.UserEx();
        identityMap$$1 .put(key$$0, userEx$$3);
        userEx$$3 .calculation = parcel$$2 .readString();
        userEx$$3 .amount = parcel$$2 .readLong();
        userEx$$3 .dateUntil = ((Date) parcel$$2 .readSerializable());
        userEx$$3 .category = parcel$$2 .readInt();
        userEx$$3 .type = parcel$$2 .readLong();
        userEx$$3 .resId = parcel$$2 .readInt();
        userEx$$3 .desc = parcel$$2 .readString();
        // The completed UserEx is stored under the key read from the parcel.
        identityMap$$1 .put(identity$$1, userEx$$3);
        return userEx$$3;
    }

}
