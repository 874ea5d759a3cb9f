/*
 * Holds the atoms of one answer set together with two vectors of meta atoms that say which rules
 * are applicable and which are blocked by which literal. Decoding methods read reified atoms
 * (head/bodyP/bodyN, int/isInt, loop/isLoop) from the atom set and rebuild either a Program,
 * through SParser, or numbered AnswerSets. Display methods render the atoms as text or as a Swing
 * list, and compareTo orders sets by their sorted one-atom-per-line text. getComplement enumerates
 * every subset of a given atom set and keeps those not already present.
 */
package spock.progapi;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

import spock.SParser;

public class AnswerSet implements Comparable<AnswerSet> {
	/**
	 * Datastructure for the set of atoms in a model
	 */
	private Set<Atom> atoms;

	/**
	 * Atoms whose first term is a rule name; isApplicable matches only that first term.
	 */
	private Vector<Atom> metaAtomsApplicable;

	/**
	 * Atoms whose first term is a rule name and whose second term is a literal id, optionally
	 * prefixed with "not_"; read by isBlockedBy.
	 */
	private Vector<Atom> metaAtomsBlocked;

	/**
	 * Constructor: set the atoms of this class, and fill the metadata
	 * vectors
	 * 
	 * @param atoms
	 * @param metaAtomsApplicable
	 * @param metaAtomsBlocked
	 */
	public AnswerSet(Set<Atom> atoms, Vector<Atom> metaAtomsApplicable, Vector<Atom> metaAtomsBlocked) {
		// The given collections are stored as they are, so the two remove methods below change the
		// caller's set as well.
		this.atoms = atoms;
		this.metaAtomsApplicable = metaAtomsApplicable;
		this.metaAtomsBlocked = metaAtomsBlocked;
	}

	/**
	 * Get the atoms of this answerset
	 * 
	 * @return Set
	 */
	public Set<Atom> getAtoms() {
		return atoms;
	}

	/**
	 * Matches the name exactly, whatever the arity or classical negation; the result is a TreeSet
	 * ordered by the atoms' strings.
	 */
	public Set<Atom> getAtoms(String name) {
		Set<Atom> result = new TreeSet<Atom>();
		Iterator<Atom> iterator = atoms.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			if (atom.getName().equals(name))
				result.add(atom);
		}
		return result;
	}

	/**
	 * Each head(R,A), bodyP(R,A) or bodyN(R,A) atom adds A to rule R: the first term's id is the
	 * rule name, and the second term is printed and parsed again by SParser against the program
	 * being built. Classically negated tag atoms are ignored.
	 */
	public Program getReverseHeadBodyTagging() throws DuplicateRuleNameException {
		Program result = new Program();

		Set<String> ruleNames = new TreeSet<String>();
		HashMap<String, Vector<Atom>> heads = new HashMap<String, Vector<Atom>>();
		HashMap<String, Vector<Literal>> bodies = new HashMap<String, Vector<Literal>>();

		Iterator<Atom> iterator = atoms.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			if (atom.getName().equals("head") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String ruleName = terms.get(0).getId();
				ruleNames.add(ruleName);
				if (heads.containsKey(ruleName))
					heads.get(ruleName).add(SParser.parseAtom(result, terms.get(1).toString()));
				else {
					Vector<Atom> headVec = new Vector<Atom>();
					headVec.add(SParser.parseAtom(result, terms.get(1).toString()));
					heads.put(ruleName, headVec);
				}
			}
			if (atom.getName().equals("bodyP") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String ruleName = terms.get(0).getId();
				ruleNames.add(ruleName);
				if (bodies.containsKey(ruleName))
					bodies.get(ruleName).add(new Literal(SParser.parseAtom(result, terms.get(1).toString()), Literal.POSITIVE));
				else {
					Vector<Literal> bodyVec = new Vector<Literal>();
					bodyVec.add(new Literal(SParser.parseAtom(result, terms.get(1).toString()), Literal.POSITIVE));
					bodies.put(ruleName, bodyVec);
				}
			}
			if (atom.getName().equals("bodyN") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String ruleName = terms.get(0).getId();
				ruleNames.add(ruleName);
				if (bodies.containsKey(ruleName))
					bodies.get(ruleName).add(new Literal(SParser.parseAtom(result, terms.get(1).toString()), Literal.NEGATIVE));
				else {
					Vector<Literal> bodyVec = new Vector<Literal>();
					bodyVec.add(new Literal(SParser.parseAtom(result, terms.get(1).toString()), Literal.NEGATIVE));
					bodies.put(ruleName, bodyVec);
				}
			}
		}

		// ruleNames is a TreeSet, so rules are added in name order; head and body give a Rule,
		// head alone a Fact, body alone a Constraint, e.g. head(r1,a) with bodyN(r1,b) gives r1
		// with head a and body not b.
		Iterator<String> nameIterator = ruleNames.iterator();
		while (nameIterator.hasNext()) {
			String rulename = nameIterator.next();
			Vector<Atom> head = heads.get(rulename);
			Vector<Literal> body = bodies.get(rulename);
			if (head != null & body != null) {
				result.addRule(rulename, new Rule(head, body));
			} else if (head != null & body == null) {
				result.addFact(rulename, new Fact(head));
			} else if (head == null & body != null) {
				result.addConstraint(rulename, new Constraint(body));
			} else if (head == null & body == null) {
				System.err.println("Error: no head and no body of rule " + rulename);
			}
		}
		return result;
	}

	/**
	 * Each atom becomes a one-atom fact named f0, f1, ... in the set's iteration order.
	 */
	public Program getSetOfFacts() throws DuplicateRuleNameException {
		Program result = new Program();

		int i = 0;
		Iterator<Atom> iterator = atoms.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			Vector<Atom> atomvec = new Vector<Atom>();
			atomvec.add(atom);
			result.addFact("f" + Integer.toString(i++), new Fact(atomvec));
		}

		return result;
	}

	/**
	 * int(A,N) puts A into interpretation N, while isInt(N) only raises the highest number seen; a
	 * non-numeric N makes parseInt throw NumberFormatException.
	 */
	public Vector<AnswerSet> getEncodedInterpretations() throws DuplicateRuleNameException {
		Vector<AnswerSet> result = new Vector<AnswerSet>();
		Program dummyProg = new Program();

		HashMap<String, SortedSet<Atom>> ints = new HashMap<String, SortedSet<Atom>>();

		int maxIntNr = -1;
		Iterator<Atom> iterator = atoms.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			if (atom.getName().equals("int") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String intName = terms.get(1).getId();
				int intnr = Integer.parseInt(intName);
				if (intnr > maxIntNr)
					maxIntNr = intnr;
				if (ints.containsKey(intName))
					ints.get(intName).add(SParser.parseAtom(dummyProg, terms.get(0).toString()));
				else {
					SortedSet<Atom> atomSet = new TreeSet<Atom>();
					atomSet.add(SParser.parseAtom(dummyProg, terms.get(0).toString()));
					ints.put(intName, atomSet);
				}
			} else if (atom.getName().equals("isInt") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String intName = terms.get(0).getId();
				int intnr = Integer.parseInt(intName);
				if (intnr > maxIntNr)
					maxIntNr = intnr;
			}
		}

		// One set is made for each number from 0 to the maximum, empty ones included, e.g.
		// int(a,0) and int(b,2) give {0, a}, {0 marker only as 1}, {2, b}; with no such atoms the
		// result is empty because the maximum stays -1.
		for (int i = 0; i <= maxIntNr; ++i) {
			String intname = new Integer(i).toString();
			// This local shadows the field and is the set placed in the new AnswerSet.
			SortedSet<Atom> atoms = ints.get(intname);
			if (atoms == null)
				atoms = new TreeSet<Atom>();
			// The marker atom named by the number lets the sets be told apart; its terms are null,
			// which Atom.toString accepts.
			atoms.add(new Atom(intname, null));
			result.add(new AnswerSet(atoms, null, null));
		}

		return result;
	}

	/**
	 * Decode the atoms loop/2 and isLoop/1 of this answer set into a Vector
	 * of AnswerSet where each loop is represented by an AnswerSet.
	 * 
	 * @return
	 * @throws DuplicateRuleNameException 
	 */
	public Vector<AnswerSet> getEncodedLoops() throws DuplicateRuleNameException {
		Vector<AnswerSet> result = new Vector<AnswerSet>();
		Program dummyProg = new Program();

		HashMap<String, SortedSet<Atom>> ints = new HashMap<String, SortedSet<Atom>>();

		int maxIntNr = -1;
		Iterator<Atom> iterator = atoms.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			// Same scheme as getEncodedInterpretations, with loop(A,N) giving membership and
			// isLoop(N) only raising the maximum.
			if (atom.getName().equals("loop") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String intName = terms.get(1).getId();
				int intnr = Integer.parseInt(intName);
				if (intnr > maxIntNr)
					maxIntNr = intnr;
				if (ints.containsKey(intName))
					ints.get(intName).add(SParser.parseAtom(dummyProg, terms.get(0).toString()));
				else {
					SortedSet<Atom> atomSet = new TreeSet<Atom>();
					atomSet.add(SParser.parseAtom(dummyProg, terms.get(0).toString()));
					ints.put(intName, atomSet);
				}
			} else if (atom.getName().equals("isLoop") && !atom.classicalNeg) {
				Vector<Term> terms = atom.getTerms();
				String intName = terms.get(0).getId();
				int intnr = Integer.parseInt(intName);
				if (intnr > maxIntNr)
					maxIntNr = intnr;
			}
		}

		for (int i = 0; i <= maxIntNr; ++i) {
			String intname = new Integer(i).toString();
			SortedSet<Atom> atoms = ints.get(intname);
			if (atoms == null)
				atoms = new TreeSet<Atom>();
			atoms.add(new Atom(intname, null));
			result.add(new AnswerSet(atoms, null, null));
		}

		return result;
	}

	/**
	 * Atoms are written in the set's own iteration order, separated by commas; an empty set gives
	 * "{}".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("{");
		int i = 0;
		if (atoms.size() > 0) {
			for (Atom atom : atoms) {
				++i;
				sb.append(atom.toString());
				if (i < atoms.size())
					sb.append(", ");
			}
		}
		sb.append("}");

		return sb.toString();
	}

	/**
	 * A sorted copy is used so the text depends only on which atoms are present; compareTo relies
	 * on this.
	 */
	public String toListString() {
		StringBuffer sb = new StringBuffer();

		Set<Atom> ss = new TreeSet<Atom>(atoms);
		for (Atom atom : ss) {
			sb.append(atom.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Shows the sorted atoms in a scrollable JList; clicking opens a dialog holding the full
	 * toListString text.
	 */
	public JComponent getListRepresentation(JFrame owner) {
		Set<Atom> ss = new TreeSet<Atom>(atoms);

		JList list = new JList(ss.toArray());
		// Inside the anonymous adapter, this would mean the adapter, so the answer set is captured
		// here.
		final AnswerSet finalThis = this;
		list.addMouseListener(new MouseAdapter() {
			
			// Created once per list and reused on every click.
			JTextPane textPane = new JTextPane();
			JScrollPane scrollPane = new JScrollPane();

			public void mouseClicked(MouseEvent e) {
				// getButton returns 1, 2 or 3, and masking with BUTTON2 (2) is non-zero for both 2
				// and 3, so middle and right clicks open the dialog.
				if ((e.getButton() & MouseEvent.BUTTON2) != 0) {
					textPane.setText(finalThis.toListString());
					scrollPane.setViewportView(textPane);
					scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					scrollPane.setPreferredSize(new Dimension(200, 800));
					JOptionPane.showMessageDialog(owner, scrollPane);
				}
			}
		});

		JScrollPane result = new JScrollPane(list);
		result.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return result;
	}

	/**
	 * True when any applicable meta atom's first term id equals the rule's name.
	 */
	public boolean isApplicable(Rule rule) {
		Iterator<Atom> iterator = metaAtomsApplicable.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			if (atom.getTerms().firstElement().getId().equals(rule.getRuleName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An id "not_b" gives pos false and blocks a positive literal on b; an id "b" gives pos true
	 * and blocks a literal on b that is not positive. Only the atom name is compared, not its
	 * terms.
	 */
	public boolean isBlockedBy(Rule rule, Literal lit) {
		Iterator<Atom> iterator = metaAtomsBlocked.iterator();
		while (iterator.hasNext()) {
			Atom atom = iterator.next();
			if (atom.getTerms().firstElement().getId().equals(rule.getRuleName())) {
				String litId = atom.getTerms().get(1).getId();
				boolean pos = !litId.startsWith("not_");
				if (!pos)
					litId = litId.substring(4);
				if (litId.equals(lit.getAtom().getName()) && pos != lit.isPositive()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasMetaAtoms() {
		if (metaAtomsApplicable.size() + metaAtomsBlocked.size() > 0)
			return true;
		else
			return false;
	}

	@Override
	public int compareTo(AnswerSet other) {
		// Two sets with the same atoms give the same sorted text, so this agrees with equals.
		return this.toListString().compareTo(other.toListString());
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof AnswerSet)
			return equals((AnswerSet) other);
		else
			return false;
	}

	/**
	 * The size check plus finding each of this set's atoms in the other means the two sets hold
	 * the same atoms, compared through Atom.equals, i.e. by string.
	 */
	public boolean equals(AnswerSet other) {
		if (this.atoms.size() != other.atoms.size())
			return false;
		for (Atom atom : this.atoms) {
			boolean atomFound = false;
			for (Atom atom2 : other.atoms) {
				if (atom.equals(atom2)) {
					atomFound = true;
				}
			}
			if (!atomFound)
				return false;
		}
		return true;
	}

	/**
	 * Hash code that agrees with equals: that of the set, the sum of its
	 * atoms' hash codes
	 */
	@Override
	public int hashCode() {
		return atoms.hashCode();
	}

	/**
	 * A linear scan with Atom.equals, so the result does not depend on the set type or its
	 * hashing.
	 */
	public boolean contains(Atom asAtom) {
		for (Atom atom : this.atoms) {
			if (atom.equals(asAtom))
				return true;
		}
		return false;
	}

	/**
	 * Counter i runs from 0 to 2^n - 1; its k-th bit from the right decides whether the k-th atom
	 * in iteration order is included, e.g. for atoms a, b, i = 1 gives "01" and the set {a}, and i
	 * = 2 gives {b}. The count doubles with each extra atom.
	 */
	public static SortedSet<AnswerSet> getComplement(Set<AnswerSet> answerSets, Set<Atom> atoms) {
		SortedSet<AnswerSet> resultAS = new TreeSet<AnswerSet>();

		for (long i = 0; i < Math.pow(2, atoms.size()); ++i) {
			String c = Long.toBinaryString(i);
			// Padding to n digits gives each atom one character to consume, so substring never
			// receives a negative end index.
			while (c.length() < atoms.size()) {
				c = "0" + c;
			}
			SortedSet<Atom> derivabilitySetting = new TreeSet<Atom>();
			for (Atom atom : atoms) {
				if (c.endsWith("1")) {
					derivabilitySetting.add(atom);
				}
				c = c.substring(0, c.length() - 1);
			}
			AnswerSet newAS = new AnswerSet(derivabilitySetting, new Vector<Atom>(), new Vector<Atom>());
			// The check relies on AnswerSet.equals and hashCode; the result is sorted by
			// toListString.
			if (!answerSets.contains(newAS))
				resultAS.add(newAS);
		}

		return resultAS;
	}

	/**
	 * get a list with all predicate names (including the arity) that occur
	 * in this answersets
	 * 
	 * @return a Vector containing all predicate names
	 */
	public Vector<String> getPredicateNames() {
		// The TreeSet removes duplicates and sorts names such as p/2 before they are copied into
		// the Vector.
		TreeSet<String> result = new TreeSet<String>();
		for (Atom at : atoms) {
			result.add(at.getPredicateName());
		}
		return new Vector<String>(result);
	}

	/**
	 * remove all auxiliary atoms for the expansion of choice rules from the
	 * answer set
	 */
	protected void removeAuxiliaryChoicePredicates() {
		// Matches are collected first and removed afterwards, because removing from the set while
		// iterating over it would throw ConcurrentModificationException.
		Vector<Atom> choicePredicates = new Vector<Atom>();
		for (Atom a : atoms) {
			if (a.getName().startsWith("choice_"))
				choicePredicates.add(a);
		}
		for (Atom a : choicePredicates) {
			atoms.remove(a);
		}
	}

	/**
	 * remove all auxiliary atoms for the expansion of nested expressions
	 * from the answer set
	 */
	protected void removeAuxiliaryNestedExpressionPredicates() {
		// Same two-pass removal as for choice atoms, here for names that start with "nested_".
		Vector<Atom> nestedExpressionPredicates = new Vector<Atom>();
		for (Atom a : atoms) {
			if (a.getName().startsWith("nested_"))
				nestedExpressionPredicates.add(a);
		}
		for (Atom a : nestedExpressionPredicates) {
			atoms.remove(a);
		}
	}
}
