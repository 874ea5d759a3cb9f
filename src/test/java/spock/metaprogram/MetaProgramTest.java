/*
 * Checks getString wraps the key ap in exclamation marks.
 */
package spock.metaprogram;

import static org.junit.Assert.*;

import org.junit.Test;

public class MetaProgramTest {

	@Test
	public void answersAMissingKeyWithItsName() {
		assertEquals("!ap!", MetaProgram.getString("ap"));
	}
}
