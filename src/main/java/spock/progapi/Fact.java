package spock.progapi;

import java.util.Vector;

/**
 * Class for representing ASP facts
 * 
 */
public class Fact extends Rule {

	/**
	 * 
	 * @param ruleName
	 * @param head
	 */
	public Fact(String ruleName, Vector<Atom> head) {
		this(head);
		setRuleName(ruleName);
	}

	/**
	 * 
	 * @param head
	 */
	public Fact(Vector<Atom> head) {
		super(head, null);
	}

	/**
	 * get the string representation of the fact for Latex purposes
	 * 
	 * @return a string containing the Latex encoding of the fact
	 */
	public String getLatexCode(boolean labeled) {
		StringBuffer sb = new StringBuffer();
		if (labeled) {
			sb.append("\\asplfact{");
			sb.append(getRuleName());
			sb.append("}");
		} else {
			sb.append("\\aspfact");
		}
		if (head != null) {
			sb.append("{");
			for (int i = 0; i < head.size(); i++) {
				sb.append(head.get(i).toString());
				if (i < head.size() - 1)
					sb.append(" \\lor ");
			}
			sb.append("}");
		}
		return sb.toString();
	}

	public Fact clone() {
		Vector<Atom> nHead = null;
		if (head != null) {
			nHead = new Vector<Atom>();
			for (Atom h : head) {
				nHead.add(h);
			}
		}
		return new Fact(ruleName, nHead);
	}
}
