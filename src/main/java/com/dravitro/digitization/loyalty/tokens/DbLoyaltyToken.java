/*
 * Immutable holder for one database row: its id plus two string records, which the constructor
 * stores as given and the getters return.
 */
package com.dravitro.digitization.loyalty.tokens;

public final class DbLoyaltyToken {

    private long id;
    private String record1;
    private String record2;

    public DbLoyaltyToken(long id, String prefFromDB, String suffFromDB) {
        this.id = id;
        this.record1 = prefFromDB;
        this.record2 = suffFromDB;
    }

    public long getId() {
        return id;
    }

    public String getRecord1() {
        return record1;
    }

    public String getRecord2() {
        return record2;
    }



}
