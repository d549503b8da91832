/*
 * Robolectric tests of CoreDBManager's account and reading storage. account() adds an account with
 * fixed details, and reading() stores a reading for that account dated the 15th of the given
 * month. The tests cover refusing a duplicate account name, queries by account and year-month or
 * by condition and order, overwriting a reading, and each kind of delete.
 */
package com.evronia.BPRecorder.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreDBManagerTest {
	private final CoreDBManager db = CoreDBManager.getInstance(RuntimeEnvironment.getApplication());

	private AccountInfo account(String name) {
		AccountInfo info = new AccountInfo();
		info.account = name;
		info.sex = "女";
		info.age = 40;
		// addAccount is expected to fill info.id, which reading() uses as the owner's id.
		db.addAccount(info);
		return info;
	}

	private DailyEvaluation reading(AccountInfo owner, int year, int month, float sbp) {
		Calendar c = Calendar.getInstance();
		// The month argument counts from 1 and is converted to Calendar's 0-based month; the 15th
		// at 08:00 keeps the time well inside that month.
		c.set(year, month - 1, 15, 8, 0, 0);
		DailyEvaluation e = new DailyEvaluation();
		e.userId = (int) owner.id;
		e.time = c.getTimeInMillis();
		e.sbp = sbp;
		e.dbp = 80;
		e.heartrate = 70;
		e.data8 = "1";
		db.addEvaluation(e);
		return e;
	}

	@Test
	public void addAccountRefusesANameThatExists() {
		AccountInfo first = account("A");
		assertTrue(first.id > 0);
		AccountInfo again = new AccountInfo();
		again.account = "A";
		// A second account named A is refused with -1, and the first account keeps its sex.
		assertEquals(-1, db.addAccount(again));
		assertEquals(1, db.queryAllAccount().size());
		assertEquals("女", db.queryAllAccount().get(0).sex);
	}

	@Test
	public void queriesPickTheAccountsYearMonthWhereAndOrder() {
		AccountInfo a = account("A");
		AccountInfo b = account("B");
		reading(a, 2026, 3, 120);
		reading(a, 2026, 4, 140);
		reading(a, 2026, 4, 110);
		reading(b, 2026, 4, 150);

		// The year-month is six digits, year then month, so "202604" picks only A's two April
		// readings and none of B's.
		List<DailyEvaluation> april = db.queryEvaluationResult("A", "202604");
		assertEquals(2, april.size());
		for (DailyEvaluation e : april) assertEquals(a.id, e.userId);

		// The third argument acts as a condition and the second as an order: only systolic values
		// of at least 115, highest first.
		List<DailyEvaluation> high = db.queryEvaluationAllResult("A", "sbp desc", " sbp >= 115 ");
		assertEquals(2, high.size());
		assertEquals(140, high.get(0).sbp, 0);
		assertEquals(120, high.get(1).sbp, 0);
		assertEquals(3, db.queryEvaluationAllResult("A", null, "").size());
	}

	@Test
	public void updateUserDataOverwritesTheRow() {
		AccountInfo a = account("A");
		DailyEvaluation e = reading(a, 2026, 3, 120);
		reading(a, 2026, 3, 125);
		e.sbp = 133;
		// The row with e's id is rewritten, including data8 set to the given string, while the
		// other reading keeps its values.
		assertTrue(db.UpdateUserData(e, "null"));
		List<DailyEvaluation> rows = db.queryEvaluationAllResult("A", "sbp", "");
		assertEquals(125, rows.get(0).sbp, 0);
		assertEquals("1", rows.get(0).data8);
		assertEquals(133, rows.get(1).sbp, 0);
		assertEquals("null", rows.get(1).data8);
	}

	@Test
	public void deletesRemoveOnlyTheirRows() {
		AccountInfo a = account("A");
		AccountInfo b = account("B");
		DailyEvaluation gone = reading(a, 2026, 3, 120);
		reading(a, 2026, 3, 130);
		reading(b, 2026, 3, 140);

		// One reading goes by its own id; delEvaluationRecord then removes all of A's readings by
		// account id, and delAccount removes the account itself, leaving B's rows intact.
		db.delEvaluationinfo(gone.id);
		assertEquals(1, db.queryEvaluationAllResult("A", null, "").size());
		assertEquals(130, db.queryEvaluationAllResult("A", null, "").get(0).sbp, 0);

		db.delEvaluationRecord(a.id);
		assertTrue(db.queryEvaluationAllResult("A", null, "").isEmpty());
		assertEquals(1, db.queryEvaluationAllResult("B", null, "").size());

		db.delAccount(a.id);
		assertEquals(1, db.queryAllAccount().size());
		assertEquals("B", db.queryAllAccount().get(0).account);
	}
}
