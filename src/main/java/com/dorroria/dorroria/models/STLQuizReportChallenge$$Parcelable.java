/*
 * Lets an STLQuizReportChallenge travel through an Android Parcel using a fixed field order. The
 * static write and read methods share an IdentityCollection, so an object repeated within one
 * operation is written once and later referenced by its identity number. Nullable Longs carry a
 * marker int, booleans travel as 1 or 0, and strings are written as they are. writeToParcel and
 * CREATOR each start a fresh collection. Read order must mirror write order, because the stream
 * has no field names.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class STLQuizReportChallenge$$Parcelable
implements Parcelable, ParcelWrapper<STLQuizReportChallenge>
{
    /**
     * Android rebuilds wrappers through this creator: createFromParcel reads with a new identity
     * map and wraps the result, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<STLQuizReportChallenge$$Parcelable> CREATOR = new Parcelable.Creator<STLQuizReportChallenge$$Parcelable>()
    {
        @Override
        public STLQuizReportChallenge$$Parcelable createFromParcel(Parcel parcel)
        {
            return new STLQuizReportChallenge$$Parcelable(STLQuizReportChallenge$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public STLQuizReportChallenge$$Parcelable[] newArray(int size)
        {
            return new STLQuizReportChallenge$$Parcelable[size];
        }
    };

    private STLQuizReportChallenge sTLQuizReportChallenge$$0;

    public STLQuizReportChallenge$$Parcelable(STLQuizReportChallenge challenge)
    {
        this.sTLQuizReportChallenge$$0 = challenge;
    }

    // Nullable Long fields are preceded by a marker: -1 for null, 1 when a value follows.
    public static void write(STLQuizReportChallenge challenge, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // A challenge that was already written in this operation is emitted as its identity number
        // only, and read resolves that number to the same instance.
        int identity = identityMap.getKey(challenge);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // The identity from put is written before any field, and read takes it first to decide
        // between reuse and building.
        parcel.writeInt(identityMap.put(challenge));
        if (challenge.chSuccess == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.chSuccess);
        }
        // Strings need no marker because Parcel.writeString carries null itself.
        parcel.writeString(challenge.inviteId);
        if (challenge.totalTime == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.totalTime);
        }
        if (challenge.chTotal == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.chTotal);
        }
        parcel.writeString(challenge.userName);
        if (challenge.cpTotal == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.cpTotal);
        }
        // userId is a Long in this model, so unlike the primitive id in ProfileButtonInfo it also
        // gets a null marker.
        if (challenge.userId == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.userId);
        }
        // Booleans are written as ints. Example: isWin true writes 1, and read turns 1 back into
        // true; any other int reads as false.
        parcel.writeInt(challenge.isWin ? 1 : 0);
        parcel.writeInt(challenge.isHigh ? 1 : 0);
        parcel.writeString(challenge.imageURL);
        if (challenge.aId == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.aId);
        }
        parcel.writeString(challenge.slogan);
        if (challenge.sumPoint == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.sumPoint);
        }
        if (challenge.cpSuccess == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(challenge.cpSuccess);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public STLQuizReportChallenge getParcel()
    {
        return this.sTLQuizReportChallenge$$0;
    }

    public static STLQuizReportChallenge read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        STLQuizReportChallenge result;
        // A known identity returns the shared instance. A reserved one means that object is still
        // being built, so read throws rather than hand back a partial object.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (STLQuizReportChallenge) identityMap.get(identity);
        }
        else
        {
            // The blank challenge is stored under a reservation before its fields are read, which
            // lets the loop check above detect it while it is incomplete.
            int reservation = identityMap.reserve();
            STLQuizReportChallenge challenge = new STLQuizReportChallenge();
            identityMap.put(reservation, challenge);
            // A negative marker gives null without reading a long; otherwise the long that follows
            // is read and boxed.
            challenge.chSuccess = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.inviteId = parcel.readString();
            challenge.totalTime = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.chTotal = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.userName = parcel.readString();
            challenge.cpTotal = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.userId = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            // Only the value 1 restores true, matching the 1 or 0 that write emits.
            challenge.isWin = parcel.readInt() == 1;
            challenge.isHigh = parcel.readInt() == 1;
            challenge.imageURL = parcel.readString();
            challenge.aId = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.slogan = parcel.readString();
            challenge.sumPoint = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            challenge.cpSuccess = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            result = challenge;
            // After all fields are read, the object is also stored under the parcel's identity so
            // that later references in the stream reuse it.
            identityMap.put(identity, result);
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new map for each call keeps identity numbers from separate parcel writes apart.
        write(this.sTLQuizReportChallenge$$0, parcel, flags, new IdentityCollection());
    }
}
