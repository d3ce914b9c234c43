/*
 * Moves a User across an Android Parcel by hand, field by field. Each Long is prefixed by a
 * presence int, while the strings and the Date rely on Parcel's own null handling. An
 * IdentityCollection, either new for each top-level call or passed in by an enclosing wrapper,
 * collapses repeated references to one User into a single key.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for User. The parcel carries the identity key, then id, name, imageURL,
 * slogan, createDT, chTotal, chSuccess, cpTotal, cpSuccess; read must follow write exactly.
 */
public class User$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.User>
{

    /**
     * Android looks up this exact public static field to rebuild the wrapper; createFromParcel
     * starts with an empty identity map so its keys match the ones written.
     */
    public static final Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator<User$$Parcelable>() {


        @Override
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.User user$$0;

    /**
     * The wrapper holds the reference passed in, and writeToParcel reads its fields at write time,
     * so changes made to the User before writing are included.
     */
    public User$$Parcelable(com.dorroria.dorroria.models.User user$$2) {
        user$$0 = user$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(user$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.User user$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(user$$1);
        // A User already registered in this pass is written as its key only; read then returns the
        // instance it built for that key.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(user$$1));
        if (user$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(user$$1 .id.longValue());
        }
        parcel$$1 .writeString(user$$1 .name);
        parcel$$1 .writeString(user$$1 .imageURL);
        parcel$$1 .writeString(user$$1 .slogan);
        // createDT goes through writeSerializable, which also handles a null Date.
        parcel$$1 .writeSerializable(user$$1 .createDT);
        // The four counts use the same -1 or 1 marker as id; for chTotal 12 and chSuccess null,
        // the parcel gets 1, 12, -1.
        if (user$$1 .chTotal == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(user$$1 .chTotal.longValue());
        }
        if (user$$1 .chSuccess == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(user$$1 .chSuccess.longValue());
        }
        if (user$$1 .cpTotal == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(user$$1 .cpTotal.longValue());
        }
        if (user$$1 .cpSuccess == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(user$$1 .cpSuccess.longValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.User getParcel() {
        return user$$0;
    }

    public static com.dorroria.dorroria.models.User read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.User user$$3;
        int identity$$1 = parcel$$2 .readInt();
        // An already-known key returns the existing User without reading any fields. A key that is
        // still reserved means the data loops back into a User under construction, and reading
        // stops with the exception.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.User) identityMap$$1 .get(identity$$1));
        }
        // The blank User is registered under a reserved key before any field is read, and under
        // the parcel's key only at the end.
        int key$$0 = identityMap$$1 .reserve();
        user$$3 = new com.dorroria.dorroria.models.User();
        identityMap$$1 .put(key$$0, user$$3);
        Long long$$1;
        // Only the sign of the marker is tested, so any negative value reads as null.
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        user$$3 .id = long$$1;
        user$$3 .name = parcel$$2 .readString();
        user$$3 .imageURL = parcel$$2 .readString();
        user$$3 .slogan = parcel$$2 .readString();
        user$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        user$$3 .chTotal = long$$2;
        Long long$$3;
        if (parcel$$2 .readInt() < 0) {
            long$$3 = null;
        } else {
            long$$3 = parcel$$2 .readLong();
        }
        user$$3 .chSuccess = long$$3;
        Long long$$4;
        if (parcel$$2 .readInt() < 0) {
            long$$4 = null;
        } else {
            long$$4 = parcel$$2 .readLong();
        }
        user$$3 .cpTotal = long$$4;
        Long long$$5;
        if (parcel$$2 .readInt() < 0) {
            long$$5 = null;
        } else {
            long$$5 = parcel$$2 .readLong();
        }
        user$$3 .cpSuccess = long$$5;
        // Registering under the parcel's key last means a repeated key later in this read gets the
        // finished User.
        identityMap$$1 .put(identity$$1, user$$3);
        return user$$3;
    }

}
