/*
 * Keeps the list of bank positions given to parse; get scans it for the first position with the id
 * and returns null when none matches.
 */
package com.garririx.storage.bank;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class BankStorage implements DataStorage<Static.StaticBankPosition> {
    /**
     * Null until parse runs, so get and getAll must come after parse.
     */
    private List<Static.StaticBankPosition> positions;

    @Override
    public void parse(List<Static.StaticBankPosition> value) {
        this.positions = value;
    }

    public Static.StaticBankPosition get(long id){
        for (Static.StaticBankPosition p : positions) {
            if (p.getId() == id) return p;
        }
        return null;
    }

    public List<Static.StaticBankPosition> getAll() {
        return positions;
    }
}
