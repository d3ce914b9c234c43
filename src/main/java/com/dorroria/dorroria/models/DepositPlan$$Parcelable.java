/*
 * Wraps a DepositPlan so Android can flatten it into a Parcel and rebuild it. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and hand off to the static write
 * and read. Those two methods must walk the thirteen fields in exactly the same order. Each record
 * begins with an identity key: an instance already recorded in the collection is written as its
 * key alone, and read resolves that key back to the same object. Nullable Long and Integer fields
 * carry a presence marker, while strings and the date go straight through Parcel's string and
 * serializable calls.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DepositPlan$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.DepositPlan>
{

    /**
     * The wrapped plan: set by the constructor, written by writeToParcel and returned unchanged by
     * getParcel.
     */
    private com.dorroria.dorroria.models.DepositPlan depositPlan$$0;
    /**
     * Android looks up this public static field to rebuild wrappers. Each createFromParcel call
     * reads with a new IdentityCollection, so matching of shared instances spans only one
     * top-level read.
     */
    public final static Parcelable.Creator<DepositPlan$$Parcelable> CREATOR = new Creator<DepositPlan$$Parcelable>() {


        public DepositPlan$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new DepositPlan$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public DepositPlan$$Parcelable[] newArray(int size) {
            return new DepositPlan$$Parcelable[size] ;
        }

    }
    ;

    public DepositPlan$$Parcelable(com.dorroria.dorroria.models.DepositPlan depositPlan$$2) {
        depositPlan$$0 = depositPlan$$2;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new IdentityCollection per call means repeated references are collapsed only within
        // this one write.
        write(depositPlan$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.DepositPlan depositPlan$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an instance not yet recorded. Any other value means the plan was
        // already written in this pass, so only its key goes out.
        int identity$$0 = identityCollection$$0 .getKey(depositPlan$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put records the instance and returns its key, which is written before any field
            // because read expects the key first.
            parcel$$1 .writeInt(identityCollection$$0 .put(depositPlan$$1));
            // Null-marker scheme: -1 alone for null, or 1 followed by the value. For example,
            // prodAmount 500 writes 1 then 500 as a long, while a null prodAmount writes just -1.
            if (depositPlan$$1 .prodAmount == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .prodAmount);
            }
            // writeString and writeSerializable carry null themselves, so the strings and createDT
            // need no marker. Every field from here down must stay in the same order as read.
            parcel$$1 .writeString(depositPlan$$1 .txnCurrency);
            parcel$$1 .writeString(depositPlan$$1 .description);
            if (depositPlan$$1 .type == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(depositPlan$$1 .type);
            }
            parcel$$1 .writeSerializable(depositPlan$$1 .createDT);
            parcel$$1 .writeString(depositPlan$$1 .baseCurrency);
            if (depositPlan$$1 .baseAmount == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .baseAmount);
            }
            parcel$$1 .writeString(depositPlan$$1 .promo);
            if (depositPlan$$1 .giftId == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .giftId);
            }
            if (depositPlan$$1 .bonusAmount == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .bonusAmount);
            }
            parcel$$1 .writeString(depositPlan$$1 .name);
            if (depositPlan$$1 .id == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .id);
            }
            if (depositPlan$$1 .txnAmount == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(depositPlan$$1 .txnAmount);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.DepositPlan getParcel() {
        return depositPlan$$0;
    }

    public static com.dorroria.dorroria.models.DepositPlan read(Parcel parcel$$4, IdentityCollection identityCollection$$1) {
        com.dorroria.dorroria.models.DepositPlan depositPlan$$4;
        String string$$4 ;
        String string$$3 ;
        Integer int$$3 ;
        Long long$$0 ;
        Long long$$1 ;
        Date date$$0 ;
        String string$$2 ;
        String string$$1 ;
        Long long$$2 ;
        Long long$$3 ;
        Long long$$4 ;
        Long long$$5 ;
        // The first int is the identity key that write put out ahead of the fields.
        int identity$$1 = parcel$$4 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A known key that is still only reserved means the plan was requested again while
            // being built, and the code rejects that with ParcelerRuntimeException.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            depositPlan$$4 = ((com.dorroria.dorroria.models.DepositPlan) identityCollection$$1 .get(identity$$1));
        } else {
            // The blank plan is stored in the collection before its fields are read, and stored
            // again under the key from the parcel once it is filled in. A repeated key later in
            // the same read then returns this same instance.
            int int$$1 = identityCollection$$1 .reserve();
            com.dorroria.dorroria.models.DepositPlan depositPlan$$3 = new com.dorroria.dorroria.models.DepositPlan();
            identityCollection$$1 .put(int$$1, depositPlan$$3);
            int int$$0 = parcel$$4 .readInt();
            // Any negative marker means null, and a non-negative one means a long follows. If
            // reads drift from write's order, every later field is misread.
            if (int$$0 < 0) {
                long$$0 = ((Long) null);
            } else {
                long$$0 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .prodAmount = long$$0;
            string$$4 = parcel$$4 .readString();
            depositPlan$$3 .txnCurrency = string$$4;
            string$$3 = parcel$$4 .readString();
            depositPlan$$3 .description = string$$3;
            int int$$2 = parcel$$4 .readInt();
            if (int$$2 < 0) {
                int$$3 = ((Integer) null);
            } else {
                int$$3 = ((Integer) Integer.valueOf(parcel$$4 .readInt()));
            }
            depositPlan$$3 .type = int$$3;
            // The cast relies on write having put createDT in this slot as a serializable Date.
            date$$0 = ((Date) parcel$$4 .readSerializable());
            depositPlan$$3 .createDT = date$$0;
            string$$2 = parcel$$4 .readString();
            depositPlan$$3 .baseCurrency = string$$2;
            int int$$4 = parcel$$4 .readInt();
            if (int$$4 < 0) {
                long$$1 = ((Long) null);
            } else {
                long$$1 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .baseAmount = long$$1;
            string$$1 = parcel$$4 .readString();
            depositPlan$$3 .promo = string$$1;
            int int$$5 = parcel$$4 .readInt();
            if (int$$5 < 0) {
                long$$2 = ((Long) null);
            } else {
                long$$2 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .giftId = long$$2;
            int int$$6 = parcel$$4 .readInt();
            if (int$$6 < 0) {
                long$$3 = ((Long) null);
            } else {
                long$$3 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .bonusAmount = long$$3;
            depositPlan$$3 .name = parcel$$4 .readString();
            int int$$7 = parcel$$4 .readInt();
            if (int$$7 < 0) {
                long$$4 = ((Long) null);
            } else {
                long$$4 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .id = long$$4;
            int int$$8 = parcel$$4 .readInt();
            if (int$$8 < 0) {
                long$$5 = ((Long) null);
            } else {
                long$$5 = ((Long) Long.valueOf(parcel$$4 .readLong()));
            }
            depositPlan$$3 .txnAmount = long$$5;
            depositPlan$$4 = depositPlan$$3;
            identityCollection$$1 .put(identity$$1, depositPlan$$4);
        }
        return depositPlan$$4;
    }

}
