/*
 * Lets a ProfileButtonInfo travel through an Android Parcel by writing and reading its fields in
 * one fixed order. The static write and read methods share an IdentityCollection. When write meets
 * an object it has already emitted, it writes only that object's identity number, and read maps
 * the number back to the instance it already built. writeToParcel and CREATOR each start a fresh
 * collection, so this sharing lasts for one top-level parcel operation. The parcel holds no field
 * names, so the order of steps in write must match read exactly.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProfileButtonInfo$$Parcelable
implements Parcelable, ParcelWrapper<ProfileButtonInfo>
{
    /**
     * Android rebuilds wrappers through this creator: createFromParcel reads the model with a new
     * identity map and wraps it, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ProfileButtonInfo$$Parcelable> CREATOR = new Parcelable.Creator<ProfileButtonInfo$$Parcelable>()
    {
        @Override
        public ProfileButtonInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ProfileButtonInfo$$Parcelable(ProfileButtonInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ProfileButtonInfo$$Parcelable[] newArray(int size)
        {
            return new ProfileButtonInfo$$Parcelable[size];
        }
    };

    private ProfileButtonInfo profileButtonInfo$$0;

    public ProfileButtonInfo$$Parcelable(ProfileButtonInfo profileButtonInfo)
    {
        this.profileButtonInfo$$0 = profileButtonInfo;
    }

    // Nullable Long fields are preceded by a marker: -1 for null, 1 when a value follows.
    public static void write(ProfileButtonInfo profileButtonInfo, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // A model that is already in the map is written as its identity number alone, so a
        // repeated reference costs one int and read returns the same instance.
        int identity = identityMap.getKey(profileButtonInfo);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // The int returned by put is written before the fields as this object's identity. Example:
        // a chSuccess of 7 then writes the int 1 and the long 7, while a null chSuccess writes
        // only -1.
        parcel.writeInt(identityMap.put(profileButtonInfo));
        if (profileButtonInfo.chSuccess == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(profileButtonInfo.chSuccess);
        }
        // Primitive fields carry no marker; if any write here moves, the matching read must move
        // with it.
        parcel.writeInt(profileButtonInfo.count);
        if (profileButtonInfo.chTotal == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(profileButtonInfo.chTotal);
        }
        parcel.writeString(profileButtonInfo.userName);
        if (profileButtonInfo.cpTotal == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(profileButtonInfo.cpTotal);
        }
        parcel.writeLong(profileButtonInfo.userId);
        parcel.writeInt(profileButtonInfo.tools);
        parcel.writeInt(profileButtonInfo.score);
        parcel.writeString(profileButtonInfo.imageURL);
        parcel.writeInt(profileButtonInfo.rank);
        parcel.writeLong(profileButtonInfo.time);
        parcel.writeString(profileButtonInfo.slogan);
        if (profileButtonInfo.cpSuccess == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            parcel.writeLong(profileButtonInfo.cpSuccess);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ProfileButtonInfo getParcel()
    {
        return this.profileButtonInfo$$0;
    }

    public static ProfileButtonInfo read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        ProfileButtonInfo result;
        // A known identity returns the shared instance. A reserved identity means that object is
        // still being filled, so read throws instead of returning it half built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (ProfileButtonInfo) identityMap.get(identity);
        }
        else
        {
            // The blank instance is stored under a reservation before any field is read, then
            // stored again under the parcel's identity once it is complete.
            int reservation = identityMap.reserve();
            ProfileButtonInfo profileButtonInfo = new ProfileButtonInfo();
            identityMap.put(reservation, profileButtonInfo);
            // Any negative marker gives null and skips the long; otherwise the next long is read
            // and boxed.
            profileButtonInfo.chSuccess = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            profileButtonInfo.count = parcel.readInt();
            profileButtonInfo.chTotal = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            profileButtonInfo.userName = parcel.readString();
            profileButtonInfo.cpTotal = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            profileButtonInfo.userId = parcel.readLong();
            profileButtonInfo.tools = parcel.readInt();
            profileButtonInfo.score = parcel.readInt();
            profileButtonInfo.imageURL = parcel.readString();
            profileButtonInfo.rank = parcel.readInt();
            profileButtonInfo.time = parcel.readLong();
            profileButtonInfo.slogan = parcel.readString();
            profileButtonInfo.cpSuccess = parcel.readInt() < 0 ? null : (Long) parcel.readLong();
            result = profileButtonInfo;
            identityMap.put(identity, result);
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each call starts a new map, so identity numbers from one parcel write stay apart from
        // those of another.
        write(this.profileButtonInfo$$0, parcel, flags, new IdentityCollection());
    }
}
