/*
 * Packs an AdminWallet into an Android Parcel and unpacks it with the Parceler library. Each
 * top-level writeToParcel or createFromParcel gets its own IdentityCollection. The static write
 * and read use it to tag the wallet with an int key, so a repeated reference is sent once and
 * restored as the same instance. After the key, each nullable number carries a -1 or 1 flag,
 * strings travel as Parcel strings, and createDT travels as a Serializable.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for AdminWallet. The parcel carries the identity key, then tId, activityName,
 * txnTypeName, rewardTypeName, rewardItemName, createDT, amount, status; read must follow write
 * exactly.
 */
public class AdminWallet$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.AdminWallet>
{

    public static final Parcelable.Creator<AdminWallet$$Parcelable> CREATOR = new Parcelable.Creator<AdminWallet$$Parcelable>() {


        @Override
        public AdminWallet$$Parcelable createFromParcel(Parcel parcel) {
            // Each rebuild starts with an empty identity collection, so only keys written in this
            // parcel can match.
            return new AdminWallet$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AdminWallet$$Parcelable[] newArray(int size) {
            return new AdminWallet$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The wrapped wallet is held by reference and returned unchanged by getParcel.
     */
    private com.dorroria.dorroria.models.AdminWallet adminWallet$$0;

    public AdminWallet$$Parcelable(com.dorroria.dorroria.models.AdminWallet adminWallet$$2) {
        adminWallet$$0 = adminWallet$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(adminWallet$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.AdminWallet adminWallet$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 means this wallet has not yet been written through this collection; any other key is
        // written alone in place of the fields.
        int identity$$0 = identityMap$$0 .getKey(adminWallet$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // put assigns a new key, and writing it first lets read register the rebuilt wallet under
        // the same number.
        parcel$$1 .writeInt(identityMap$$0 .put(adminWallet$$1));
        // Worked example: tId 7 writes flag 1 then 7L, while a null tId writes only -1.
        if (adminWallet$$1 .tId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(adminWallet$$1 .tId.longValue());
        }
        parcel$$1 .writeString(adminWallet$$1 .activityName);
        parcel$$1 .writeString(adminWallet$$1 .txnTypeName);
        parcel$$1 .writeString(adminWallet$$1 .rewardTypeName);
        parcel$$1 .writeString(adminWallet$$1 .rewardItemName);
        // A serialized Date can be null without a separate flag; read casts it back to Date.
        parcel$$1 .writeSerializable(adminWallet$$1 .createDT);
        // amount travels as a long and status as an int. read must use readLong and readInt in the
        // same places, because a width mismatch misaligns every field that follows.
        if (adminWallet$$1 .amount == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(adminWallet$$1 .amount.longValue());
        }
        if (adminWallet$$1 .status == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(adminWallet$$1 .status.intValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.AdminWallet getParcel() {
        return adminWallet$$0;
    }

    public static com.dorroria.dorroria.models.AdminWallet read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.AdminWallet adminWallet$$3;
        // The first int is the identity key that write placed ahead of the fields.
        int identity$$1 = parcel$$2 .readInt();
        // A known key returns the wallet already rebuilt; a key still marked reserved stops
        // reading with an exception.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.AdminWallet) identityMap$$1 .get(identity$$1));
        }
        // The empty wallet is registered under a reserved key before its fields are read.
        int key$$0 = identityMap$$1 .reserve();
        adminWallet$$3 = new com.dorroria.dorroria.models.AdminWallet();
        identityMap$$1 .put(key$$0, adminWallet$$3);
        Long long$$1;
        // A negative flag means null, and write only ever emits -1 or 1. The long is read only
        // after a present flag, keeping the fields that follow in position.
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        adminWallet$$3 .tId = long$$1;
        adminWallet$$3 .activityName = parcel$$2 .readString();
        adminWallet$$3 .txnTypeName = parcel$$2 .readString();
        adminWallet$$3 .rewardTypeName = parcel$$2 .readString();
        adminWallet$$3 .rewardItemName = parcel$$2 .readString();
        // createDT is read between the four strings and the amount flag, matching write's order.
        adminWallet$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        adminWallet$$3 .amount = long$$2;
        Integer integer$$3;
        if (parcel$$2 .readInt() < 0) {
            integer$$3 = null;
        } else {
            integer$$3 = parcel$$2 .readInt();
        }
        adminWallet$$3 .status = integer$$3;
        // The wallet is mapped under the key from the parcel, so a later copy of that key in the
        // same read returns this instance.
        identityMap$$1 .put(identity$$1, adminWallet$$3);
        return adminWallet$$3;
    }

}
