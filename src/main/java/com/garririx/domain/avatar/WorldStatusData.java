/*
 * Per-fraction status list, empty until it is set. fractionIsOccupied returns the occupied flag of
 * the first entry with the given id, and false when no entry matches.
 */
package com.garririx.domain.avatar;

import java.util.Collections;
import java.util.List;

import packet.Fraction;

public class WorldStatusData {
    public List<Fraction.FractionStatusDto> fractionStatus = Collections.emptyList();

    public boolean fractionIsOccupied(long factionId) {
        for (Fraction.FractionStatusDto s : fractionStatus) {
            if (s.getFractionId() == factionId) return s.getOccupied();
        }
        return false;
    }
}
