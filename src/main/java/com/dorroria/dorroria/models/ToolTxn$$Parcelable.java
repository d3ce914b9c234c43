/*
 * Converts a ToolTxn to and from an Android Parcel. The instance methods wrap one held object,
 * while the static write and read work against an identity map passed in, so nested callers can
 * share one map. Both Long fields use a presence marker ahead of their value.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ToolTxn. The parcel carries the identity key, then toolId, amount,
 * createDT; read must follow write exactly.
 */
public class ToolTxn$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ToolTxn>
{

    /**
     * This must stay public, static and named CREATOR for Android to rebuild the wrapper; it reads
     * with a new, empty identity map each time.
     */
    public static final Parcelable.Creator<ToolTxn$$Parcelable> CREATOR = new Parcelable.Creator<ToolTxn$$Parcelable>() {


        @Override
        public ToolTxn$$Parcelable createFromParcel(Parcel parcel) {
            return new ToolTxn$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ToolTxn$$Parcelable[] newArray(int size) {
            return new ToolTxn$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.ToolTxn toolTxn$$0;

    public ToolTxn$$Parcelable(com.dorroria.dorroria.models.ToolTxn toolTxn$$2) {
        toolTxn$$0 = toolTxn$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new map for each top-level write pairs with the new map in createFromParcel, so key
        // numbers line up on both sides.
        write(toolTxn$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.ToolTxn toolTxn$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(toolTxn$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(toolTxn$$1));
        // A null Long is sent as the int -1 alone, and a value as 1 followed by the long; for
        // example, toolId null and amount 5 give -1, then 1, 5.
        if (toolTxn$$1 .toolId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(toolTxn$$1 .toolId.longValue());
        }
        if (toolTxn$$1 .amount == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(toolTxn$$1 .amount.longValue());
        }
        parcel$$1 .writeSerializable(toolTxn$$1 .createDT);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.ToolTxn getParcel() {
        return toolTxn$$0;
    }

    public static com.dorroria.dorroria.models.ToolTxn read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.ToolTxn toolTxn$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A key seen earlier in this read returns the object already built for it, without
        // consuming any more of the parcel.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.ToolTxn) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        toolTxn$$3 = new com.dorroria.dorroria.models.ToolTxn();
        identityMap$$1 .put(key$$0, toolTxn$$3);
        Long long$$1;
        // Any negative marker means null and no long follows; reading a long here anyway would
        // shift every later field.
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        toolTxn$$3 .toolId = long$$1;
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        toolTxn$$3 .amount = long$$2;
        // createDT travels by Java serialization, so the cast back to Date holds only if write
        // sent a Date in this position.
        toolTxn$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        identityMap$$1 .put(identity$$1, toolTxn$$3);
        return toolTxn$$3;
    }

}
