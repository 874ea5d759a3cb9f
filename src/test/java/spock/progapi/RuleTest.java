/*
 * Checks how rules, facts and constraints print as code in two rule syntaxes, as constant code and
 * as LaTeX, and which tagged rules they yield for kernel, core, approximation and explanation
 * encodings. Choice heads and double negation are rewritten into auxiliary atoms whose names avoid
 * those already used, and a rule is inspected and deep-copied.
 */
package spock.progapi;

import static org.junit.Assert.*;
import static spock.progapi.Texts.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RuleTest {

	/**
	 * Adding the rule to a throwaway program is what sets its name, since addRule calls
	 * setRuleName.
	 */
	private Rule rule(String name, Vector<Atom> head, Vector<Literal> body) throws DuplicateRuleNameException {
		Rule rule = new Rule(head, body);
		new Program().addRule(name, rule);
		return rule;
	}

	@Test
	public void writesRulesAsText() throws Exception {
		Rule r1 = rule("r1", atoms("p", "-q"), literals("r(a)", "not s", "not not t"));
		assertEquals("p v -q :- r(a), not s, not not t.", r1.getCode());
		assertEquals("p | -q :- r(a), not s, not not t.", r1.getSmodelsCode());
		assertEquals("r1 : p v -q :- r(a), not s, not not t.", r1.toString());
		// In the expected constant code r(a) appears as r__a__ in the body, and the constraint
		// below shows C where this rule shows R.
		assertEquals("p_v_-q___r__a___not_s_not_not_tR: p v -q :- r__a__, not s, not not t.", r1.getConstantCode());
		assertEquals("pC:  :- p.", new Constraint("c1", literals("p")).getConstantCode());
		assertEquals("f1 : q.", new Fact("f1", atoms("q")).toString());
		// The last constructor flag set to true prints the atom as a choice in braces.
		assertEquals("{p}", new Atom("p", new Vector<Term>(), false, true).toString());
		assertEquals("not not t", literals("not not t").get(0).toConstantString());
		assertEquals("", new Atom("_false").toConstantString());
	}

	@Test
	public void writesRulesAsLatex() {
		Fact f1 = new Fact("f1", atoms("q", "r(a)"));
		// true puts the rule name into a labelled macro and false drops it; the labelled body
		// separates lines with && where the plain one uses &.
		assertEquals("\\asplfact{f1}{q \\lor r(a)}", f1.getLatexCode(true));
		assertEquals("\\aspfact{q \\lor r(a)}", f1.getLatexCode(false));
		Constraint c1 = new Constraint("c1", literals("-p(a)", "not s", "not not t"));
		assertEquals("\\asplconstraint{c1}{-\\mathit{p}(a),\\\\&&\\naf \\mathit{s},\\\\&&\\naf naf \\mathit{t}}",
				c1.getLatexCode(true));
		assertEquals("\\aspconstraint{-\\mathit{p}(a),\\\\&\\naf \\mathit{s},\\\\&\\naf naf \\mathit{t}}", c1.getLatexCode(false));
	}

	@Test
	public void kernelAndCoreTagging() throws Exception {
		Rule r1 = rule("r1", atoms("p"), literals("q", "not s"));
		// Kernel and core tagging differ only in b2_r1_0: kernel keeps the blocking body as not
		// not s, core writes plain s.
		assertEquals(Arrays.asList("a1_r1 : p :- ap(r1), not ko(r1).", "a2_r1 : ap(r1) :- ok(r1), q, not s.",
				"b1_r1_0 : bl(r1) :- ok(r1), not q.", "b2_r1_0 : bl(r1) :- ok(r1), not not s.",
				"c0_r1 : ok(r1) :- not -ok(r1)."), texts(r1.getKernelTagging()));
		assertEquals(Arrays.asList("a1_r1 : p :- ap(r1), not ko(r1).", "a2_r1 : ap(r1) :- ok(r1), q, not s.",
				"b1_r1_0 : bl(r1) :- ok(r1), not q.", "b2_r1_0 : bl(r1) :- ok(r1), s.", "c0_r1 : ok(r1) :- not -ok(r1)."),
				texts(r1.getCoreTagging()));
	}

	@Test
	public void programOrientedApproxTagging() throws Exception {
		Constraint c1 = new Constraint(literals("p", "s"));
		new Program().addConstraint("c1", c1);
		// A constraint yields only its ko fact; a rule also gets a choice over its head when
		// ap(r1) holds and an ab_p rule for ap(r1) without p.
		assertEquals(Arrays.asList("ko_c1 : ko(c1)."), texts(c1.getProgramOrientedApproxTagging()));
		Rule r1 = rule("r1", atoms("p"), literals("q"));
		assertEquals(Arrays.asList("ko_r1 : ko(r1).", "ab1_r1 : {p} :- ap(r1).", "ab2_r1 : ab_p(r1) :- ap(r1), not p."),
				texts(r1.getProgramOrientedApproxTagging()));
	}

	@Test
	public void taggedRulesForExplanations() throws Exception {
		Program program = new Program();
		Fact f1 = new Fact(atoms("q"));
		program.addFact("f1", f1);
		Constraint c1 = new Constraint(literals("p", "not s"));
		program.addConstraint("c1", c1);
		Rule r1 = new Rule(atoms("p(X)"), literals("q(X)"));
		program.addRule("r1", r1);

		// The fact yields ap(f1) as a Fact; the constraint yields ap(c1) plus one bl rule per body
		// literal, positive p named not_p and not s named s; r1, whose atoms hold the variable X,
		// yields none.
		Vector<Rule> tagged = f1.getTaggedRules(program);
		assertEquals("ap(f1).", tagged.get(0).getCode());
		assertTrue(tagged.get(0) instanceof Fact);
		Vector<String> codes = new Vector<String>();
		for (Rule rule : c1.getTaggedRules(program))
			codes.add(rule.getCode());
		assertEquals(Arrays.asList("ap(c1) :- p, not s.", "bl(c1, not_p) :- not p.", "bl(c1, s) :- s."), codes);
		assertTrue(r1.getTaggedRules(program).isEmpty());
	}

	@Test
	public void removesChoicesAndNestedExpressions() throws Exception {
		Rule choice = rule("r1", new Vector<Atom>(Arrays.asList(new Atom("p", new Vector<Term>(), false, true))), literals("q"));
		// choice_p is already taken, so the new auxiliary atom becomes choice_p0 and is appended
		// to used.
		Vector<Atom> used = atoms("choice_p");
		assertTrue(choice.removeChoices(used).isEmpty());
		assertEquals("p v choice_p0 :- q.", choice.getCode());
		assertEquals(atoms("choice_p", "choice_p0"), used);

		Rule nested = rule("r2", atoms("r"), literals("s", "not not q"));
		used = atoms("nested_q");
		// The rule is rewritten in place: not not q turns into not nested_q0, defined by a
		// returned rule without a name, printed as null.
		assertEquals(Arrays.asList("null : nested_q0 :- not q."), texts(nested.removeNestedExpressions(used)));
		assertEquals("r :- s, not nested_q0.", nested.getCode());
		assertEquals(atoms("nested_q", "nested_q0"), used);
	}

	@Test
	public void inspectsAndCopiesRules() throws Exception {
		Vector<Atom> head = new Vector<Atom>(Arrays.asList(new Atom("p", new Vector<Term>(), false, true)));
		Rule r1 = rule("r1", head, literals("q(X)", "not s", "not not t(a)"));
		// getAtoms gathers head and body atoms, including those under not and not not.
		assertEquals("[p, q(X), s, t(a)]", r1.getAtoms().toString());
		assertEquals("[X]", r1.getVariables().toString());
		assertFalse(r1.isPropositional());
		assertTrue(r1.hasChoiceHead());
		assertTrue(r1.hasNestedExpressions());
		assertEquals("ko(r1)", r1.getKOatom().toString());
		// getPosBody picks q(X) and getNegBody picks s, each printed with the sign passed in.
		assertEquals("[not q(X)]", r1.getPosBody(Literal.NEGATIVE).toString());
		assertEquals("[s]", r1.getNegBody(Literal.POSITIVE).toString());

		Rule copy = r1.clone();
		assertEquals(r1.toString(), copy.toString());
		// The copy holds new atoms, and Term.clone keeps each term's runtime class, so X stays a
		// Variable.
		assertNotSame(r1.getBody().get(0).getAtom(), copy.getBody().get(0).getAtom());
		assertTrue(copy.getBody().get(0).getAtom().getTerms().get(0) instanceof Variable);
		assertEquals("[X]", copy.getVariables().toString());
		assertEquals("not q(X)", r1.getBody().get(0).getNegatedLiteral().toString());
		assertEquals("s", r1.getBody().get(1).getNegatedLiteral().toString());
		assertEquals("-s", r1.getBody().get(1).getAtom().getClassicalNegation().toString());
		assertEquals("q/1", r1.getBody().get(0).getAtom().getPredicateName());
	}
}
