/*
 * Lets a UserSpace be passed as an Android Parcelable, following the same pattern as the other
 * wrappers. UserSpace declares only static fields, and static state is not part of an instance. So
 * write emits just an identity key, and read returns a new empty UserSpace. The profiles held in
 * the static fields stay where they are and are never copied into the parcel.
 */
package com.dorroria.dorroria.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserSpace$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.UserSpace>
{

    private com.dorroria.dorroria.models.UserSpace userSpace$$0;
    public final static Parcelable.Creator<UserSpace$$Parcelable> CREATOR = new Creator<UserSpace$$Parcelable>() {


        public UserSpace$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new UserSpace$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public UserSpace$$Parcelable[] newArray(int size) {
            return new UserSpace$$Parcelable[size] ;
        }

    }
    ;

    public UserSpace$$Parcelable(com.dorroria.dorroria.models.UserSpace userSpace$$2) {
        userSpace$$0 = userSpace$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        write(userSpace$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Only the identity key is written: an instance already seen writes its existing key, and a
     * new one writes the key returned by put.
     */
    public static void write(com.dorroria.dorroria.models.UserSpace userSpace$$1, android.os.Parcel parcel$$4, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(userSpace$$1);
        if (identity != -1) {
            parcel$$4 .writeInt(identity);
            return;
        }
        parcel$$4 .writeInt(identityMap.put(userSpace$$1));
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.UserSpace getParcel() {
        return userSpace$$0;
    }

    /**
     * Reads a single key. A known key returns the earlier instance, and a reserved key throws.
     * Otherwise a fresh UserSpace is registered under both the reserved key and the read key, with
     * nothing further consumed from the parcel.
     */
    public static com.dorroria.dorroria.models.UserSpace read(android.os.Parcel parcel$$5, IdentityCollection identityMap) {
        com.dorroria.dorroria.models.UserSpace userSpace$$4;
        int identity = parcel$$5 .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.UserSpace) identityMap.get(identity));
        }
        int key = identityMap.reserve();
        com.dorroria.dorroria.models.UserSpace userSpace$$5 = new com.dorroria.dorroria.models.UserSpace();
        identityMap.put(key, userSpace$$5);
        userSpace$$4 = userSpace$$5;
        identityMap.put(identity, userSpace$$4);
        return userSpace$$4;
    }

}
