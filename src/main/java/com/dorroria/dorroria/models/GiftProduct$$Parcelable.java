/*
 * Carries a GiftProduct across a Parcel. The class has no fields, so the stream for one product is
 * a single int, its identity key. writeToParcel and CREATOR open a fresh IdentityCollection, while
 * the static write and read accept a shared one. A product referenced twice, as in a list holding
 * the same object, then comes back as one instance.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GiftProduct, which has no fields: the parcel carries only the identity
 * key.
 */
public class GiftProduct$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.GiftProduct>
{

    public static final Parcelable.Creator<GiftProduct$$Parcelable> CREATOR = new Parcelable.Creator<GiftProduct$$Parcelable>() {


        @Override
        public GiftProduct$$Parcelable createFromParcel(Parcel parcel) {
            return new GiftProduct$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GiftProduct$$Parcelable[] newArray(int size) {
            return new GiftProduct$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.GiftProduct giftProduct$$0;

    /**
     * The constructor keeps the given product by reference; getParcel returns that same reference.
     */
    public GiftProduct$$Parcelable(com.dorroria.dorroria.models.GiftProduct giftProduct$$2) {
        giftProduct$$0 = giftProduct$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(giftProduct$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Nothing follows the key, so read must consume exactly one int per product to stay aligned
     * with whatever the caller writes next.
     */
    public static void write(com.dorroria.dorroria.models.GiftProduct giftProduct$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(giftProduct$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(giftProduct$$1));
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.GiftProduct getParcel() {
        return giftProduct$$0;
    }

    public static com.dorroria.dorroria.models.GiftProduct read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.GiftProduct giftProduct$$3;
        int identity$$1 = parcel$$2 .readInt();
        // If the key is known and reserved, the read throws; if it is known and complete, the read
        // returns the existing product.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.GiftProduct) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        giftProduct$$3 = new com.dorroria.dorroria.models.GiftProduct();
        identityMap$$1 .put(key$$0, giftProduct$$3);
        // The product is stored under both the reserved key and the parcel key; with no fields to
        // read, the two puts come back to back.
        identityMap$$1 .put(identity$$1, giftProduct$$3);
        return giftProduct$$3;
    }

}
