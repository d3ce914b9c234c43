/*
 * Flattens a UserProfile into an Android Parcel and rebuilds it, so a profile can be passed
 * wherever Android expects a Parcelable. The static write and read methods hold the whole format:
 * a leading identity key, then each field in one fixed order. Nested VFConfig, ToolTxn and Wallet
 * objects are handed to their own wrapper classes along with the same IdentityCollection. That
 * shared collection lets one object reached twice be written once and read back as one instance.
 * writeToParcel and CREATOR are the Android entry points, and each starts a new collection for a
 * top-level transfer.
 */
package com.dorroria.dorroria.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserProfile$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.UserProfile>
{

    /**
     * The wrapped profile, held by reference rather than copied, and returned as is by getParcel.
     */
    private com.dorroria.dorroria.models.UserProfile userProfile$$0;
    /**
     * Android finds this static field by name to rebuild the wrapper; createFromParcel reads with
     * a fresh IdentityCollection, so keys never carry over between separate parcels.
     */
    public final static Parcelable.Creator<UserProfile$$Parcelable> CREATOR = new Creator<UserProfile$$Parcelable>() {


        public UserProfile$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new UserProfile$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public UserProfile$$Parcelable[] newArray(int size) {
            return new UserProfile$$Parcelable[size] ;
        }

    }
    ;

    public UserProfile$$Parcelable(com.dorroria.dorroria.models.UserProfile userProfile$$2) {
        userProfile$$0 = userProfile$$2;
    }

    /**
     * Starts a new IdentityCollection on each call, so repeated objects are only recognised inside
     * this one profile's object graph.
     */
    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        write(userProfile$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. If the collection already knows this profile, only that key
     * is written and the method returns, which keeps a shared or cyclic reference from being
     * written twice or looping forever. Otherwise the key from put is written and the fields
     * follow. Read must consume them in exactly this order, so any field added, removed or moved
     * here needs the same change in read.
     */
    public static void write(com.dorroria.dorroria.models.UserProfile userProfile$$1, android.os.Parcel parcel$$4, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(userProfile$$1);
        if (identity != -1) {
            parcel$$4 .writeInt(identity);
            return;
        }
        parcel$$4 .writeInt(identityMap.put(userProfile$$1));
        // Boxed numbers carry a flag int: -1 for null, or 1 followed by the value. For example
        // chSuccess = 7 writes 1 then 7L, while a null chSuccess writes only -1.
        if (userProfile$$1.chSuccess == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.chSuccess);
        }
        // fType is a primitive int and cannot be null, so it is written with no flag. Strings also
        // need no flag because Parcel.writeString records null itself.
        parcel$$4 .writeInt(userProfile$$1.fType);
        parcel$$4 .writeString(userProfile$$1.referCode);
        if (userProfile$$1.incon == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(userProfile$$1.incon);
        }
        if (userProfile$$1.chTotal == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.chTotal);
        }
        // Dates go through Java serialization instead of a flag and a long.
        parcel$$4 .writeSerializable(userProfile$$1.createDT);
        // Lists write their size, or -1 for null, then each element through its own wrapper with
        // the shared identity map. A list of two configs writes 2 and then two element records; an
        // empty list writes 0 and reads back as an empty list, not null.
        if (userProfile$$1.vfConfigs == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(userProfile$$1 .vfConfigs.size());
            for (com.dorroria.dorroria.models.VFConfig vfConfigs$$0 : userProfile$$1 .vfConfigs) {
                VFConfig$$Parcelable.write(vfConfigs$$0, parcel$$4, flags, identityMap);
            }
        }
        parcel$$4 .writeSerializable(userProfile$$1.goldModifyDT);
        parcel$$4 .writeString(userProfile$$1.password);
        parcel$$4 .writeString(userProfile$$1.school);
        parcel$$4 .writeString(userProfile$$1.imageURL);
        parcel$$4 .writeSerializable(userProfile$$1.modifyDT);
        if (userProfile$$1.id == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.id);
        }
        if (userProfile$$1.referBy == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.referBy);
        }
        parcel$$4 .writeString(userProfile$$1.vfId);
        parcel$$4 .writeString(userProfile$$1.vCode);
        parcel$$4 .writeString(userProfile$$1.email);
        if (userProfile$$1.toolTxns == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(userProfile$$1 .toolTxns.size());
            for (com.dorroria.dorroria.models.ToolTxn toolTxns$$0 : userProfile$$1 .toolTxns) {
                ToolTxn$$Parcelable.write(toolTxns$$0, parcel$$4, flags, identityMap);
            }
        }
        if (userProfile$$1.fId == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.fId);
        }
        parcel$$4 .writeString(userProfile$$1.address);
        if (userProfile$$1.goldScore == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.goldScore);
        }
        // The wallet is delegated whole to its wrapper, which writes its own identity key and
        // fields; a Wallet already seen in this graph is written as just its key.
        Wallet$$Parcelable.write(userProfile$$1.wallet, parcel$$4, flags, identityMap);
        if (userProfile$$1.silverScore == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.silverScore);
        }
        parcel$$4 .writeString(userProfile$$1.sessionId);
        if (userProfile$$1.cpTotal == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.cpTotal);
        }
        parcel$$4 .writeSerializable(userProfile$$1.silverModifyDT);
        if (userProfile$$1.wId == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.wId);
        }
        parcel$$4 .writeSerializable(userProfile$$1.silverCreateDT);
        parcel$$4 .writeString(userProfile$$1.phone);
        parcel$$4 .writeString(userProfile$$1.grade);
        parcel$$4 .writeString(userProfile$$1.name);
        parcel$$4 .writeSerializable(userProfile$$1.goldCreateDT);
        parcel$$4 .writeString(userProfile$$1.slogan);
        if (userProfile$$1.cpSuccess == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(userProfile$$1.cpSuccess);
        }
        parcel$$4 .writeInt(userProfile$$1.status);
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.UserProfile getParcel() {
        return userProfile$$0;
    }

    /**
     * Mirrors write. An identity already in the collection means the profile was read earlier in
     * this graph, so that same instance is returned; if the key is only reserved, its object is
     * still being built and the read throws ParcelerRuntimeException. Otherwise a key is reserved
     * and filled with a new empty UserProfile before any field is read, so nested records that
     * point back to this profile get this instance.
     */
    public static com.dorroria.dorroria.models.UserProfile read(android.os.Parcel parcel$$5, IdentityCollection identityMap) {
        com.dorroria.dorroria.models.UserProfile userProfile$$4;
        int identity = parcel$$5 .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.UserProfile) identityMap.get(identity));
        }
        int key = identityMap.reserve();
        com.dorroria.dorroria.models.UserProfile userProfile$$5 = new com.dorroria.dorroria.models.UserProfile();
        identityMap.put(key, userProfile$$5);
        Long chSuccess$$0 = null;
        // A negative flag means the writer stored null and no value follows; reading a long here
        // anyway would shift every later field.
        if (parcel$$5 .readInt() < 0) {
            chSuccess$$0 = null;
        } else {
            chSuccess$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.chSuccess = chSuccess$$0;
        userProfile$$5.fType = parcel$$5 .readInt();
        userProfile$$5.referCode = parcel$$5 .readString();
        Integer incon$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            incon$$0 = null;
        } else {
            incon$$0 = parcel$$5 .readInt();
        }
        userProfile$$5.incon = incon$$0;
        Long chTotal$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            chTotal$$0 = null;
        } else {
            chTotal$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.chTotal = chTotal$$0;
        userProfile$$5.createDT = ((java.util.Date) parcel$$5 .readSerializable());
        java.util.List<com.dorroria.dorroria.models.VFConfig> vfConfigs$$1 = null;
        // The count read here sets both the list's capacity and how many element records are
        // consumed; a negative count restores null.
        int vfConfigs$$2 = parcel$$5 .readInt();
        if (vfConfigs$$2 < 0) {
            vfConfigs$$1 = null;
        } else {
            vfConfigs$$1 = new java.util.ArrayList<com.dorroria.dorroria.models.VFConfig>(vfConfigs$$2);
            for (int i$$0 = 0; i$$0 < vfConfigs$$2; i$$0++) {
                com.dorroria.dorroria.models.VFConfig vfConfigs$$0 = VFConfig$$Parcelable.read(parcel$$5, identityMap);
                vfConfigs$$1 .add(vfConfigs$$0);
            }
        }
        userProfile$$5.vfConfigs = vfConfigs$$1;
        userProfile$$5.goldModifyDT = ((java.util.Date) parcel$$5 .readSerializable());
        userProfile$$5.password = parcel$$5 .readString();
        userProfile$$5.school = parcel$$5 .readString();
        userProfile$$5.imageURL = parcel$$5 .readString();
        userProfile$$5.modifyDT = ((java.util.Date) parcel$$5 .readSerializable());
        Long id$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            id$$0 = null;
        } else {
            id$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.id = id$$0;
        Long referBy$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            referBy$$0 = null;
        } else {
            referBy$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.referBy = referBy$$0;
        userProfile$$5.vfId = parcel$$5 .readString();
        userProfile$$5.vCode = parcel$$5 .readString();
        userProfile$$5.email = parcel$$5 .readString();
        java.util.List<com.dorroria.dorroria.models.ToolTxn> toolTxns$$1 = null;
        int toolTxns$$2 = parcel$$5 .readInt();
        if (toolTxns$$2 < 0) {
            toolTxns$$1 = null;
        } else {
            toolTxns$$1 = new java.util.ArrayList<com.dorroria.dorroria.models.ToolTxn>(toolTxns$$2);
            for (int i$$1 = 0; i$$1 < toolTxns$$2; i$$1++) {
                com.dorroria.dorroria.models.ToolTxn toolTxns$$0 = ToolTxn$$Parcelable.read(parcel$$5, identityMap);
                toolTxns$$1 .add(toolTxns$$0);
            }
        }
        userProfile$$5.toolTxns = toolTxns$$1;
        Long fId$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            fId$$0 = null;
        } else {
            fId$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.fId = fId$$0;
        userProfile$$5.address = parcel$$5 .readString();
        Long goldScore$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            goldScore$$0 = null;
        } else {
            goldScore$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.goldScore = goldScore$$0;
        com.dorroria.dorroria.models.Wallet wallet$$1;
        // Consumes the wallet's record, which may be only a key pointing at a Wallet read earlier.
        wallet$$1 = Wallet$$Parcelable.read(parcel$$5, identityMap);
        userProfile$$5.wallet = wallet$$1;
        Long silverScore$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            silverScore$$0 = null;
        } else {
            silverScore$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.silverScore = silverScore$$0;
        userProfile$$5.sessionId = parcel$$5 .readString();
        Long cpTotal$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            cpTotal$$0 = null;
        } else {
            cpTotal$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.cpTotal = cpTotal$$0;
        userProfile$$5.silverModifyDT = ((java.util.Date) parcel$$5 .readSerializable());
        Long wId$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            wId$$0 = null;
        } else {
            wId$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.wId = wId$$0;
        userProfile$$5.silverCreateDT = ((java.util.Date) parcel$$5 .readSerializable());
        userProfile$$5.phone = parcel$$5 .readString();
        userProfile$$5.grade = parcel$$5 .readString();
        userProfile$$5.name = parcel$$5 .readString();
        userProfile$$5.goldCreateDT = ((java.util.Date) parcel$$5 .readSerializable());
        userProfile$$5.slogan = parcel$$5 .readString();
        Long cpSuccess$$0 = null;
        if (parcel$$5 .readInt() < 0) {
            cpSuccess$$0 = null;
        } else {
            cpSuccess$$0 = parcel$$5 .readLong();
        }
        userProfile$$5.cpSuccess = cpSuccess$$0;
        userProfile$$5.status = parcel$$5 .readInt();
        userProfile$$4 = userProfile$$5;
        // Records the finished profile under the key read from the parcel, so later references to
        // that key in the same read resolve to it.
        identityMap.put(identity, userProfile$$4);
        return userProfile$$4;
    }

}
