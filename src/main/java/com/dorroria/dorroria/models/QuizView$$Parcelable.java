/*
 * Converts a QuizView to a Parcel and back through static write and read methods that share one
 * field order: the identity key, five strings, subjectId, five more strings, then level. Strings
 * go through writeString and readString directly. The two nullable numbers are each preceded by a
 * flag int, -1 for null and 1 for present. The wrapper keeps one QuizView, passes it to write when
 * Android parcels it, and returns it from getParcel.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for QuizView. The parcel carries the identity key, then question, quesOpt,
 * answer, actAns, userAns, subjectId, subjectName, imageName, gradeDesc, topicName,
 * topicImageName, level; read must follow write exactly.
 */
public class QuizView$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.QuizView>
{

    /**
     * Required by Android under this exact name; every createFromParcel uses its own
     * IdentityCollection, so keys only have meaning within one parcel.
     */
    public static final Parcelable.Creator<QuizView$$Parcelable> CREATOR = new Parcelable.Creator<QuizView$$Parcelable>() {


        @Override
        public QuizView$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizView$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public QuizView$$Parcelable[] newArray(int size) {
            return new QuizView$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.QuizView quizView$$0;

    public QuizView$$Parcelable(com.dorroria.dorroria.models.QuizView quizView$$2) {
        quizView$$0 = quizView$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(quizView$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.QuizView quizView$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A QuizView already written with this map is sent as its key alone, with no fields, and
        // reads back as the same instance.
        int identity$$0 = identityMap$$0 .getKey(quizView$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(quizView$$1));
        parcel$$1 .writeString(quizView$$1 .question);
        parcel$$1 .writeString(quizView$$1 .quesOpt);
        parcel$$1 .writeString(quizView$$1 .answer);
        parcel$$1 .writeString(quizView$$1 .actAns);
        parcel$$1 .writeString(quizView$$1 .userAns);
        // A null subjectId writes only -1, and the next value is subjectName's string, so read
        // must test the flag before reading a long. With subjectId 12 the stream holds 1 and then
        // 12L.
        if (quizView$$1 .subjectId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(quizView$$1 .subjectId.longValue());
        }
        parcel$$1 .writeString(quizView$$1 .subjectName);
        parcel$$1 .writeString(quizView$$1 .imageName);
        parcel$$1 .writeString(quizView$$1 .gradeDesc);
        parcel$$1 .writeString(quizView$$1 .topicName);
        parcel$$1 .writeString(quizView$$1 .topicImageName);
        // level is the last value: a Double of 2.5 appears as 1 then 2.5, and null appears as -1
        // alone.
        if (quizView$$1 .level == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeDouble(quizView$$1 .level.doubleValue());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.QuizView getParcel() {
        return quizView$$0;
    }

    public static com.dorroria.dorroria.models.QuizView read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.QuizView quizView$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // If the key is still only reserved, read throws ParcelerRuntimeException rather than
            // return it. Otherwise it returns the instance read earlier.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.QuizView) identityMap$$1 .get(identity$$1));
        }
        int key$$0 = identityMap$$1 .reserve();
        quizView$$3 = new com.dorroria.dorroria.models.QuizView();
        identityMap$$1 .put(key$$0, quizView$$3);
        // Fields are read in exactly the order write emitted them; adding a field means changing
        // both methods at the same position.
        quizView$$3 .question = parcel$$2 .readString();
        quizView$$3 .quesOpt = parcel$$2 .readString();
        quizView$$3 .answer = parcel$$2 .readString();
        quizView$$3 .actAns = parcel$$2 .readString();
        quizView$$3 .userAns = parcel$$2 .readString();
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        quizView$$3 .subjectId = long$$1;
        quizView$$3 .subjectName = parcel$$2 .readString();
        quizView$$3 .imageName = parcel$$2 .readString();
        quizView$$3 .gradeDesc = parcel$$2 .readString();
        quizView$$3 .topicName = parcel$$2 .readString();
        quizView$$3 .topicImageName = parcel$$2 .readString();
        Double double$$2;
        if (parcel$$2 .readInt() < 0) {
            double$$2 = null;
        } else {
            double$$2 = parcel$$2 .readDouble();
        }
        quizView$$3 .level = double$$2;
        identityMap$$1 .put(identity$$1, quizView$$3);
        return quizView$$3;
    }

}
