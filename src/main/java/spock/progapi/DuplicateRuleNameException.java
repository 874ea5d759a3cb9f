package spock.progapi;

/**
 * This exception is thrown when an identifier of a rule is used more than
 * once.
 * 
 */
public class DuplicateRuleNameException extends Exception {

	private Rule rule;
	private static final long serialVersionUID = -8779673837361651177L;

	public DuplicateRuleNameException(Rule rule) {
		this.rule = rule;
	}

	public String toString() {
		return new String("Warning: duplicate rule name " + rule.getRuleName() + ":\t" + rule.toString());
	}

}
