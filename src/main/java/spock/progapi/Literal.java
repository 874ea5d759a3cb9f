package spock.progapi;

/**
 * Class for representing ASP literals
 * 
 */
public class Literal implements Comparable<Literal> {
	public final static int POSITIVE = 1;
	public final static int NEGATIVE = -1;
	public final static int NESTED = -2;

	protected Atom atom;
	protected int sign = POSITIVE;

	/**
	 * Construct a new literal
	 * 
	 * @param atom
	 * @param sign
	 */
	public Literal(Atom atom, int sign) {
		this.atom = atom;
		this.sign = sign;
	}

	/**
	 * Get a string representation of the literal
	 */
	public String toString() {
		switch (sign) {
			case NESTED:
				return "not not " + atom.toString();
			case NEGATIVE:
				return "not " + atom.toString();
			default:
				return atom.toString();
		}
	}

	/**
	 * Get a String representation of the literal whose atom is written in
	 * its constant form
	 * 
	 * @return
	 */
	public String toConstantString() {
		switch (sign) {
			case NESTED:
				return "not not " + atom.toConstantString();
			case NEGATIVE:
				return "not " + atom.toConstantString();
			default:
				return atom.toConstantString();
		}
	}

	/**
	 * Get the negation of this literal
	 * 
	 * @return new Literal
	 */
	public Literal getNegatedLiteral() {
		switch (sign) {
			case NESTED:
				return new Literal(atom, NESTED);
			case NEGATIVE:
				return new Literal(atom, POSITIVE);
			default:
				return new Literal(atom, NEGATIVE);
		}
	}

	/**
	 * Get the atom of this literal
	 * 
	 * @return atom
	 */
	public Atom getAtom() {
		return atom;
	}

	/**
	 * Is this literal positive?
	 * 
	 * @return boolean
	 */
	public boolean isPositive() {
		if (sign == POSITIVE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is this literal negative?
	 * 
	 * @return boolean
	 */
	public boolean isNegative() {
		if (sign == NEGATIVE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is this literal nested?
	 * 
	 * @return boolean
	 */
	public boolean isNested() {
		if (sign == NESTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check if the literal is propositional
	 * 
	 * @return true if the literal is propositional, false otherwise
	 */
	public boolean isPropositional() {
		return atom.isPropositional();
	}

	public int compareTo(Literal other) {
		int atomsDifference = this.getAtom().compareTo(other.getAtom());
		if (atomsDifference == 0) {
			if (this.sign == other.sign) {
				return 0;
			} else {
				return this.sign - other.sign;
			}
		} else {
			return atomsDifference;
		}
	}

	public boolean equals(Literal other) {
		if (compareTo(other) == 0)
			return true;
		else
			return false;
	}

	public boolean equals(Object other) {
		if (other instanceof Literal)
			return equals((Literal) other);
		else
			return false;
	}

	/**
	 * get a string representation of the literal that is suited for
	 * LaTeX-formatted documents
	 * 
	 * @return a string containing the Latex encoding of the literal
	 */
	public String toLatexString() {
		switch (sign) {
			case NESTED:
				return "\\naf naf " + atom.toLatexString();
			case NEGATIVE:
				return "\\naf " + atom.toLatexString();
			default:
				return atom.toLatexString();
		}
	}

	public Literal clone() {
		return new Literal(atom.clone(), sign);
	}
}
