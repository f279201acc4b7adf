/*
 * Saves a gdx-pay Transaction wrapped in a PlayerTransaction through LocalSettings and reads it
 * back by order id. It checks that the purchase time, identifier, player id and processed flag all
 * survive, and that transactionProcessed, given only the order id, sets the flag.
 */
package com.garririx.payment;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.pay.Transaction;
import com.garririx.game.utils.LocalSettings;

import org.junit.jupiter.api.Test;

import java.util.Date;

import packet.Payment;

import static org.junit.jupiter.api.Assertions.*;

class PlayerTransactionTest {
    @Test
    void keepsPurchaseTimeAcrossSaveAndLoad() {
        // Creating a headless libGDX application sets the Gdx statics before LocalSettings is
        // used.
        new HeadlessApplication(new ApplicationAdapter() {});
        // The nanoTime suffix makes the order id unique, so an entry saved by an earlier run
        // cannot match the key.
        String orderId = "test-" + System.nanoTime();
        Transaction t = new Transaction();
        t.setOrderId(orderId);
        t.setIdentifier("crystals_100");
        t.setPurchaseTime(new Date(1_600_000_000_000L));
        LocalSettings settings = LocalSettings.getInstance();
        settings.saveTransaction(new PlayerTransaction(5, t, false));

        PlayerTransaction loaded = settings.transactions().get(orderId);
        // The purchase time is compared in milliseconds, so the Date must keep its exact value
        // through saving and loading.
        assertEquals(1_600_000_000_000L, loaded.transaction.getPurchaseTime().getTime());
        assertEquals("crystals_100", loaded.transaction.getIdentifier());
        assertEquals(5, loaded.playerId);
        assertFalse(loaded.processed);

        // marked processed, so a game run on this machine does not send it
        settings.transactionProcessed(Payment.PaymentDto.newBuilder().setOrderId(orderId).build());
        assertTrue(settings.transactions().get(orderId).processed);
    }
}
