/*
 * Moves a GetFSChallengeDTO through an Android Parcel. writeToParcel and CREATOR each start a new
 * IdentityCollection and hand off to the static write and read, which also accept a shared
 * collection. Each object gets an int key: its first occurrence writes the key and then its
 * fields, a repeat writes only the key, and read returns the instance already built for that key.
 * Prize and Quiz elements go through their own wrappers with the same collection.
 */
package com.dorroria.dorroria.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorroria.dorroria.models.Prize$$Parcelable;
import com.dorroria.dorroria.models.Quiz$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GetFSChallengeDTO. The parcel order is prizes, quizs, timePeriod; write
 * and read must keep it.
 */
public class GetFSChallengeDTO$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.dto.GetFSChallengeDTO>
{

    private com.dorroria.dorroria.dto.GetFSChallengeDTO getFSChallengeDTO$$0;
    /**
     * Each rebuild reads with a fresh IdentityCollection, so keys never carry over between
     * parcels.
     */
    public final static Parcelable.Creator<GetFSChallengeDTO$$Parcelable> CREATOR = new Creator<GetFSChallengeDTO$$Parcelable>() {


        public GetFSChallengeDTO$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new GetFSChallengeDTO$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public GetFSChallengeDTO$$Parcelable[] newArray(int size) {
            return new GetFSChallengeDTO$$Parcelable[size] ;
        }

    }
    ;

    public GetFSChallengeDTO$$Parcelable(com.dorroria.dorroria.dto.GetFSChallengeDTO getFSChallengeDTO$$2) {
        getFSChallengeDTO$$0 = getFSChallengeDTO$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        // One new collection per top-level write, so keys restart with each parcel.
        write(getFSChallengeDTO$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.dto.GetFSChallengeDTO getFSChallengeDTO$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for a DTO not yet written in this collection; any other key is written
        // alone and the fields are skipped.
        int identity$$0 = identityCollection$$0 .getKey(getFSChallengeDTO$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The new key is written before the fields so read can match this instance to later
            // repeats.
            parcel$$1 .writeInt(identityCollection$$0 .put(getFSChallengeDTO$$1));
            // Each list is written as its size, or -1 for null, followed by its elements.
            if (getFSChallengeDTO$$1 .prizes == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(getFSChallengeDTO$$1 .prizes.size());
                for (com.dorroria.dorroria.models.Prize prize$$0 : getFSChallengeDTO$$1 .prizes) {
                    Prize$$Parcelable.write(prize$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            if (getFSChallengeDTO$$1 .quizs == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(getFSChallengeDTO$$1 .quizs.size());
                for (com.dorroria.dorroria.models.Quiz quiz$$0 : getFSChallengeDTO$$1 .quizs) {
                    Quiz$$Parcelable.write(quiz$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            parcel$$1 .writeInt(getFSChallengeDTO$$1 .timePeriod);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.dto.GetFSChallengeDTO getParcel() {
        return getFSChallengeDTO$$0;
    }

    /**
     * Reads prizes, quizs and timePeriod in the same order that write used.
     */
    public static com.dorroria.dorroria.dto.GetFSChallengeDTO read(Parcel parcel$$4, IdentityCollection identityCollection$$1) {
        com.dorroria.dorroria.dto.GetFSChallengeDTO getFSChallengeDTO$$4;
        int identity$$1 = parcel$$4 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A reserved key means this DTO is still being built further up the stack, so read
            // stops with ParcelerRuntimeException.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A known key returns the instance read earlier in this parcel; no fields follow it.
            getFSChallengeDTO$$4 = ((com.dorroria.dorroria.dto.GetFSChallengeDTO) identityCollection$$1 .get(identity$$1));
        } else {
            int int$$2 = identityCollection$$1 .reserve();
            // The new DTO is entered in the collection before its fields are read.
            com.dorroria.dorroria.dto.GetFSChallengeDTO getFSChallengeDTO$$3 = new com.dorroria.dorroria.dto.GetFSChallengeDTO();
            identityCollection$$1 .put(int$$2, getFSChallengeDTO$$3);
            java.util.ArrayList<com.dorroria.dorroria.models.Prize> list$$0;
            // A negative size is the null marker from write and yields null, not an empty list; a
            // size of 2 reads exactly two Prize entries.
            int int$$3 = parcel$$4 .readInt();
            if (int$$3 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<com.dorroria.dorroria.models.Prize>(int$$3);
                for (int int$$4 = 0; (int$$4 <int$$3); int$$4 ++) {
                    list$$0 .add(Prize$$Parcelable.read(parcel$$4, identityCollection$$1));
                }
            }
            getFSChallengeDTO$$3 .prizes = list$$0;
            java.util.ArrayList<com.dorroria.dorroria.models.Quiz> list$$1;
            // Quizs must be read after prizes because write emitted them in that order.
            int int$$5 = parcel$$4 .readInt();
            if (int$$5 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.dorroria.dorroria.models.Quiz>(int$$5);
                for (int int$$6 = 0; (int$$6 <int$$5); int$$6 ++) {
                    list$$1 .add(Quiz$$Parcelable.read(parcel$$4, identityCollection$$1));
                }
            }
            getFSChallengeDTO$$3 .quizs = list$$1;
            // Read last to match write; any reordering here shifts every later value.
            getFSChallengeDTO$$3 .timePeriod = parcel$$4 .readInt();
            getFSChallengeDTO$$4 = getFSChallengeDTO$$3;
            // Stores the finished DTO under its parcel key so later repeats resolve to it.
            identityCollection$$1 .put(identity$$1, getFSChallengeDTO$$4);
        }
        return getFSChallengeDTO$$4;
    }

}
