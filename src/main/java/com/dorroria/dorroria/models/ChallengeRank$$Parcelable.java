/*
 * Lets a ChallengeRank be written to and rebuilt from an Android Parcel. The constructor wraps an
 * instance and writeToParcel hands it to the static write; CREATOR rebuilds it through the static
 * read, and getParcel then exposes the result. write and read share an IdentityCollection, so an
 * instance already seen in the same pass is sent as its key alone and comes back as the same
 * object.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ChallengeRank. The parcel carries the identity key, then rank, userName,
 * slogan, imageURL, score, chTotal, chSuccess; read must follow write exactly.
 */
public class ChallengeRank$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ChallengeRank>
{

    /**
     * Android calls createFromParcel to rebuild the wrapper, and each call starts a fresh
     * IdentityCollection, so instance sharing only holds within one top-level read.
     */
    public static final Parcelable.Creator<ChallengeRank$$Parcelable> CREATOR = new Parcelable.Creator<ChallengeRank$$Parcelable>() {


        @Override
        public ChallengeRank$$Parcelable createFromParcel(Parcel parcel) {
            return new ChallengeRank$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChallengeRank$$Parcelable[] newArray(int size) {
            return new ChallengeRank$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The instance this wrapper carries, returned unchanged by getParcel.
     */
    private com.dorroria.dorroria.models.ChallengeRank challengeRank$$0;

    public ChallengeRank$$Parcelable(com.dorroria.dorroria.models.ChallengeRank challengeRank$$2) {
        challengeRank$$0 = challengeRank$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(challengeRank$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If getKey finds the instance already registered in this pass, only that int is written and
     * the fields are skipped; otherwise put registers it and its new key goes out ahead of the
     * fields.
     */
    public static void write(com.dorroria.dorroria.models.ChallengeRank challengeRank$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(challengeRank$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(challengeRank$$1));
        // Each nullable Long is written as a flag int, -1 for null or 1 for present, followed by
        // the long only when present; rank 3 with a null score gives 1 then 3L for rank, and a
        // lone -1 for score.
        if (challengeRank$$1 .rank == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(challengeRank$$1 .rank.longValue());
        }
        parcel$$1 .writeString(challengeRank$$1 .userName);
        parcel$$1 .writeString(challengeRank$$1 .slogan);
        parcel$$1 .writeString(challengeRank$$1 .imageURL);
        if (challengeRank$$1 .score == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(challengeRank$$1 .score.longValue());
        }
        if (challengeRank$$1 .chTotal == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(challengeRank$$1 .chTotal.longValue());
        }
        if (challengeRank$$1 .chSuccess == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(challengeRank$$1 .chSuccess.longValue());
        }
    }

    @Override
    public int describeContents() {
        // 0 tells Android the contents hold no file descriptors or other special objects.
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.ChallengeRank getParcel() {
        return challengeRank$$0;
    }

    /**
     * A key already bound to a finished object returns that same instance. A key that is only
     * reserved means its object is still being built, so read throws rather than return a
     * half-filled object.
     */
    public static com.dorroria.dorroria.models.ChallengeRank read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.ChallengeRank challengeRank$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.ChallengeRank) identityMap$$1 .get(identity$$1));
        }
        // The new instance is registered under a reserved key before its fields are read, and it
        // is mapped to the parcel's own key only at the end, once every field is set.
        int key$$0 = identityMap$$1 .reserve();
        challengeRank$$3 = new com.dorroria.dorroria.models.ChallengeRank();
        identityMap$$1 .put(key$$0, challengeRank$$3);
        Long long$$1;
        // Any negative flag means null, matching the -1 that write emits; otherwise the long
        // follows.
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        challengeRank$$3 .rank = long$$1;
        challengeRank$$3 .userName = parcel$$2 .readString();
        challengeRank$$3 .slogan = parcel$$2 .readString();
        challengeRank$$3 .imageURL = parcel$$2 .readString();
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        challengeRank$$3 .score = long$$2;
        Long long$$3;
        if (parcel$$2 .readInt() < 0) {
            long$$3 = null;
        } else {
            long$$3 = parcel$$2 .readLong();
        }
        challengeRank$$3 .chTotal = long$$3;
        Long long$$4;
        if (parcel$$2 .readInt() < 0) {
            long$$4 = null;
        } else {
            long$$4 = parcel$$2 .readLong();
        }
        challengeRank$$3 .chSuccess = long$$4;
        // Binds the parcel's key to the finished object, so later references to the same key in
        // this read return it.
        identityMap$$1 .put(identity$$1, challengeRank$$3);
        return challengeRank$$3;
    }

}
