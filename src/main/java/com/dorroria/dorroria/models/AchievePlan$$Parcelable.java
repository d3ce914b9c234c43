/*
 * Flattens an AchievePlan into an Android Parcel and rebuilds it, using the Parceler library's
 * identity scheme. writeToParcel and the CREATOR each start a new IdentityCollection and hand off
 * to the static write and read. Those two methods share one layout: an int identity key first,
 * then the fields. If the same instance turns up again under one collection, only its key is
 * written, and read returns the object it already built.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for AchievePlan. The parcel carries the identity key, then eId, name,
 * imageURL, reward; read must follow write exactly.
 */
public class AchievePlan$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.AchievePlan>
{

    public static final Parcelable.Creator<AchievePlan$$Parcelable> CREATOR = new Parcelable.Creator<AchievePlan$$Parcelable>() {


        @Override
        public AchievePlan$$Parcelable createFromParcel(Parcel parcel) {
            // Each rebuild starts from an empty identity collection, so keys from another parcel
            // can never match here.
            return new AchievePlan$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AchievePlan$$Parcelable[] newArray(int size) {
            return new AchievePlan$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The wrapped model is held by reference and handed back as-is by getParcel.
     */
    private com.dorroria.dorroria.models.AchievePlan achievePlan$$0;

    public AchievePlan$$Parcelable(com.dorroria.dorroria.models.AchievePlan achievePlan$$2) {
        achievePlan$$0 = achievePlan$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(achievePlan$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.AchievePlan achievePlan$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this instance has not yet gone through this collection; any other
        // value means it has, and only that key is written.
        int identity$$0 = identityMap$$0 .getKey(achievePlan$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // put assigns a new key, and the key goes first so read can register the rebuilt plan
        // under the same number.
        parcel$$1 .writeInt(identityMap$$0 .put(achievePlan$$1));
        // For a boxed number, a -1 flag stands for null and flag 1 is followed by the value. For
        // example, eId 5 writes 1 then 5L, and a null reward writes only -1.
        if (achievePlan$$1 .eId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(achievePlan$$1 .eId.longValue());
        }
        parcel$$1 .writeString(achievePlan$$1 .name);
        parcel$$1 .writeString(achievePlan$$1 .imageURL);
        if (achievePlan$$1 .reward == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(achievePlan$$1 .reward.intValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.AchievePlan getParcel() {
        return achievePlan$$0;
    }

    public static com.dorroria.dorroria.models.AchievePlan read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.AchievePlan achievePlan$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A key already in the collection returns the instance built earlier; a key still marked
        // reserved cannot be resolved, so reading stops with an exception.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.AchievePlan) identityMap$$1 .get(identity$$1));
        }
        // The empty plan is registered under a reserved key before any field is read.
        int key$$0 = identityMap$$1 .reserve();
        achievePlan$$3 = new com.dorroria.dorroria.models.AchievePlan();
        identityMap$$1 .put(key$$0, achievePlan$$3);
        Long long$$1;
        // Any negative flag means null, and write only ever emits -1 or 1. The value is read only
        // after a present flag; otherwise every later field would be read from the wrong position.
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        achievePlan$$3 .eId = long$$1;
        achievePlan$$3 .name = parcel$$2 .readString();
        achievePlan$$3 .imageURL = parcel$$2 .readString();
        Integer integer$$2;
        if (parcel$$2 .readInt() < 0) {
            integer$$2 = null;
        } else {
            integer$$2 = parcel$$2 .readInt();
        }
        achievePlan$$3 .reward = integer$$2;
        // The plan is mapped under the key taken from the parcel, so a later copy of that key in
        // the same read returns this object.
        identityMap$$1 .put(identity$$1, achievePlan$$3);
        return achievePlan$$3;
    }

}
