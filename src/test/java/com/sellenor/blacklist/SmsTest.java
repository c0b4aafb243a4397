/*
 * Builds raw SMS PDUs by hand and sends them as an ordered SMS_RECEIVED broadcast. It then checks
 * whether a receiver registered at priority 0 still got the message, so a missing delivery means
 * an earlier receiver aborted it. The cases cover a listed number with and without its SMS block,
 * and the banned-word filter on and off.
 */
package com.sellenor.blacklist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SmsTest extends AppTestBase {
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	/* A GSM SMS-DELIVER PDU from an international number, with a 7-bit body (letters, digits, spaces). */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(from.length());
		out.write(0x91);
		// Digits go in swapped pairs, padded with F when the count is odd: 34600111222 becomes 43
		// 06 10 11 22 F2.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(0); // protocol
		out.write(0); // GSM 7-bit alphabet
		out.write(new byte[] { 0x21, 0x21, 0x60, 0x21, 0, 0, 0 }, 0, 7); // 2012-12-06 12:00:00
		// The length counts characters, not the bytes written below.
		out.write(body.length());
		// Packs 7-bit characters lowest bits first: each char is ORed above the leftover bits and
		// every full byte is written out. For "Hi" this gives 200 and then 52.
		int bits = 0, acc = 0;
		for (char c : body.toCharArray()) {
			acc |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, acc >>= 8)
				out.write(acc & 0xFF);
		}
		// Leftover bits, fewer than 8, form the last byte.
		if (bits > 0)
			out.write(acc);
		return out.toByteArray();
	}

	/* Sends the SMS as the phone does and says whether a receiver after the app's still got it. */
	private boolean delivered(String from, String body) {
		final int[] after = { 0 };
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		// Priority 0 places this receiver after any higher one, so an abort upstream keeps it from
		// running.
		filter.setPriority(0);
		BroadcastReceiver later = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				after[0]++;
			}
		};
		app.registerReceiver(later, filter);
		app.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] { pdu(from, body) }), null);
		idle();
		app.unregisterReceiver(later);
		// Exactly one receipt means the SMS went through.
		return after[0] == 1;
	}

	@Test
	public void smsFromAListedNumberIsAbortedOnlyWhileItsSmsAreBlocked() {
		add("Spam", "+34 600 111 222", "1");
		// A listed number still gets its SMS through until modificarBlock sets its flag to 1; an
		// unlisted number passes either way.
		assertTrue(delivered("34600111222", "Hello"));
		repo().modificarBlock(repo().getWritableDatabase(), "34600111222", 1);
		assertFalse(delivered("34600111222", "Hello"));
		assertTrue(delivered("34699999999", "Hello"));
	}

	@Test
	public void bannedWordsAreAbortedWhileTheFilterIsOn() {
		// Without blocksms the first message passes. With the filter on, only that message is
		// stopped.
		assertTrue(delivered("34699999999", "You WON a FREE trip"));
		put("blocksms", 1);
		assertFalse(delivered("34699999999", "You WON a FREE trip"));
		assertTrue(delivered("34699999999", "See you at noon"));
	}
}
