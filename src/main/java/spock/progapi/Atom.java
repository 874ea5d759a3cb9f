package spock.progapi;

import java.util.Vector;

/**
 * Class for representing atoms of an ASP program
 * 
 */
public class Atom implements Comparable<Atom> {
	private Vector<Term> terms;
	protected String name;
	protected boolean choice = false;
	protected boolean classicalNeg = false;

	/**
	 * Construct a new atom
	 * 
	 * @param name
	 * @param terms
	 */
	public Atom(String name, Vector<Term> terms) {
		this(name, terms, false, false);
	}

	/**
	 * Construct a new atom
	 * 
	 * @param name
	 * @param terms
	 * @param classicalNeg
	 * @param choice
	 */
	public Atom(String name, Vector<Term> terms, boolean classicalNeg, boolean choice) {
		super();
		this.name = name;
		this.terms = terms;
		this.classicalNeg = classicalNeg;
		this.choice = choice;
	}

	/**
	 * Construct a new propositional atom
	 * 
	 * @param name
	 */
	public Atom(String name) {
		this(name, new Vector<Term>());
	}

	/**
	 * Get the classical negation of this atom
	 * 
	 * @return
	 */
	public Atom getClassicalNegation() {
		// The new atom shares this atom's terms vector.
		return new Atom(name, terms, (false == classicalNeg), choice);
	}

	/**
	 * Get the predicate name of this atom
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the arguments of this atom
	 * 
	 * @return the terms of this atom, defined as a vector
	 */
	public Vector<Term> getTerms() {
		// The vector may be null when the atom was built with null terms.
		return terms;
	}

	/**
	 * Get a string representation of this atom
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// check for classical negation
		if (classicalNeg) {
			sb.append("-");
		}
		sb.append(getName());
		// only add terms when they are available
		if (terms != null && terms.size() > 0) {
			sb.append("(");
			for (int i = 0; i < terms.size(); i++) {
				sb.append(terms.get(i).toString());
				if (i < terms.size() - 1)
					sb.append(", ");
			}
			sb.append(")");
		}
		// check for choice expression
		if (choice) {
			return "{" + sb.toString() + "}";
		} else {
			return sb.toString();
		}
	}

	/**
	 * get the string representation of the atom for Latex purposes
	 * 
	 * @return a string containing the Latex encoding of the atom
	 */
	public String toLatexString() {
		StringBuffer sb = new StringBuffer();
		if (classicalNeg) {
			sb.append("-");
		}

		sb.append("\\mathit{" + getName() + "}");

		if (terms != null && terms.size() > 0) {
			sb.append("(");
			for (int i = 0; i < terms.size(); i++) {
				sb.append(terms.get(i).toString());
				if (i < terms.size() - 1) {
					sb.append(", ");
				}
			}
			sb.append(")");
		}

		if (choice) {
			return "{" + sb.toString() + "}";
		} else {
			return sb.toString();
		}
	}

	/**
	 * Get a String representation of the atom usable as a constant: the
	 * terms are joined by underscores, and the contradiction atom yields an
	 * empty string
	 * 
	 * @return
	 */
	public String toConstantString() {
		// For example, p(a,b) gives "p__a_b__". Classical negation keeps its "-".
		StringBuffer sb = new StringBuffer();
		if (getName().equals("_false")) {
			return "";
		}
		// check for classical negation
		if (classicalNeg) {
			sb.append("-");
		}
		sb.append(getName());
		// only add terms when they are available
		if (terms != null && terms.size() > 0) {
			sb.append("__");
			for (int i = 0; i < terms.size(); i++) {
				sb.append(terms.get(i).toString());
				if (i < terms.size() - 1)
					sb.append("_");
			}
			sb.append("__");
		}
		return sb.toString();
	}

	/**
	 * Check if two atoms are equal
	 */
	public boolean equals(Object other) {
		if (other instanceof Atom)
			return equals((Atom) other);
		else
			return false;
	}

	/**
	 * Check if two atoms are equal
	 * 
	 * @param other
	 * @return
	 */
	public boolean equals(Atom other) {
		if (compareTo(other) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Hash code that agrees with equals: equal atoms have the same string
	 */
	public int hashCode() {
		// Equal atoms have equal strings, so this agrees with equals and compareTo.
		return toString().hashCode();
	}

	/**
	 * check if this atom is a propositional atom
	 * 
	 * @return
	 */
	public boolean isPropositional() {
		// Null terms count as propositional.
		if (terms != null && terms.size() != 0)
			return false;
		else
			return true;
	}

	public int compareTo(Atom other) {
		return this.toString().compareTo(other.toString());
	}

	/**
	 * Is this atom a choice atom?
	 * 
	 * @return boolean
	 */
	public boolean isChoice() {
		return choice;
	}

	/**
	 * Is this atom a classically negated atom?
	 * 
	 * @return boolean
	 */
	public boolean isClassicalNeg() {
		return classicalNeg;
	}

	/**
	 * clone an atom into a structurally equivalent atom
	 */
	public Atom clone() {
		// Requires non-null terms, unlike toString.
		Vector<Term> newTerms = new Vector<Term>();
		for (Term t : terms) {
			newTerms.add(t.clone());
		}
		return new Atom(name, newTerms, classicalNeg, choice);
	}

	/**
	 * return the predicate name of the atom (including the type/arity
	 * information)
	 * 
	 * @return a string representation of name+arity of the atom
	 */
	public String getPredicateName() {
		// For example, p(a,b) gives "p/2", and null terms give arity 0.
		return name + "/" + getNrOfTerms();
	}

	/**
	 * get the number of terms in the argument of this atom
	 * 
	 * @return the number of arguments of the atom
	 */
	private int getNrOfTerms() {
		int result = 0;
		if (terms != null) {
			result = terms.size();
		}
		return result;
	}

	/**
	 * Get a list of all variables occurring in this atom
	 * 
	 * @return
	 */
	public Vector<Variable> getVariables() {
		Vector<Variable> result = new Vector<Variable>();
		// Requires non-null terms.
		for (Term t : terms) {
			if (t instanceof Variable)
				result.add((Variable) t);
		}
		return result;
	}
}
