/*
 * Copies an ActivityHistory into an Android Parcel and rebuilds it, in a fixed field order that
 * read must mirror exactly. Through IdentityCollection, write and read record each object once,
 * and later occurrences are written as just its identity number, so shared references stay shared.
 * Each nullable boxed number is written as a flag int, -1 for null or 1 followed by the value. The
 * string and the two dates use Parcel's own nullable writers. CREATOR rebuilds the wrapper by
 * calling read with a new identity collection.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ActivityHistory$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ActivityHistory>
{

    /**
     * The wrapped instance that getParcel returns.
     */
    private com.dorroria.dorroria.models.ActivityHistory activityHistory$$0;

    public ActivityHistory$$Parcelable(com.dorroria.dorroria.models.ActivityHistory activityHistory$$2) {
        activityHistory$$0 = activityHistory$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // Each top-level write starts a new IdentityCollection, so identity numbers only have
        // meaning within one parcel.
        write(activityHistory$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.ActivityHistory activityHistory$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an object not yet written. If the same history is written twice into
        // one parcel, the second write emits only its identity int.
        int identity$$0 = identityCollection$$0 .getKey(activityHistory$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The new identity is written before the fields so read can register the object under
            // the same number.
            parcel$$1 .writeInt(identityCollection$$0 .put(activityHistory$$1));
            // Null flag scheme: [-1] for null, or [1, value]. For example, coinType 5 becomes the
            // ints 1, 5.
            if (activityHistory$$1 .coinType == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(activityHistory$$1 .coinType);
            }
            if (activityHistory$$1 .numQuiz == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(activityHistory$$1 .numQuiz);
            }
            if (activityHistory$$1 .score == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(activityHistory$$1 .score);
            }
            if (activityHistory$$1 .aType == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(activityHistory$$1 .aType);
            }
            if (activityHistory$$1 .level == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                // The flag is still an int, but the value that follows is a double.
                parcel$$1 .writeDouble(activityHistory$$1 .level);
            }
            // writeString accepts null directly, so aName needs no flag.
            parcel$$1 .writeString(activityHistory$$1 .aName);
            if (activityHistory$$1 .correctQuiz == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(activityHistory$$1 .correctQuiz);
            }
            if (activityHistory$$1 .aId == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(activityHistory$$1 .aId);
            }
            // Both dates travel as Serializable, and null is written and read back as null.
            parcel$$1 .writeSerializable(activityHistory$$1 .createDT);
            parcel$$1 .writeSerializable(activityHistory$$1 .lastDT);
        }
    }

    public int describeContents() {
        // No file descriptors are held in the parcel.
        return 0;
    }

    public com.dorroria.dorroria.models.ActivityHistory getParcel() {
        return activityHistory$$0;
    }

    public static com.dorroria.dorroria.models.ActivityHistory read(android.os.Parcel parcel$$2, IdentityCollection identityCollection$$1) {
        // The first int is always the identity number that write assigned.
        int int1$$0 = parcel$$2 .readInt();
        if (identityCollection$$1 .containsKey(int1$$0)) {
            // A reserved number belongs to an object whose read has not finished, so meeting it
            // again means a reference cycle that cannot be rebuilt this way.
            if (identityCollection$$1 .isReserved(int1$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // An identity already read returns the same instance, which keeps duplicate references
            // pointing at one object.
            return ((com.dorroria.dorroria.models.ActivityHistory) identityCollection$$1 .get(int1$$0));
        }
        // The new instance is registered before its fields are read, so nested lookups can find
        // it.
        int identity$$1 = identityCollection$$1 .reserve();
        com.dorroria.dorroria.models.ActivityHistory activityHistory$$3 = new com.dorroria.dorroria.models.ActivityHistory();
        identityCollection$$1 .put(identity$$1, (activityHistory$$3));
        Integer temp0$$0 = null;
        // The flag int is always consumed, and the value is read only when the flag is 0 or more.
        // For example, the stream -1 gives null, and the stream 1, 7 gives 7.
        if (parcel$$2 .readInt() >= 0) {
            temp0$$0 = ((int) parcel$$2 .readInt());
        }
        activityHistory$$3 .coinType = temp0$$0;
        Integer temp1$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp1$$0 = ((int) parcel$$2 .readInt());
        }
        activityHistory$$3 .numQuiz = temp1$$0;
        Integer temp2$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp2$$0 = ((int) parcel$$2 .readInt());
        }
        activityHistory$$3 .score = temp2$$0;
        Integer temp3$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp3$$0 = ((int) parcel$$2 .readInt());
        }
        activityHistory$$3 .aType = temp3$$0;
        Double temp4$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp4$$0 = ((double) parcel$$2 .readDouble());
        }
        activityHistory$$3 .level = temp4$$0;
        activityHistory$$3 .aName = parcel$$2 .readString();
        Integer temp5$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp5$$0 = ((int) parcel$$2 .readInt());
        }
        activityHistory$$3 .correctQuiz = temp5$$0;
        Long temp6$$0 = null;
        if (parcel$$2 .readInt() >= 0) {
            temp6$$0 = (parcel$$2 .readLong());
        }
        activityHistory$$3 .aId = temp6$$0;
        activityHistory$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        activityHistory$$3 .lastDT = ((java.util.Date) parcel$$2 .readSerializable());
        com.dorroria.dorroria.models.ActivityHistory activityHistory$$2 = activityHistory$$3;
        // Stored again under the number taken from the parcel, so later references to that number
        // resolve to this object.
        identityCollection$$1 .put(int1$$0, (activityHistory$$2));
        return activityHistory$$3;
    }

    /**
     * Android needs this static CREATOR to rebuild the wrapper, and each unparcel call uses its
     * own identity collection.
     */
    public static final android.os.Parcelable.Creator<com.dorroria.dorroria.models.ActivityHistory$$Parcelable> CREATOR = new Creator<com.dorroria.dorroria.models.ActivityHistory$$Parcelable>() {


        public com.dorroria.dorroria.models.ActivityHistory$$Parcelable[] newArray(int size) {
            return new com.dorroria.dorroria.models.ActivityHistory$$Parcelable[size];
        }

        public com.dorroria.dorroria.models.ActivityHistory$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new com.dorroria.dorroria.models.ActivityHistory$$Parcelable(read(parcel$$3, (new IdentityCollection())));
        }

    }
    ;

}
