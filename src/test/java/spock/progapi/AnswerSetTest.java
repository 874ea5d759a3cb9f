/*
 * Exercises answer sets through reading a program back from its tagging atoms, explaining a rule
 * against meta atoms, a Swing list view, queries and comparison, decoding numbered interpretations
 * and loops, complements, and dropping auxiliary atoms. Atoms are built from text through the
 * shared Texts helpers, and the atom sets are mostly TreeSets, so their order and printed form are
 * fixed.
 */
package spock.progapi;

import static org.junit.Assert.*;
import static spock.progapi.Texts.*;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;

import org.junit.Test;

import spock.SParser;

public class AnswerSetTest {

	/**
	 * Wraps the parsed atoms in a sorted set with empty meta-atom lists, for tests that need no
	 * applicability or blocking data.
	 */
	private AnswerSet answerSet(String... atoms) {
		return new AnswerSet(new TreeSet<Atom>(atoms(atoms)), new Vector<Atom>(), new Vector<Atom>());
	}

	@Test
	public void readsTheProgramBackFromItsHeadAndBodyTagging() throws Exception {
		Program program = program();
		Set<Atom> tags = new TreeSet<Atom>();
		// Each rule's head-and-body tagging facts are printed and reparsed against the same
		// program, collecting the tagging atoms of all three rules.
		for (Rule rule : program.getRules())
			for (Fact tag : rule.getHeadAndBodyTagging())
				tags.add(SParser.parseAtom(program, tag.getHead().get(0).toString()));

		// The meta lists are null here; the rebuilt rules are expected in name order c1, f1, r1,
		// with r1's body as not s, q.
		Vector<Rule> rules = new AnswerSet(tags, null, null).getReverseHeadBodyTagging().getRules();
		assertEquals(Arrays.asList("c1 :  :- p, s.", "f1 : q.", "r1 : p :- not s, q."), texts(rules));
		assertTrue(rules.get(0) instanceof Constraint);
		assertTrue(rules.get(1) instanceof Fact);
	}

	@Test
	public void explainsARuleAgainstAnAnswerSet() throws Exception {
		Rule r1 = program().getRules().get(0);
		// ap(r1) makes r1 applicable, and bl(r1, s) blocks its body literal not s at index 1,
		// while q at index 0 has no bl atom.
		AnswerSet answerSet = new AnswerSet(new TreeSet<Atom>(atoms("p", "s")), atoms("ap(r1)"), atoms("bl(r1, s)"));
		assertTrue(answerSet.hasMetaAtoms());
		assertTrue(answerSet.isApplicable(r1));
		assertTrue(answerSet.isBlockedBy(r1, r1.getBody().get(1)));
		assertFalse(answerSet.isBlockedBy(r1, r1.getBody().get(0)));
		assertFalse(answerSet("p").hasMetaAtoms());

		JTextPane textPane = new JTextPane();
		r1.writeInRespectToAnswerSet(answerSet, textPane);
		assertEquals("r1: p :- q, not s.\n", textPane.getText());
		// In "r1: p :- q, not s." offset 4 is the head p, 9 is q and 12 starts not s, the blocked
		// literal, so each part's colour is checked.
		assertEquals(new Color(0, 200, 0), colourAt(textPane, 4));
		assertEquals(Color.black, colourAt(textPane, 9));
		assertEquals(Color.red, colourAt(textPane, 12));
	}

	private Color colourAt(JTextPane textPane, int offset) {
		return StyleConstants.getForeground(textPane.getStyledDocument().getCharacterElement(offset).getAttributes());
	}

	@Test
	public void blocksAPositiveLiteralByANotTerm() throws Exception {
		Rule r1 = program().getRules().get(0);
		// The positive literal q is named not_q inside the bl atom, and ap names only r2, so r1 is
		// not applicable.
		AnswerSet answerSet = new AnswerSet(new TreeSet<Atom>(), atoms("ap(r2)"), atoms("bl(r1, not_q)"));
		assertTrue(answerSet.isBlockedBy(r1, r1.getBody().get(0)));
		assertFalse(answerSet.isBlockedBy(r1, r1.getBody().get(1)));
		assertFalse(answerSet.isApplicable(r1));
	}

	@Test
	public void showsAnAnswerSetAsAList() {
		JScrollPane pane = (JScrollPane) answerSet("q", "p(b)", "p(a)").getListRepresentation(null);
		JList<?> list = (JList<?>) pane.getViewport().getView();
		assertEquals("[p(a), p(b), q]", Arrays.toString(new Object[] { list.getModel().getElementAt(0),
				list.getModel().getElementAt(1), list.getModel().getElementAt(2) }));
		// A left click is expected to pass without error; the right click must throw
		// HeadlessException, which the empty catch accepts.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		try {
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON3));
			fail("a right click opens a dialog, which a headless run refuses");
		} catch (HeadlessException e) {
		}
	}

	@Test
	public void queriesAnswerSets() throws Exception {
		AnswerSet answerSet = answerSet("q", "p(b)", "p(a)");
		assertEquals("[p(a), p(b)]", answerSet.getAtoms("p").toString());
		assertTrue(answerSet.contains(new Atom("q")));
		assertFalse(answerSet.contains(new Atom("s")));
		assertEquals(answerSet("p(a)", "q", "p(b)"), answerSet);
		assertNotEquals(answerSet("p(a)", "q", "s"), answerSet);
		assertTrue(answerSet.compareTo(answerSet("q")) < 0);
		assertEquals("{p(a), p(b), q}", answerSet.toString());
		assertEquals("p(a)\np(b)\nq\n", answerSet.toListString());
		// Predicate names carry their arity, and getSetOfFacts names one fact per atom, f0, f1,
		// f2, in sorted atom order.
		assertEquals(Arrays.asList("p/1", "q/0"), answerSet.getPredicateNames());
		assertEquals(Arrays.asList("f0 : p(a).", "f1 : p(b).", "f2 : q."), texts(answerSet.getSetOfFacts().getRules()));
	}

	@Test
	public void decodesInterpretationsAndLoops() throws Exception {
		// Each decoded set holds its number beside its atoms: int(p, 0) and int(f(a), 0) give {0,
		// f(a), p}, and loop(r, 1) gives {1, r}.
		AnswerSet answerSet = answerSet("int(p, 0)", "int(f(a), 0)", "int(-q, 1)", "isInt(2)", "loop(r, 1)", "isLoop(0)");
		// isInt(2) and isLoop(0) count numbers that no int or loop atom holds
		assertEquals("[{0, f(a), p}, {-q, 1}, {2}]", answerSet.getEncodedInterpretations().toString());
		assertEquals("[{0}, {1, r}]", answerSet.getEncodedLoops().toString());
	}

	@Test
	public void complementsAnswerSets() {
		Set<AnswerSet> answerSets = new TreeSet<AnswerSet>(Arrays.asList(answerSet("p"), answerSet("p", "q")));
		// Against {p, q}, {p} leaves {q} and {p, q} leaves {}; a HashSet input must give the same
		// sorted result.
		assertEquals("[{}, {q}]", AnswerSet.getComplement(answerSets, new TreeSet<Atom>(atoms("p", "q"))).toString());
		assertEquals("[{}, {q}]", AnswerSet.getComplement(new HashSet<AnswerSet>(answerSets), new TreeSet<Atom>(atoms("p", "q"))).toString());
	}

	@Test
	public void removesAuxiliaryPredicates() {
		AnswerSet answerSet = answerSet("p", "choice_p", "nested_q", "q");
		// Only the choice_ atom goes here; nested_q survives until the second call.
		answerSet.removeAuxiliaryChoicePredicates();
		assertEquals("{nested_q, p, q}", answerSet.toString());
		answerSet.removeAuxiliaryNestedExpressionPredicates();
		assertEquals("{p, q}", answerSet.toString());
	}
}
