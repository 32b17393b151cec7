/*
 * Each test runs LicenseExpiryMain_1.main with standard output captured in a buffer and checks the
 * printed text: given a properties path it expects updates for org nodes 11 to 13 and orders 101
 * and 102 but none for nodes 14 or 15, and given no argument a usage error and no query.
 */
package com.telbevio.license.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LicenseExpiryMain_1Test {

	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			LicenseExpiryMain_1.main(args);
		} finally {
			// Restored in finally so a throwing main still leaves later tests printing to the
			// console.
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void printsTheReleaseOfEachLicenceThatEndedYesterday() {
		String out = run("stubs/dev.properties");
		assertTrue(out, out.contains("col.available - 2 where col.org_node_id=11"));
		assertTrue(out, out.contains("col.available - 3 where col.org_node_id=12"));
		assertTrue(out, out.contains("col.available - 3 where col.org_node_id=13"));
		for (String order : new String[] { "101", "102" }) {
			assertTrue(out, out.contains("update orgnode_order_license ool set ool.available = 0 where ool.order_index=" + order));
			assertTrue(out, out.contains("update customer_product_license cpl set cpl.available = 0 where cpl.order_index=" + order));
		}
		// Splitting on the phrase yields one more piece than it has occurrences, so two matches
		// give three pieces.
		assertEquals(out, 2, out.split("Query 2 is").length - 1);
		assertFalse(out, out.contains("org_node_id=14") || out.contains("org_node_id=15"));
	}

	@Test
	public void withoutAnEnvironmentRunsNoQuery() {
		String out = run();
		assertTrue(out, out.contains("Cannot parse command line. No command specified."));
		assertFalse(out, out.contains("Query 1"));
	}
}
