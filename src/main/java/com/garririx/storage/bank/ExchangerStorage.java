/*
 * Keeps the exchanger position list from parse and hands that same list back from getAll, with no
 * lookup or filtering.
 */
package com.garririx.storage.bank;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class ExchangerStorage implements DataStorage<Static.StaticExchangerPosition> {
    private List<Static.StaticExchangerPosition> positions;

    @Override
    public void parse(List<Static.StaticExchangerPosition> value) {
        // Stores the reference as given, so getAll returns null until parse has run.
        this.positions = value;
    }

    public List<Static.StaticExchangerPosition> getAll() {
        return positions;
    }
}
