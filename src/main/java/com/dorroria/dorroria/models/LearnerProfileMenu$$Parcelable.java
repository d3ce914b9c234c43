/*
 * Wraps a LearnerProfileMenu so Android can flatten it into a Parcel and rebuild it. writeToParcel
 * and CREATOR each start a fresh IdentityCollection and call the static write and read. Those
 * methods handle code, menuItemName and menuItemImageResId in that order. An instance already
 * present in the collection is written as its identity key only, and read returns the stored
 * object for any key it has already seen.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LearnerProfileMenu$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.LearnerProfileMenu>
{

    private com.dorroria.dorroria.models.LearnerProfileMenu learnerProfileMenu$$0;
    /**
     * Each createFromParcel call uses its own IdentityCollection, so instance sharing is tracked
     * per read.
     */
    public final static Parcelable.Creator<LearnerProfileMenu$$Parcelable> CREATOR = new Creator<LearnerProfileMenu$$Parcelable>() {


        public LearnerProfileMenu$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new LearnerProfileMenu$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public LearnerProfileMenu$$Parcelable[] newArray(int size) {
            return new LearnerProfileMenu$$Parcelable[size] ;
        }

    }
    ;

    public LearnerProfileMenu$$Parcelable(com.dorroria.dorroria.models.LearnerProfileMenu learnerProfileMenu$$2) {
        learnerProfileMenu$$0 = learnerProfileMenu$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(learnerProfileMenu$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.LearnerProfileMenu learnerProfileMenu$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0 .getKey(learnerProfileMenu$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The key is written before the fields, and read takes it first to choose between
            // reusing a stored menu and building a new one.
            parcel$$1 .writeInt(identityCollection$$0 .put(learnerProfileMenu$$1));
            String string$$1 = learnerProfileMenu$$1 .code;
            // code goes through writeString, which carries null, while the two ints are primitives
            // and need no marker. Example: code null, menuItemName 7, menuItemImageResId 9 writes
            // the key, a null string, 7, then 9.
            parcel$$1 .writeString(string$$1);
            int int$$1 = learnerProfileMenu$$1 .menuItemName;
            parcel$$1 .writeInt(int$$1);
            int int$$2 = learnerProfileMenu$$1 .menuItemImageResId;
            parcel$$1 .writeInt(int$$2);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.LearnerProfileMenu getParcel() {
        return learnerProfileMenu$$0;
    }

    public static com.dorroria.dorroria.models.LearnerProfileMenu read(Parcel parcel$$4, IdentityCollection identityCollection$$1) {
        com.dorroria.dorroria.models.LearnerProfileMenu learnerProfileMenu$$4;
        int int$$2 ;
        int int$$3 ;
        String string$$4 ;
        int identity$$1 = parcel$$4 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A key that is still only reserved signals a loop during construction, and reading
            // stops with ParcelerRuntimeException.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            learnerProfileMenu$$4 = ((com.dorroria.dorroria.models.LearnerProfileMenu) identityCollection$$1 .get(identity$$1));
        } else {
            int int$$1 = identityCollection$$1 .reserve();
            // The menu is built through the no-arg constructor, then filled field by field in
            // write's order. Changing the order on only one side misreads every later value.
            com.dorroria.dorroria.models.LearnerProfileMenu learnerProfileMenu$$3 = new com.dorroria.dorroria.models.LearnerProfileMenu();
            identityCollection$$1 .put(int$$1, learnerProfileMenu$$3);
            string$$4 = parcel$$4 .readString();
            learnerProfileMenu$$3 .code = string$$4;
            int$$2 = (int) parcel$$4 .readInt();
            learnerProfileMenu$$3 .menuItemName = int$$2;
            int$$3 = (int) parcel$$4 .readInt();
            learnerProfileMenu$$3 .menuItemImageResId = int$$3;
            learnerProfileMenu$$4 = learnerProfileMenu$$3;
            identityCollection$$1 .put(identity$$1, learnerProfileMenu$$4);
        }
        return learnerProfileMenu$$4;
    }

}
