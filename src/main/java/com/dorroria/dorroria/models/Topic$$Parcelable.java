/*
 * Writes a Topic's two nullable ids and three strings into an Android Parcel and rebuilds it. Each
 * instance's key is tracked in an IdentityCollection, so an object met twice in one pass is sent
 * once and rebuilt once. The static write and read carry the logic; the instance side only holds
 * one Topic and returns it from getParcel.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Topic. The parcel carries the identity key, then id, subjectId, name,
 * description, imageName; read must follow write exactly.
 */
public class Topic$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Topic>
{

    public static final Parcelable.Creator<Topic$$Parcelable> CREATOR = new Parcelable.Creator<Topic$$Parcelable>() {


        @Override
        public Topic$$Parcelable createFromParcel(Parcel parcel) {
            return new Topic$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Topic$$Parcelable[] newArray(int size) {
            return new Topic$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Topic topic$$0;

    public Topic$$Parcelable(com.dorroria.dorroria.models.Topic topic$$2) {
        topic$$0 = topic$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(topic$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.Topic topic$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A value other than -1 means this Topic was written earlier in the same pass, so its key
        // alone is enough.
        int identity$$0 = identityMap$$0 .getKey(topic$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(topic$$1));
        // id and subjectId each take a marker int: -1 for null, or 1 followed by the long value.
        if (topic$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(topic$$1 .id.longValue());
        }
        if (topic$$1 .subjectId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(topic$$1 .subjectId.longValue());
        }
        // writeString accepts null and readString gives it back as null, so the three strings need
        // no marker.
        parcel$$1 .writeString(topic$$1 .name);
        parcel$$1 .writeString(topic$$1 .description);
        parcel$$1 .writeString(topic$$1 .imageName);
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Topic getParcel() {
        return topic$$0;
    }

    public static com.dorroria.dorroria.models.Topic read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Topic topic$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Topic) identityMap$$1 .get(identity$$1));
        }
        // The empty Topic is entered under a reserved key before its fields are read, and under
        // the parcel's own key only once they are all set.
        int key$$0 = identityMap$$1 .reserve();
        topic$$3 = new com.dorroria.dorroria.models.Topic();
        identityMap$$1 .put(key$$0, topic$$3);
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        topic$$3 .id = long$$1;
        Long long$$2;
        if (parcel$$2 .readInt() < 0) {
            long$$2 = null;
        } else {
            long$$2 = parcel$$2 .readLong();
        }
        topic$$3 .subjectId = long$$2;
        topic$$3 .name = parcel$$2 .readString();
        topic$$3 .description = parcel$$2 .readString();
        topic$$3 .imageName = parcel$$2 .readString();
        // From here on, a later reference to the same key in this read returns this instance.
        identityMap$$1 .put(identity$$1, topic$$3);
        return topic$$3;
    }

}
