/*
 * Checks that parsing an atom keeps classical negation and sorts each top-level argument into a
 * constant, variable or compound term.
 */
package spock;

import static org.junit.Assert.*;

import org.junit.Test;

import spock.progapi.Atom;
import spock.progapi.Program;
import spock.progapi.Term;
import spock.progapi.Variable;

public class SParserTest {

	@Test
	public void parsesAnAtom() {
		Program program = new Program();
		Atom atom = SParser.parseAtom(program, " -p( a,X , f(b, g(Y)),_y )");
		assertEquals("-p(a, X, f(b, g(Y)), _y)", atom.toString());
		assertTrue(atom.isClassicalNeg());
		// The parser got "a" from this program's getConstant, so the very same object comes back.
		assertSame(program.getConstant("a"), atom.getTerms().get(0));
		assertTrue(atom.getTerms().get(1) instanceof Variable);
		assertEquals(Term.class, atom.getTerms().get(2).getClass());
		assertTrue(atom.getTerms().get(3) instanceof Variable);
		assertEquals("q/0", SParser.parseAtom(program, "q").getPredicateName());
	}
}
