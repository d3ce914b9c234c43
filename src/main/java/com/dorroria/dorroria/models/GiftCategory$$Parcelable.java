/*
 * Turns a GiftCategory into Parcel data and back, so it can cross an Intent or Bundle, using the
 * same identity-keyed layout with three fields. writeToParcel and CREATOR open a new
 * IdentityCollection per top-level call. The static write and read take a collection from the
 * caller, so nested objects share keys.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GiftCategory. The parcel carries the identity key, then id, name, color;
 * read must follow write exactly.
 */
public class GiftCategory$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.GiftCategory>
{

    /**
     * createFromParcel reads with a fresh collection, so keys from earlier parcels never match.
     */
    public static final Parcelable.Creator<GiftCategory$$Parcelable> CREATOR = new Parcelable.Creator<GiftCategory$$Parcelable>() {


        @Override
        public GiftCategory$$Parcelable createFromParcel(Parcel parcel) {
            return new GiftCategory$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GiftCategory$$Parcelable[] newArray(int size) {
            return new GiftCategory$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.GiftCategory giftCategory$$0;

    public GiftCategory$$Parcelable(com.dorroria.dorroria.models.GiftCategory giftCategory$$2) {
        giftCategory$$0 = giftCategory$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(giftCategory$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.GiftCategory giftCategory$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 from getKey means the category is not yet in this collection; any other key means it
        // was already written, so only the key goes out.
        int identity$$0 = identityMap$$0 .getKey(giftCategory$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(giftCategory$$1));
        // id is written as a flag and then the value: null gives -1, and 7 gives 1 and then 7.
        if (giftCategory$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(giftCategory$$1 .id.longValue());
        }
        // name and color are written as nullable strings, so a null color comes back null.
        parcel$$1 .writeString(giftCategory$$1 .name);
        parcel$$1 .writeString(giftCategory$$1 .color);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.GiftCategory getParcel() {
        return giftCategory$$0;
    }

    public static com.dorroria.dorroria.models.GiftCategory read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.GiftCategory giftCategory$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A known key returns the earlier instance; a known key that is still reserved means the
        // category is being built, and the read fails.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.GiftCategory) identityMap$$1 .get(identity$$1));
        }
        // The empty object is registered before its fields are read, in the same reserve-then-put
        // order the other wrappers use.
        int key$$0 = identityMap$$1 .reserve();
        giftCategory$$3 = new com.dorroria.dorroria.models.GiftCategory();
        identityMap$$1 .put(key$$0, giftCategory$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        giftCategory$$3 .id = long$$1;
        giftCategory$$3 .name = parcel$$2 .readString();
        giftCategory$$3 .color = parcel$$2 .readString();
        // The final put maps the parcel's own key to the object, so later references to that key
        // resolve here.
        identityMap$$1 .put(identity$$1, giftCategory$$3);
        return giftCategory$$3;
    }

}
