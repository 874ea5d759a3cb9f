/*
 * A rule with a null head and only a body of literals, which can render itself as LaTeX and be
 * copied.
 */
package spock.progapi;

import java.util.Vector;

public class Constraint extends Rule {

	public Constraint(Vector<Literal> tail) {
		super(null, tail);
	}

	public Constraint(String ruleName, Vector<Literal> tail) {
		this(tail);
		setRuleName(ruleName);
	}

	public String getLatexCode(boolean labeled) {
		StringBuffer sb = new StringBuffer();

		if (labeled) {
			sb.append("\\asplconstraint{");
			sb.append(getRuleName());
			sb.append("}");
		} else {
			sb.append("\\aspconstraint");
		}

		if (body != null && body.size() > 0) {
			sb.append("{");
			for (int i = 0; i < body.size(); i++) {
				sb.append(body.get(i).toLatexString());
				if (i < body.size() - 1) {
					// Each separator starts a new LaTeX row, and labeled output adds one more
					// alignment ampersand.
					sb.append(",\\\\&");
					if (labeled)
						sb.append("&");
				}
			}
			sb.append("}");
		}
		return sb.toString();
	}

	/**
	 * Copies the body vector but shares its Literal objects, and a null body stays null.
	 */
	public Constraint clone() {
		Vector<Literal> nBody = null;
		if (body != null) {
			nBody = new Vector<Literal>();
			for (Literal b : body) {
				nBody.add(b);
			}
		}
		return new Constraint(ruleName, nBody);
	}
}
