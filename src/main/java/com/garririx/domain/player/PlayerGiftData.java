package com.garririx.domain.player;

import com.garririx.storage.Storage;

public class PlayerGiftData {
    public static final String SIGNUP_CODE = "signup";

    public long id;
    public long giftTypeId;
    public boolean received;
    public long playerId;

    /**
     * The gift given on sign-up: its type has code "signup".
     */
    public boolean isGiftSignup() {
        // Compared from the constant side, so a null code gives false instead of throwing.
        return SIGNUP_CODE.equals(Storage.getInstance().giftTypes.get(giftTypeId).getCode());
    }
}
