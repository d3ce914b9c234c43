/*
 * Converts an ActNoticeDB between its object form and an Android Parcel with the Parceler library.
 * writeToParcel and the CREATOR each open a new IdentityCollection and call the static write and
 * read. Those two methods must walk the ten fields in the same order and with the same encodings.
 * An int identity key comes before the fields; if one instance appears twice under the same
 * collection, the second time writes only the key, and read hands back the notice it already
 * built.
 */
package com.dorroria.dorroria.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ActNoticeDB$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ActNoticeDB>
{

    /**
     * The wrapped entity is kept by reference and returned unchanged by getParcel.
     */
    private com.dorroria.dorroria.models.ActNoticeDB actNoticeDB$$0;
    public final static Parcelable.Creator<ActNoticeDB$$Parcelable> CREATOR = new Creator<ActNoticeDB$$Parcelable>() {


        public ActNoticeDB$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            // Each rebuild begins with an empty identity collection, so keys only match within
            // this one parcel.
            return new ActNoticeDB$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public ActNoticeDB$$Parcelable[] newArray(int size) {
            return new ActNoticeDB$$Parcelable[size] ;
        }

    }
    ;

    public ActNoticeDB$$Parcelable(com.dorroria.dorroria.models.ActNoticeDB actNoticeDB$$2) {
        actNoticeDB$$0 = actNoticeDB$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        write(actNoticeDB$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Field order below is the wire format for ActNoticeDB and must match read exactly.
     */
    public static void write(com.dorroria.dorroria.models.ActNoticeDB actNoticeDB$$1, android.os.Parcel parcel$$4, int flags, IdentityCollection identityMap) {
        // -1 means this notice has not yet been written through this collection.
        int identity = identityMap.getKey(actNoticeDB$$1);
        if (identity != -1) {
            parcel$$4 .writeInt(identity);
            return;
        }
        // put assigns and returns a new key; writing it first lets read file the rebuilt notice
        // under the same number.
        parcel$$4 .writeInt(identityMap.put(actNoticeDB$$1));
        // Null boxed values are flagged with -1; present values are flagged with 1 and followed by
        // the value. Booleans travel as an int 1 or 0.
        if (actNoticeDB$$1.id == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeLong(actNoticeDB$$1.id);
        }
        if (actNoticeDB$$1.type == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(actNoticeDB$$1.type);
        }
        parcel$$4 .writeString(actNoticeDB$$1.header);
        parcel$$4 .writeString(actNoticeDB$$1.content);
        parcel$$4 .writeString(actNoticeDB$$1.imageURL);
        // The Dates go through Java serialization, so a null date needs no flag; read casts the
        // result back to Date.
        parcel$$4 .writeSerializable(actNoticeDB$$1.createDT);
        parcel$$4 .writeSerializable(actNoticeDB$$1.validDT);
        if (actNoticeDB$$1.enable == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            // Worked example: enable true writes the ints 1, 1; false writes 1, 0; null writes
            // only -1.
            parcel$$4 .writeInt(actNoticeDB$$1.enable ? 1 : 0);
        }
        if (actNoticeDB$$1.preview == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(actNoticeDB$$1.preview ? 1 : 0);
        }
        if (actNoticeDB$$1.read == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(actNoticeDB$$1.read ? 1 : 0);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.ActNoticeDB getParcel() {
        return actNoticeDB$$0;
    }

    /**
     * Reads the same sequence write emits: id, type, header, content, imageURL, createDT,
     * validDT, enable, preview, read.
     */
    public static com.dorroria.dorroria.models.ActNoticeDB read(android.os.Parcel parcel$$5, IdentityCollection identityMap) {
        com.dorroria.dorroria.models.ActNoticeDB actNoticeDB$$4;
        // This first int is the identity key that write emitted ahead of the fields.
        int identity = parcel$$5 .readInt();
        // A known key returns the existing notice; a key still reserved cannot be resolved, so
        // reading fails rather than returning a half-built object.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.ActNoticeDB) identityMap.get(identity));
        }
        // The empty notice is registered under a reserved key before its fields are read.
        int key = identityMap.reserve();
        com.dorroria.dorroria.models.ActNoticeDB actNoticeDB$$5 = new com.dorroria.dorroria.models.ActNoticeDB();
        identityMap.put(key, actNoticeDB$$5);
        Long id$$0 = null;
        // Only a negative flag means null. After a present flag the value must be consumed, or
        // every later field shifts. For example, the ints 1 then long 42 give id 42.
        if (parcel$$5 .readInt() >= 0) {
            id$$0 = parcel$$5 .readLong();
        }
        actNoticeDB$$5.id = id$$0;
        Integer type$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            type$$0 = parcel$$5 .readInt();
        }
        actNoticeDB$$5.type = type$$0;
        actNoticeDB$$5.header = parcel$$5 .readString();
        actNoticeDB$$5.content = parcel$$5 .readString();
        actNoticeDB$$5.imageURL = parcel$$5 .readString();
        actNoticeDB$$5.createDT = ((java.util.Date) parcel$$5 .readSerializable());
        actNoticeDB$$5.validDT = ((java.util.Date) parcel$$5 .readSerializable());
        Boolean enable$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            // Only a stored 1 becomes true; any other value after a present flag reads as false.
            enable$$0 = (parcel$$5 .readInt() == 1);
        }
        actNoticeDB$$5.enable = enable$$0;
        Boolean preview$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            preview$$0 = (parcel$$5 .readInt() == 1);
        }
        actNoticeDB$$5.preview = preview$$0;
        Boolean read$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            read$$0 = (parcel$$5 .readInt() == 1);
        }
        actNoticeDB$$5.read = read$$0;
        actNoticeDB$$4 = actNoticeDB$$5;
        // The notice is mapped under the parcel's identity key, so a repeat of that key later in
        // the same read returns this instance.
        identityMap.put(identity, actNoticeDB$$4);
        return actNoticeDB$$4;
    }

}
