/*
 * Flattens a Wallet into an Android Parcel and rebuilds it. It is used on its own through
 * writeToParcel and CREATOR, or nested inside a UserProfile record through the static write and
 * read. Each record starts with an identity key from the IdentityCollection passed in, so a Wallet
 * met twice in one graph is written once and afterwards only by key. The nullable Long fields put
 * a flag int before the value, and the Date fields use Java serialization.
 */
package com.dorroria.dorroria.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Wallet$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Wallet>
{

    /**
     * The wrapped Wallet, kept by reference and returned by getParcel.
     */
    private com.dorroria.dorroria.models.Wallet wallet$$0;
    public final static Parcelable.Creator<Wallet$$Parcelable> CREATOR = new Creator<Wallet$$Parcelable>() {


        public Wallet$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            // Each top-level read gets a fresh IdentityCollection, so keys from one parcel never
            // resolve against another.
            return new Wallet$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public Wallet$$Parcelable[] newArray(int size) {
            return new Wallet$$Parcelable[size] ;
        }

    }
    ;

    public Wallet$$Parcelable(com.dorroria.dorroria.models.Wallet wallet$$2) {
        wallet$$0 = wallet$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        write(wallet$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Field order here defines the format and must match read exactly. For example gold = 50
     * writes 1 then 50L, a null gold writes only -1, and the next value written is goldLastUpdate.
     */
    public static void write(com.dorroria.dorroria.models.Wallet wallet$$1, android.os.Parcel parcel$$4, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(wallet$$1);
        if (identity != -1) {
            parcel$$4 .writeInt(identity);
            return;
        }
        // put assigns the next key to a Wallet not seen before; read later uses that key to tell
        // this record apart from a back-reference.
        parcel$$4 .writeInt(identityMap.put(wallet$$1));
        if (wallet$$1.gold == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(wallet$$1.gold);
        }
        parcel$$4 .writeSerializable(wallet$$1.goldLastUpdate);
        parcel$$4 .writeSerializable(wallet$$1.silverCreateDT);
        if (wallet$$1.pAward == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(wallet$$1.pAward);
        }
        parcel$$4 .writeSerializable(wallet$$1.goldCreateDT);
        if (wallet$$1.silver == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(wallet$$1.silver);
        }
        parcel$$4 .writeSerializable(wallet$$1.pAwardCreateDT);
        if (wallet$$1.id == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(wallet$$1.id);
        }
        parcel$$4 .writeSerializable(wallet$$1.pAwardLastUpdate);
        parcel$$4 .writeSerializable(wallet$$1.silverLastUpdate);
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.Wallet getParcel() {
        return wallet$$0;
    }

    /**
     * Returns the earlier instance for a known key, and throws if the key is reserved but the
     * object is unfinished. A new Wallet is registered under a reserved key before its fields are
     * read, then under the key read from the parcel once it is complete.
     */
    public static com.dorroria.dorroria.models.Wallet read(android.os.Parcel parcel$$5, IdentityCollection identityMap) {
        com.dorroria.dorroria.models.Wallet wallet$$4;
        int identity = parcel$$5 .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Wallet) identityMap.get(identity));
        }
        int key = identityMap.reserve();
        com.dorroria.dorroria.models.Wallet wallet$$5 = new com.dorroria.dorroria.models.Wallet();
        identityMap.put(key, wallet$$5);
        Long gold$$0 = null;
        // A negative flag means null and no long follows; reading one anyway would misalign
        // goldLastUpdate and every later field.
        if (parcel$$5 .readInt() < 0) {
            gold$$0 = null;
        } else {
            gold$$0 = parcel$$5 .readLong();
        }
        wallet$$5.gold = gold$$0;
        wallet$$5.goldLastUpdate = ((java.util.Date) parcel$$5 .readSerializable());
        wallet$$5.silverCreateDT = ((java.util.Date) parcel$$5 .readSerializable());
        Long pAward$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            pAward$$0 = null;
        } else {
            pAward$$0 = parcel$$5 .readLong();
        }
        wallet$$5.pAward = pAward$$0;
        wallet$$5.goldCreateDT = ((java.util.Date) parcel$$5 .readSerializable());
        Long silver$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            silver$$0 = null;
        } else {
            silver$$0 = parcel$$5 .readLong();
        }
        wallet$$5.silver = silver$$0;
        wallet$$5.pAwardCreateDT = ((java.util.Date) parcel$$5 .readSerializable());
        Long id$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            id$$0 = null;
        } else {
            id$$0 = parcel$$5 .readLong();
        }
        wallet$$5.id = id$$0;
        wallet$$5.pAwardLastUpdate = ((java.util.Date) parcel$$5 .readSerializable());
        wallet$$5.silverLastUpdate = ((java.util.Date) parcel$$5 .readSerializable());
        wallet$$4 = wallet$$5;
        identityMap.put(identity, wallet$$4);
        return wallet$$4;
    }

}
