package com.mivitia.toastlib;

/** enums which holds the id associated with each toast length
 */
public enum ToastEnum {
    /**
     * SHORT maps to id 1 and LONG to id 2; callers depend on these ids.
     */
    SHORT(1),
    LONG(2);
    private int id;

    ToastEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
