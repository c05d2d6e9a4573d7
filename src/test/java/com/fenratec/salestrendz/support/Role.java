package com.fenratec.salestrendz.support;

/** The logins of the server's seed (stubs/server/seed.json), one per user type. */
public enum Role {
    ADMIN(1, "9000000001"),
    SUB_ADMIN(2, "9000000002"),
    MANAGER(3, "9000000003"),
    SALESMAN(4, "9000000004"),
    SUPPLIER(6, "9000000006"),
    CUSTOMER(7, "9000000005");

    public final int userTypeId;
    public final String mobile;

    Role(int userTypeId, String mobile) {
        this.userTypeId = userTypeId;
        this.mobile = mobile;
    }
}
