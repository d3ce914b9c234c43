/*
 * Turns a WalletActivitySum into a flat Android Parcel and back. The two Long fields go out with a
 * presence marker, aName as a string and createDT by Java serialization. Write and read walk the
 * fields in one fixed sequence and share key numbering through an IdentityCollection, so each
 * distinct object is written and rebuilt once per pass.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for WalletActivitySum. The parcel carries the identity key, then aId, aName,
 * createDT, totalAmount; read must follow write exactly.
 */
public class WalletActivitySum$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.WalletActivitySum>
{

    /**
     * A public static CREATOR is how Android rebuilds this wrapper; read starts from an empty
     * identity map every time.
     */
    public static final Parcelable.Creator<WalletActivitySum$$Parcelable> CREATOR = new Parcelable.Creator<WalletActivitySum$$Parcelable>() {


        @Override
        public WalletActivitySum$$Parcelable createFromParcel(Parcel parcel) {
            return new WalletActivitySum$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WalletActivitySum$$Parcelable[] newArray(int size) {
            return new WalletActivitySum$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.WalletActivitySum walletActivitySum$$0;

    /**
     * getParcel returns this same reference, not a copy.
     */
    public WalletActivitySum$$Parcelable(com.dorroria.dorroria.models.WalletActivitySum walletActivitySum$$2) {
        walletActivitySum$$0 = walletActivitySum$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Starting from an empty map matches createFromParcel, which also starts empty, so the
        // keys agree.
        write(walletActivitySum$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.WalletActivitySum walletActivitySum$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(walletActivitySum$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(walletActivitySum$$1));
        // A null aId is written as -1 with no long; otherwise 1 is written, then the value, so aId
        // 7 becomes 1, 7.
        if (walletActivitySum$$1 .aId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(walletActivitySum$$1 .aId.longValue());
        }
        parcel$$1 .writeString(walletActivitySum$$1 .aName);
        // The Date is written whole by serialization rather than as milliseconds.
        parcel$$1 .writeSerializable(walletActivitySum$$1 .createDT);
        if (walletActivitySum$$1 .totalAmount == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(walletActivitySum$$1 .totalAmount.longValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.WalletActivitySum getParcel() {
        return walletActivitySum$$0;
    }

    public static com.dorroria.dorroria.models.WalletActivitySum read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.WalletActivitySum walletActivitySum$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A key found in the map returns the existing object and reads nothing more; a reserved
        // one means a loop and throws.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.WalletActivitySum) identityMap$$1 .get(identity$$1));
        }
        // The object is registered under a reserved key while its fields are filled, then under
        // the parcel's key at the end.
        int key$$0 = identityMap$$1 .reserve();
        walletActivitySum$$3 = new com.dorroria.dorroria.models.WalletActivitySum();
        identityMap$$1 .put(key$$0, walletActivitySum$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        walletActivitySum$$3 .aId = long$$1;
        walletActivitySum$$3 .aName = parcel$$2 .readString();
        walletActivitySum$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        Long long$$2;
        // totalAmount is the last item in the parcel; a marker below zero leaves it null rather
        // than zero.
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        walletActivitySum$$3 .totalAmount = long$$2;
        identityMap$$1 .put(identity$$1, walletActivitySum$$3);
        return walletActivitySum$$3;
    }

}
