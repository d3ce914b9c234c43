/*
 * Turns a TeamChallenge, including its list of users, into an Android Parcel and rebuilds it from
 * one. The Parcelable entry points each open a new IdentityCollection and pass it to the static
 * write and read. Those visit the key, coinType, topicId, inviteId, subjectId and then users in
 * that fixed order. The same collection is passed down to User$$Parcelable for each list element,
 * so identity tracking covers the whole object graph, not just the challenge.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TeamChallenge$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.TeamChallenge>
{

    /**
     * Android finds this field by name. Each parcel read starts with an empty IdentityCollection.
     */
    public static final Parcelable.Creator<TeamChallenge$$Parcelable> CREATOR = new Parcelable.Creator<TeamChallenge$$Parcelable>() {


        @Override
        public TeamChallenge$$Parcelable createFromParcel(Parcel parcel) {
            return new TeamChallenge$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TeamChallenge$$Parcelable[] newArray(int size) {
            return new TeamChallenge$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.TeamChallenge teamChallenge$$0;

    public TeamChallenge$$Parcelable(com.dorroria.dorroria.models.TeamChallenge teamChallenge$$2) {
        teamChallenge$$0 = teamChallenge$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(teamChallenge$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.TeamChallenge teamChallenge$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(teamChallenge$$1);
        // This challenge was already written in this pass, so only its key is emitted and no
        // fields follow.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(teamChallenge$$1));
        // Integer version of the null marker: -1 means null, otherwise 1 and then the int value.
        if (teamChallenge$$1 .coinType == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(teamChallenge$$1 .coinType.intValue());
        }
        if (teamChallenge$$1 .topicId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(teamChallenge$$1 .topicId.longValue());
        }
        parcel$$1 .writeString(teamChallenge$$1 .inviteId);
        if (teamChallenge$$1 .subjectId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(teamChallenge$$1 .subjectId.longValue());
        }
        // The list gets the same marker: -1 means null, otherwise its size followed by one user
        // record per element. An empty list writes 0, which keeps it apart from null.
        if (teamChallenge$$1 .users == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(teamChallenge$$1 .users.size());
            for (com.dorroria.dorroria.models.User user$$1 : teamChallenge$$1 .users) {
                // Passing the shared collection means a user that appears twice is written in full
                // once and as a bare key the second time. After reading, both list slots then hold
                // the same User instance.
                User$$Parcelable.write(user$$1, parcel$$1, flags$$0, identityMap$$0);
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.TeamChallenge getParcel() {
        return teamChallenge$$0;
    }

    public static com.dorroria.dorroria.models.TeamChallenge read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.TeamChallenge teamChallenge$$3;
        int identity$$1 = parcel$$2 .readInt();
        // An existing key is a back-reference. If the key is reserved but has no object yet, the
        // instance cannot be completed and an exception is thrown.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.TeamChallenge) identityMap$$1 .get(identity$$1));
        }
        // The new challenge is registered before its fields and users are read, so nested entries
        // that name it resolve to this object.
        int key$$0 = identityMap$$1 .reserve();
        teamChallenge$$3 = new com.dorroria.dorroria.models.TeamChallenge();
        identityMap$$1 .put(key$$0, teamChallenge$$3);
        Integer int$$0;
        if (parcel$$2 .readInt() < 0) {
            int$$0 = null;
        } else {
            int$$0 = parcel$$2 .readInt();
        }
        teamChallenge$$3 .coinType = int$$0;
        Long long$$0;
        if (parcel$$2 .readInt() < 0) {
            long$$0 = null;
        } else {
            long$$0 = parcel$$2 .readLong();
        }
        teamChallenge$$3 .topicId = long$$0;
        teamChallenge$$3 .inviteId = parcel$$2 .readString();
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        teamChallenge$$3 .subjectId = long$$1;
        ArrayList<User> listuser$$1;
        int int$$1 = parcel$$2 .readInt();
        // Any negative count restores null. A count of 0 restores an empty list.
        if (int$$1 < 0) {
            listuser$$1 = null;
        } else {
            // The list always comes back as an ArrayList, whatever List type was written. It is
            // presized to the count read.
            listuser$$1 = new ArrayList<User>(int$$1);
            for (int int$$2 = 0; (int$$2 <int$$1); int$$2 ++) {
                // Each user is read with the same collection, so a key-only entry resolves to a
                // user already read earlier in this pass.
                User user$$2 = User$$Parcelable.read(parcel$$2, identityMap$$1);
                listuser$$1 .add(user$$2);
            }
        }
        teamChallenge$$3 .users = listuser$$1;
        // The finished challenge is stored under the key from the parcel for later references.
        identityMap$$1 .put(identity$$1, teamChallenge$$3);
        return teamChallenge$$3;
    }

}
