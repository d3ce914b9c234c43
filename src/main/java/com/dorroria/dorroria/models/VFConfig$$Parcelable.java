/*
 * Carries a VFConfig through an Android Parcel as two strings after an identity key. Both strings
 * go through writeString and readString, which keep null as null, so no presence marker is needed.
 * The static write and read accept an IdentityCollection from the caller so an enclosing wrapper
 * can share it across nested objects.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for VFConfig. The parcel carries the identity key, then name, value; read
 * must follow write exactly.
 */
public class VFConfig$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.VFConfig>
{

    /**
     * Android requires this exact name; each call builds a fresh identity map for one whole read.
     */
    public static final Parcelable.Creator<VFConfig$$Parcelable> CREATOR = new Parcelable.Creator<VFConfig$$Parcelable>() {


        @Override
        public VFConfig$$Parcelable createFromParcel(Parcel parcel) {
            return new VFConfig$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VFConfig$$Parcelable[] newArray(int size) {
            return new VFConfig$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.VFConfig vFConfig$$0;

    public VFConfig$$Parcelable(com.dorroria.dorroria.models.VFConfig vFConfig$$2) {
        vFConfig$$0 = vFConfig$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(vFConfig$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.VFConfig vFConfig$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A VFConfig already written in this pass costs only its key.
        int identity$$0 = identityMap$$0 .getKey(vFConfig$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // The key is written before name and value because read takes the first int as the key.
        parcel$$1 .writeInt(identityMap$$0 .put(vFConfig$$1));
        parcel$$1 .writeString(vFConfig$$1 .name);
        parcel$$1 .writeString(vFConfig$$1 .value);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.VFConfig getParcel() {
        return vFConfig$$0;
    }

    public static com.dorroria.dorroria.models.VFConfig read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.VFConfig vFConfig$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A repeated key returns the instance built earlier; a key that is only reserved signals a
        // loop and ends reading with the exception.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.VFConfig) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        vFConfig$$3 = new com.dorroria.dorroria.models.VFConfig();
        identityMap$$1 .put(key$$0, vFConfig$$3);
        // name must be read before value, matching write; swapping them would silently exchange
        // the two strings.
        vFConfig$$3 .name = parcel$$2 .readString();
        vFConfig$$3 .value = parcel$$2 .readString();
        identityMap$$1 .put(identity$$1, vFConfig$$3);
        return vFConfig$$3;
    }

}
