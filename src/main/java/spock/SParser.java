package spock;

import java.util.Vector;

import spock.progapi.Atom;
import spock.progapi.Program;
import spock.progapi.Term;
import spock.progapi.Variable;

/**
 * Parser for the textual form of atoms
 * 
 */
public class SParser {

	/**
	 * Parse an atom such as p, -p or p(a, X, f(b))
	 * 
	 * @param program
	 *            the program whose constants the arguments become
	 * @param text
	 * @return the atom
	 */
	public static Atom parseAtom(Program program, String text) {
		text = text.trim();
		boolean classicalNeg = text.startsWith("-");
		if (classicalNeg)
			text = text.substring(1);
		int open = text.indexOf('(');
		if (open < 0)
			return new Atom(text.trim(), new Vector<Term>(), classicalNeg, false);

		Vector<Term> terms = new Vector<Term>();
		int depth = 0;
		int start = open + 1;
		int end = text.lastIndexOf(')');
		for (int i = start; i <= end; i++) {
			char c = text.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')' && i < end)
				depth--;
			else if ((c == ',' && depth == 0) || i == end) {
				String arg = text.substring(start, i).trim();
				if (arg.indexOf('(') >= 0)
					terms.add(new Term(arg));
				else if (Character.isUpperCase(arg.charAt(0)) || arg.startsWith("_"))
					terms.add(new Variable(arg));
				else
					terms.add(program.getConstant(arg));
				start = i + 1;
			}
		}
		return new Atom(text.substring(0, open).trim(), terms, classicalNeg, false);
	}
}
