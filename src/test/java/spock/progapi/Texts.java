package spock.progapi;

import java.util.Vector;

import spock.SParser;

/**
 * Builds the atoms and literals of the tests from their text
 * 
 */
class Texts {

	static Vector<Atom> atoms(String... texts) {
		Vector<Atom> result = new Vector<Atom>();
		// Each atom is parsed in its own Program, so constants are not shared between atoms.
		for (String text : texts)
			result.add(SParser.parseAtom(new Program(), text));
		return result;
	}

	/** a literal is written as p, not p or not not p */
	static Vector<Literal> literals(String... texts) {
		Vector<Literal> result = new Vector<Literal>();
		for (String text : texts) {
			// not not is tested first because such text also starts with "not ".
			int sign = text.startsWith("not not ") ? Literal.NESTED : text.startsWith("not ") ? Literal.NEGATIVE : Literal.POSITIVE;
			// Every "not " is removed, so an atom's own text must not contain it.
			result.add(new Literal(atoms(text.replace("not ", "")).get(0), sign));
		}
		return result;
	}

	/** the program r1: p :- q, not s.  f1: q.  c1: :- p, s. */
	static Program program() throws DuplicateRuleNameException {
		Program program = new Program();
		// getRules keeps this order r1, f1, c1; the tagging tests rely on these names.
		program.addRule("r1", new Rule(atoms("p"), literals("q", "not s")));
		program.addFact("f1", new Fact(atoms("q")));
		program.addConstraint("c1", new Constraint(literals("p", "s")));
		return program;
	}

	static Vector<String> texts(Vector<? extends Rule> rules) {
		Vector<String> result = new Vector<String>();
		for (Rule rule : rules)
			result.add(rule.toString());
		return result;
	}
}
