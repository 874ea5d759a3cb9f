/*
 * A term whose instances sort by their id strings.
 */
package spock.progapi;

public class Variable extends Term implements Comparable<Variable> {
	public Variable(String id) {
		super(id);
	}

	public int compareTo(Variable var2) {
		// Uses String's lexicographic order, so "X10" sorts before "X2".
		return getId().compareTo(var2.getId());
	}

	
}
