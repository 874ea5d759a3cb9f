/*
 * Checks that a program lists named rules in insertion order, hands out one constant object per id
 * and refuses a rule name used twice.
 */
package spock.progapi;

import static org.junit.Assert.*;
import static spock.progapi.Texts.*;

import java.util.Arrays;

import org.junit.Test;

public class ProgramTest {

	@Test
	public void buildsAProgramOfNamedRules() throws Exception {
		Program program = program();
		assertEquals(Arrays.asList("r1 : p :- q, not s.", "f1 : q.", "c1 :  :- p, s."), texts(program.getRules()));
		assertSame(program.getConstant("a"), program.getConstant("a"));
	}

	@Test
	public void refusesARuleNameUsedTwice() throws Exception {
		Program program = new Program();
		program.addRule("r1", new Rule(atoms("p"), literals("q")));
		try {
			program.addFact("r1", new Fact(atoms("s")));
			fail();
		} catch (DuplicateRuleNameException e) {
			// addRule names the fact r1 before finding the clash, so the message prints it as r1 :
			// s, and the fact is never stored.
			assertEquals("Warning: duplicate rule name r1:\tr1 : s.", e.toString());
		}
		assertEquals(Arrays.asList("r1 : p :- q."), texts(program.getRules()));
	}
}
