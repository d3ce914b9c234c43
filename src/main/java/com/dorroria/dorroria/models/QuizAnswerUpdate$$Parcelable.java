/*
 * Turns a QuizAnswerUpdate into an Android Parcel and back. write emits an identity key and then
 * each field, and read consumes the same values in the same order to rebuild a new object. Each
 * nullable number travels as a flag int, -1 for null and 1 for present, followed by its value. An
 * IdentityCollection shared across one write or one read lets an instance already seen be sent as
 * its key alone. The wrapper holds one instance, hands it to write when Android parcels it, and
 * returns it from getParcel.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for QuizAnswerUpdate. The parcel carries the identity key, then aId, userId,
 * score, toolType, totalTime, correct; read must follow write exactly.
 */
public class QuizAnswerUpdate$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.QuizAnswerUpdate>
{

    /**
     * Android finds this field by the name CREATOR to rebuild the wrapper; each unparcel starts a
     * fresh IdentityCollection, so keys never carry over between parcels.
     */
    public static final Parcelable.Creator<QuizAnswerUpdate$$Parcelable> CREATOR = new Parcelable.Creator<QuizAnswerUpdate$$Parcelable>() {


        @Override
        public QuizAnswerUpdate$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizAnswerUpdate$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public QuizAnswerUpdate$$Parcelable[] newArray(int size) {
            return new QuizAnswerUpdate$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.QuizAnswerUpdate quizAnswerUpdate$$0;

    /**
     * Stores the reference as given, without copying, so field changes made before parcelling are
     * what gets written.
     */
    public QuizAnswerUpdate$$Parcelable(com.dorroria.dorroria.models.QuizAnswerUpdate quizAnswerUpdate$$2) {
        quizAnswerUpdate$$0 = quizAnswerUpdate$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(quizAnswerUpdate$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.QuizAnswerUpdate quizAnswerUpdate$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an instance not yet written. Otherwise only its existing key is
        // written and the fields are skipped, so a repeated reference to one object reads back as
        // one object.
        int identity$$0 = identityMap$$0 .getKey(quizAnswerUpdate$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(quizAnswerUpdate$$1));
        if (quizAnswerUpdate$$1 .aId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quizAnswerUpdate$$1 .aId.longValue());
        }
        if (quizAnswerUpdate$$1 .userId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quizAnswerUpdate$$1 .userId.longValue());
        }
        if (quizAnswerUpdate$$1 .score == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            // score is written as an int and aId as a long, so read must use readInt and readLong
            // at the same positions or every later value shifts. For aId 7, userId null and score
            // 10, the parcel holds the key, then 1, 7L, -1, 1, 10.
            parcel$$1 .writeInt(quizAnswerUpdate$$1 .score.intValue());
        }
        if (quizAnswerUpdate$$1 .toolType == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(quizAnswerUpdate$$1 .toolType.intValue());
        }
        if (quizAnswerUpdate$$1 .totalTime == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quizAnswerUpdate$$1 .totalTime.longValue());
        }
        if (quizAnswerUpdate$$1 .correct == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(quizAnswerUpdate$$1 .correct.intValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.QuizAnswerUpdate getParcel() {
        return quizAnswerUpdate$$0;
    }

    public static com.dorroria.dorroria.models.QuizAnswerUpdate read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.QuizAnswerUpdate quizAnswerUpdate$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.QuizAnswerUpdate) identityMap$$1 .get(identity$$1));
        }
        // The new object is registered before its fields are read, so the map already holds it
        // while the body is filled in.
        int key$$0 = identityMap$$1 .reserve();
        quizAnswerUpdate$$3 = new com.dorroria.dorroria.models.QuizAnswerUpdate();
        identityMap$$1 .put(key$$0, quizAnswerUpdate$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        quizAnswerUpdate$$3 .aId = long$$1;
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        quizAnswerUpdate$$3 .userId = long$$2;
        Integer integer$$3;
        if (parcel$$2 .readInt() < 0) {
            integer$$3 = null;
        } else {
            integer$$3 = parcel$$2 .readInt();
        }
        quizAnswerUpdate$$3 .score = integer$$3;
        Integer integer$$4;
        if (parcel$$2 .readInt() < 0) {
            integer$$4 = null;
        } else {
            integer$$4 = parcel$$2 .readInt();
        }
        quizAnswerUpdate$$3 .toolType = integer$$4;
        Long long$$5;
        if (parcel$$2 .readInt() < 0) {
            long$$5 = null;
        } else {
            long$$5 = parcel$$2 .readLong();
        }
        quizAnswerUpdate$$3 .totalTime = long$$5;
        Integer integer$$6;
        if (parcel$$2 .readInt() < 0) {
            integer$$6 = null;
        } else {
            integer$$6 = parcel$$2 .readInt();
        }
        quizAnswerUpdate$$3 .correct = integer$$6;
        // Stored again under the key read from the parcel, so a later reference carrying that key
        // returns this same object.
        identityMap$$1 .put(identity$$1, quizAnswerUpdate$$3);
        return quizAnswerUpdate$$3;
    }

}
