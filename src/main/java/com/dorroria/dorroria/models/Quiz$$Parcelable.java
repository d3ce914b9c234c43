/*
 * Packs a Quiz, including the user's progress on it, into an Android Parcel and rebuilds it. The
 * static write puts the identity key and then the quiz's fields in a fixed order, and the static
 * read consumes them in that same order; any mismatch shifts each later field. writeToParcel and
 * CREATOR start a new IdentityCollection per top-level call. Callers with a shared collection can
 * call write and read directly, so a repeated Quiz is written once.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Quiz. The parcel carries the identity key, then id, aId, question,
 * quesOpt, answer, ans, ansOpt, ansQty, topicName, topicImageName, subjectName, subjectImageName,
 * level, submitted, userAnswer, toolType, toolValue, toolImage; read must follow write exactly.
 */
public class Quiz$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Quiz>
{

    /**
     * Each parcel read through CREATOR starts with an empty identity collection.
     */
    public static final Parcelable.Creator<Quiz$$Parcelable> CREATOR = new Parcelable.Creator<Quiz$$Parcelable>() {


        @Override
        public Quiz$$Parcelable createFromParcel(Parcel parcel) {
            return new Quiz$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Quiz$$Parcelable[] newArray(int size) {
            return new Quiz$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Quiz quiz$$0;

    /**
     * Keeps the given quiz by reference; getParcel returns it unchanged.
     */
    public Quiz$$Parcelable(com.dorroria.dorroria.models.Quiz quiz$$2) {
        quiz$$0 = quiz$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(quiz$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first int is the identity key; a quiz already in identityMap is written as that key
     * alone.
     */
    public static void write(com.dorroria.dorroria.models.Quiz quiz$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(quiz$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(quiz$$1));
        // The nullable fields id, aId, level, toolType and toolValue each get a flag, -1 for null
        // or 1 followed by the value; for example, level 2.5 writes 1 then 2.5.
        if (quiz$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quiz$$1 .id.longValue());
        }
        if (quiz$$1 .aId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quiz$$1 .aId.longValue());
        }
        parcel$$1 .writeString(quiz$$1 .question);
        parcel$$1 .writeString(quiz$$1 .quesOpt);
        parcel$$1 .writeString(quiz$$1 .answer);
        parcel$$1 .writeString(quiz$$1 .ans);
        // ansOpt and ansQty are primitives and are written with no flag.
        parcel$$1 .writeInt(quiz$$1 .ansOpt);
        parcel$$1 .writeInt(quiz$$1 .ansQty);
        parcel$$1 .writeString(quiz$$1 .topicName);
        parcel$$1 .writeString(quiz$$1 .topicImageName);
        parcel$$1 .writeString(quiz$$1 .subjectName);
        parcel$$1 .writeString(quiz$$1 .subjectImageName);
        if (quiz$$1 .level == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeDouble(quiz$$1 .level.doubleValue());
        }
        // The boolean goes out as 1 or 0.
        parcel$$1 .writeInt(quiz$$1 .submitted ? 1 : 0);
        parcel$$1 .writeString(quiz$$1 .userAnswer);
        if (quiz$$1 .toolType == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(quiz$$1 .toolType.intValue());
        }
        if (quiz$$1 .toolValue == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(quiz$$1 .toolValue.intValue());
        }
        // toolImage is the last value; a field added to Quiz goes after it in both write and read.
        parcel$$1 .writeString(quiz$$1 .toolImage);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Quiz getParcel() {
        return quiz$$0;
    }

    /**
     * Returns the existing quiz for a known key, or throws if that key is still reserved, which
     * means the quiz is only part built.
     */
    public static com.dorroria.dorroria.models.Quiz read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Quiz quiz$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Quiz) identityMap$$1 .get(identity$$1));
        }
        // The empty quiz is registered under a reserved key before its fields are read, then under
        // the parcel key at the end.
        int key$$0 = identityMap$$1 .reserve();
        quiz$$3 = new com.dorroria.dorroria.models.Quiz();
        identityMap$$1 .put(key$$0, quiz$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        quiz$$3 .id = long$$1;
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        quiz$$3 .aId = long$$2;
        quiz$$3 .question = parcel$$2 .readString();
        quiz$$3 .quesOpt = parcel$$2 .readString();
        quiz$$3 .answer = parcel$$2 .readString();
        quiz$$3 .ans = parcel$$2 .readString();
        quiz$$3 .ansOpt = parcel$$2 .readInt();
        quiz$$3 .ansQty = parcel$$2 .readInt();
        quiz$$3 .topicName = parcel$$2 .readString();
        quiz$$3 .topicImageName = parcel$$2 .readString();
        quiz$$3 .subjectName = parcel$$2 .readString();
        quiz$$3 .subjectImageName = parcel$$2 .readString();
        // The flag comes before the double, so the read must check it before calling readDouble.
        Double double$$3;
        if (parcel$$2 .readInt() < 0) {
            double$$3 = null;
        } else {
            double$$3 = parcel$$2 .readDouble();
        }
        quiz$$3 .level = double$$3;
        // Only 1 reads as true; any other value gives false.
        quiz$$3 .submitted = (parcel$$2 .readInt() == 1);
        quiz$$3 .userAnswer = parcel$$2 .readString();
        Integer integer$$4;
        if (parcel$$2 .readInt() < 0) {
            integer$$4 = null;
        } else {
            integer$$4 = parcel$$2 .readInt();
        }
        quiz$$3 .toolType = integer$$4;
        Integer integer$$5;
        if (parcel$$2 .readInt() < 0) {
            integer$$5 = null;
        } else {
            integer$$5 = parcel$$2 .readInt();
        }
        quiz$$3 .toolValue = integer$$5;
        quiz$$3 .toolImage = parcel$$2 .readString();
        // The final put makes later references to this key resolve to the same quiz.
        identityMap$$1 .put(identity$$1, quiz$$3);
        return quiz$$3;
    }

}
