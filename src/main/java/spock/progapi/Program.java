package spock.progapi;

import java.util.HashMap;
import java.util.Vector;

/**
 * An ASP program: its named rules, facts and constraints, and its constants
 * 
 */
public class Program {

	private Vector<Rule> rules = new Vector<Rule>();

	private HashMap<String, Constant> constants = new HashMap<String, Constant>();

	/**
	 * Add a rule under the given name
	 * 
	 * @param ruleName
	 * @param rule
	 * @throws DuplicateRuleNameException
	 *             if the program holds a rule of that name already
	 */
	public void addRule(String ruleName, Rule rule) throws DuplicateRuleNameException {
		rule.setRuleName(ruleName);
		for (Rule r : rules)
			if (ruleName.equals(r.getRuleName()))
				throw new DuplicateRuleNameException(rule);
		rules.add(rule);
	}

	public void addFact(String ruleName, Fact fact) throws DuplicateRuleNameException {
		addRule(ruleName, fact);
	}

	public void addConstraint(String ruleName, Constraint constraint) throws DuplicateRuleNameException {
		addRule(ruleName, constraint);
	}

	/**
	 * Get the constant of the given id, made on first use
	 * 
	 * @param id
	 * @return the constant
	 */
	public Constant getConstant(String id) {
		Constant constant = constants.get(id);
		if (constant == null) {
			constant = new Constant(id);
			constants.put(id, constant);
		}
		return constant;
	}

	/**
	 * @return the rules in the order they were added
	 */
	public Vector<Rule> getRules() {
		return rules;
	}
}
