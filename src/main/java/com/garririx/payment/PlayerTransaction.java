package com.garririx.payment;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Date;

/**
 * A purchase kept in LocalSettings (libGDX Json) until the server confirms its reward.
 */
public class PlayerTransaction implements Json.Serializable {

  public long playerId;

  public Transaction transaction;

  public boolean processed;

  /**
   * Json needs this constructor to create the object before read.
   */
  public PlayerTransaction() {
  }

  public PlayerTransaction(long playerId, Transaction transaction, boolean processed) {
    this.playerId = playerId;
    this.transaction = transaction;
    this.processed = processed;
  }

  // Json cannot keep a Date (its fields are transient): the purchase time is written as milliseconds.
  @Override
  public void write(Json json) {
    // purchaseTime is written beside the ordinary fields.
    json.writeFields(this);
    if (transaction != null && transaction.getPurchaseTime() != null) {
      json.writeValue("purchaseTime", transaction.getPurchaseTime().getTime());
    }
  }

  @Override
  public void read(Json json, JsonValue data) {
    // Missing fields read as 0 and false.
    playerId = data.getLong("playerId", 0);
    processed = data.getBoolean("processed", false);
    transaction = json.readValue("transaction", Transaction.class, data);
    // Without a stored purchaseTime the transaction keeps whatever time Json gave it.
    if (transaction != null && data.has("purchaseTime")) {
      transaction.setPurchaseTime(new Date(data.getLong("purchaseTime")));
    }
  }
}
