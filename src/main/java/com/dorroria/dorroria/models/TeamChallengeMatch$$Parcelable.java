/*
 * Parcels a TeamChallengeMatch together with its quiz list and team challenge list. write emits
 * the identity key, aId and duration, then each list as a count followed by its elements through
 * Quiz$$Parcelable.write and TeamChallenge$$Parcelable.write. read follows the same order and
 * builds ArrayLists. One IdentityCollection is handed down to the element writers and readers, so
 * identity keys stay consistent across the match and its elements. The wrapper holds one match for
 * writeToParcel and getParcel.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for TeamChallengeMatch. The parcel carries the identity key, then aId,
 * duration, quizs, teamChallenges; read must follow write exactly.
 */
public class TeamChallengeMatch$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.TeamChallengeMatch>
{

    /**
     * The CREATOR field Android looks up by name; each call starts a fresh IdentityCollection, so
     * identity keys are scoped to one parcel.
     */
    public static final Parcelable.Creator<TeamChallengeMatch$$Parcelable> CREATOR = new Parcelable.Creator<TeamChallengeMatch$$Parcelable>() {


        @Override
        public TeamChallengeMatch$$Parcelable createFromParcel(Parcel parcel) {
            return new TeamChallengeMatch$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TeamChallengeMatch$$Parcelable[] newArray(int size) {
            return new TeamChallengeMatch$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.TeamChallengeMatch teamChallengeMatch$$0;

    public TeamChallengeMatch$$Parcelable(com.dorroria.dorroria.models.TeamChallengeMatch teamChallengeMatch$$2) {
        teamChallengeMatch$$0 = teamChallengeMatch$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(teamChallengeMatch$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.TeamChallengeMatch teamChallengeMatch$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A match already in the map is written as its key alone, and none of its lists are
        // written again.
        int identity$$0 = identityMap$$0 .getKey(teamChallengeMatch$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(teamChallengeMatch$$1));
        if (teamChallengeMatch$$1 .aId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(teamChallengeMatch$$1 .aId.longValue());
        }
        // duration goes as an int and aId as a long; read uses readInt and readLong at the same
        // spots.
        if (teamChallengeMatch$$1 .duration == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(teamChallengeMatch$$1 .duration.intValue());
        }
        // A null list writes -1 and an empty list writes 0, so read can tell them apart: -1
        // becomes null and 0 becomes an empty ArrayList. For three quizzes the stream holds 3,
        // then three quiz records.
        if (teamChallengeMatch$$1 .quizs == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(teamChallengeMatch$$1 .quizs.size());
            for (com.dorroria.dorroria.models.Quiz quiz$$3 : teamChallengeMatch$$1 .quizs) {
                // flags and the same identity map are passed on, so keys are drawn from one
                // numbering for the match and all its nested objects.
                Quiz$$Parcelable.write(quiz$$3, parcel$$1, flags$$0, identityMap$$0);
            }
        }
        if (teamChallengeMatch$$1 .teamChallenges == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(teamChallengeMatch$$1 .teamChallenges.size());
            for (com.dorroria.dorroria.models.TeamChallenge teamChallenge$$7 : teamChallengeMatch$$1 .teamChallenges) {
                TeamChallenge$$Parcelable.write(teamChallenge$$7, parcel$$1, flags$$0, identityMap$$0);
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.TeamChallengeMatch getParcel() {
        return teamChallengeMatch$$0;
    }

    public static com.dorroria.dorroria.models.TeamChallengeMatch read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.TeamChallengeMatch teamChallengeMatch$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.TeamChallengeMatch) identityMap$$1 .get(identity$$1));
        }
        // The match is registered before its lists are read, because element reads draw keys from
        // the same map.
        int key$$0 = identityMap$$1 .reserve();
        teamChallengeMatch$$3 = new com.dorroria.dorroria.models.TeamChallengeMatch();
        identityMap$$1 .put(key$$0, teamChallengeMatch$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        teamChallengeMatch$$3 .aId = long$$1;
        Integer integer$$2;
        if (parcel$$2 .readInt() < 0) {
            integer$$2 = null;
        } else {
            integer$$2 = parcel$$2 .readInt();
        }
        teamChallengeMatch$$3 .duration = integer$$2;
        ArrayList<Quiz> listQuiz$$4;
        int int$$5 = parcel$$2 .readInt();
        if (int$$5 < 0) {
            listQuiz$$4 = null;
        } else {
            // The count read from the parcel presizes the list and bounds the loop; elements are
            // added in the order they were written.
            listQuiz$$4 = new ArrayList<Quiz>(int$$5);
            for (int int$$6 = 0; (int$$6 < int$$5); int$$6 ++) {
                listQuiz$$4 .add(Quiz$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        teamChallengeMatch$$3 .quizs = listQuiz$$4;
        ArrayList<TeamChallenge> listTeamChallenge$$8;
        int int$$9 = parcel$$2 .readInt();
        if (int$$9 < 0) {
            listTeamChallenge$$8 = null;
        } else {
            listTeamChallenge$$8 = new ArrayList<TeamChallenge>(int$$9);
            for (int int$$10 = 0; (int$$10 < int$$9); int$$10 ++) {
                listTeamChallenge$$8 .add(TeamChallenge$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        // teamChallenges always follows quizs; swapping the two blocks on only one side would make
        // the reader parse quiz data as team challenges.
        teamChallengeMatch$$3 .teamChallenges = listTeamChallenge$$8;
        // Stored under the parcel's key, so later references to this match within the same read
        // return this object.
        identityMap$$1 .put(identity$$1, teamChallengeMatch$$3);
        return teamChallengeMatch$$3;
    }

}
