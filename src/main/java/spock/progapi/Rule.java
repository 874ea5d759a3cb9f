package spock.progapi;

import java.awt.Color;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Containing all information of a logic programming rule, a program is formed on rules 
 */
public class Rule implements Comparable<Rule> {
	
	/**
	 * disjunction of atoms
	 */
	protected Vector<Atom> head; 	
	
	/**
	 * conjunction of literals
	 */
	protected Vector<Literal> body;
	
	/**
	 * The id of a rule
	 */
	protected String ruleName;
	
	/** Creates a rule given the rules elements
	 * @param head disjunction of atoms
	 * @param body conjunction of literals
	 */
	public Rule(Vector<Atom> head, Vector<Literal> body) {
		// The vectors are kept, not copied, so later changes to them show in the rule. Either one
		// may be null.
		this.head = head;
		this.body = body;
	}
	
	/** Creates a rule given the rules elements
	 * @param ruleName the name
	 * @param head disjunction of atoms
	 * @param body conjunction of literals
	 */
	public Rule(String ruleName, Vector<Atom> head, Vector<Literal> body) {
		this(head, body);
		setRuleName(ruleName);
	}
	
	/** @return the vector of all variables used in the body of the rule
	 */
	public Vector<Variable> getVariables() {
		// Only body atoms are used and duplicates are kept, so a variable that occurs twice is
		// listed twice. A null body gives an empty vector.
		Vector<Variable> result = new Vector<Variable>();
		if (body != null)
			for (Literal l : body)
				result.addAll(l.getAtom().getVariables());
		return result;
	}
	
	/** @return the vector of all literals in the body 
	 */
	public Vector<Literal> getBody() {
		return body;
	}
	
	/** @return the vector of all atoms in the body such that they occur as positive literals 
	 */
	public Vector<Literal> getPosBody() {
		return getPosBody(Literal.POSITIVE);
	}
	
	/** @return the vector of all atoms in the body such that they occur as negative literals 
	 */
	public Vector<Literal> getNegBody() {
		return getNegBody(Literal.NEGATIVE);
	}
	
	/** @param sign the sign given to the returned literals
	 * @return the vector of all atoms in the body such that they occur as positive literals, i.e. positive body
	 * */
	public Vector<Literal> getPosBody(int sign) {
		// The returned literals are new and carry the given sign, but they share the atom objects
		// of the body.
		Vector<Literal> result = new Vector<Literal>();
		if (body != null)
			for (Literal l : body) 
				if (l.isPositive())
					result.add(new Literal(l.getAtom(), sign));
		return result;
	}
	
	/** @param sign the sign given to the returned literals
	 * @return the vector of all atoms in the body such that they occur as negative literals, i.e. negative body
	 * */
	public Vector<Literal> getNegBody(int sign) {
		Vector<Literal> result = new Vector<Literal>();
		if (body != null)
			for (Literal l : body) 
				if (l.isNegative())
					result.add(new Literal(l.getAtom(), sign));
		return result;
	}
	
	/** @return the head of this rule
	 * */
	public Vector<Atom> getHead() {
		return head;
	}
	
	/** Generates the facts tagging the atoms occuring in the head and the body,
	 * i.e. head(rule, atom), bodyP(rule, atom) and bodyN(rule, atom).
	 * @return the generated facts
	 */
	public Vector<Fact> getHeadAndBodyTagging() {
		Vector<Fact> result = new Vector<Fact>();
		if (head != null)
			for (Atom atom: head) {
				// Atoms are tagged by name only and their terms are dropped. A head atom p(X) in
				// rule r1 gives head(r1, p).
				Vector<Atom> nhead = new Vector<Atom>();
				Vector<Term> terms = new Vector<Term>();
				terms.add(new Term(getRuleName()));
				terms.add(new Term(atom.getName()));
				nhead.add(new Atom("head", terms));
				result.add(new Fact(nhead));
			}
		if (body != null) 
			for (Literal lit : body) {
				Vector<Atom> nbody = new Vector<Atom>();
				Vector<Term> terms = new Vector<Term>();
				terms.add(new Term(getRuleName()));
				terms.add(new Term(lit.getAtom().getName()));
				nbody.add(new Atom(lit.isPositive() ? "bodyP" : "bodyN" , terms));
				result.add(new Fact(nbody));
			}
		return result;
	}
	
	/** Returns the kernel tagging of this rule, made of the rules
	 * a1 (head from ap and ko), a2 (ap from ok and the body),
	 * b1 and b2 (bl for each positive and negative body literal)
	 * and c0 (ok from the classical negation of ok).
	 * @return a vector of rules
	 */
	public Vector<Rule> getKernelTagging() {
		Vector<Rule> result = new Vector<Rule>();
		
		Vector<Term> ruleNameTerms = new Vector<Term>();
		ruleNameTerms.add(new Term(ruleName));
						
		Vector<Atom> head = getHead();  // a1
		Vector<Literal> pL = getPosBody();  // b1
		Vector<Literal> nL = getNegBody();  // b2
		Vector<Literal> nBody = new Vector<Literal>();
		Vector<Atom> nHead = new Vector<Atom>();
		
		Atom apnr = new Atom("ap", ruleNameTerms);
		Atom konr = new Atom("ko", ruleNameTerms);
		Atom oknr = new Atom("ok", ruleNameTerms);
		Atom blnr = new Atom("bl", ruleNameTerms); 
		
		
		// a1 : head :- ap_r1, ko_r1.		
		if (head != null && !head.isEmpty()) {
			nBody.add(new Literal(apnr, Literal.POSITIVE));
			nBody.add(new Literal(konr, Literal.NEGATIVE));
			// The a1 rule reuses this rule's own head vector, not a copy. ap(r) enters its body
			// with the POSITIVE sign and ko(r) with the NEGATIVE sign.
			result.add(new Rule("a1_"+ruleName, head, nBody));
		} 
		
		// a2 : ap_r1 :- ok_r1, body.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(apnr);		
		nBody.add(new Literal(oknr, Literal.POSITIVE));	
		if (body != null)
			nBody.addAll(body);
		result.add(new Rule("a2_"+ruleName, nHead, nBody));
		
		// b1 : bl_r1 :- ok_r1, p. for each positive body atom p
		nHead = new Vector<Atom>();
		nHead.add(blnr);		
		int i = 0;
		// All b1 rules share the one nHead vector holding bl(r), so a change to one rule's head
		// shows in every b1 rule. The same holds for b2.
		for (Literal posBodyLit : pL) {
			nBody = new Vector<Literal>();
			nBody.add(new Literal(oknr, Literal.POSITIVE));	// ok_r1
			nBody.add(new Literal(posBodyLit.getAtom(), Literal.NEGATIVE));
			result.add(new Rule("b1_"+ruleName+"_"+i, nHead, nBody));
			i++;
		}
		
		// b2 : bl_r1 :- ok_r1, q. for each negative body atom q
		nHead = new Vector<Atom>();
		nHead.add(blnr);		
		i = 0;
		for (Literal negBodyLit : nL) {
			nBody = new Vector<Literal>();
			// In the kernel tagging each negative body atom q enters b2 with the NESTED sign,
			// while each positive atom p enters b1 with the NEGATIVE sign.
			nBody.add(new Literal(oknr, Literal.POSITIVE));	// ok_r1
			nBody.add(new Literal(negBodyLit.getAtom(), Literal.NESTED));
			result.add(new Rule("b2_"+ruleName+"_"+i, nHead, nBody));
			i++;
		}
		
		// c0 : ok_r1 :- -ok_r1.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(oknr);
		// The body is the classical negation of ok(r) with the NEGATIVE sign. This c0 rule is
		// added even when the head and the body are empty.
		nBody.add(new Literal(oknr.getClassicalNegation(), Literal.NEGATIVE)); // -ok_r1
		result.add(new Rule("c0_"+ruleName, nHead, nBody));			
	
		return result;
	}
	
	
	/** Returns the core tagging of this rule. It is built like the
	 * kernel tagging, but the b1 and b2 rules take the positive body
	 * atoms with sign -1 and the negative body atoms with sign 1.
	 * @return a vector of rules
	 */
	public Vector<Rule> getCoreTagging() {
		Vector<Rule> result = new Vector<Rule>();
		
		Vector<Term> ruleNameTerms = new Vector<Term>();
		ruleNameTerms.add(new Term(ruleName));
						
		Vector<Atom> head = getHead();  // a1
		// Unlike the kernel tagging, the signs are fixed here: positive body atoms come back with
		// the NEGATIVE sign and negative ones with the POSITIVE sign. b1 and b2 then add them
		// unchanged.
		Vector<Literal> pL = getPosBody(Literal.NEGATIVE);  // b1
		Vector<Literal> nL = getNegBody(Literal.POSITIVE);  // b2
		Vector<Literal> nBody = new Vector<Literal>();
		Vector<Atom> nHead = new Vector<Atom>();
		
		Atom apnr = new Atom("ap", ruleNameTerms);
		Atom konr = new Atom("ko", ruleNameTerms);
		Atom oknr = new Atom("ok", ruleNameTerms);
		Atom blnr = new Atom("bl", ruleNameTerms); 
		
		
		// a1 : head :- ap_r1, ko_r1.		
		if (head != null && !head.isEmpty()) {
			nBody.add(new Literal(apnr, Literal.POSITIVE));
			nBody.add(new Literal(konr, Literal.NEGATIVE));
			result.add(new Rule("a1_"+ruleName, head, nBody));
		} 
		
		// a2 : ap_r1 :- ok_r1, body.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(apnr);		
		nBody.add(new Literal(oknr, Literal.POSITIVE));	
		if (body != null)
			nBody.addAll(body);
		result.add(new Rule("a2_"+ruleName, nHead, nBody));
		
		// b1 : bl_r1 :- ok_r1, p. for each positive body atom p
		nHead = new Vector<Atom>();
		nHead.add(blnr);		
		int i = 0;
		for (Literal posBodyLit : pL) {
			nBody = new Vector<Literal>();
			nBody.add(new Literal(oknr, Literal.POSITIVE));	// ok_r1 
			nBody.add(posBodyLit);
			result.add(new Rule("b1_"+ruleName+"_"+i, nHead, nBody));
			i++;
		}
		
		// b2 : bl_r1 :- ok_r1, q. for each negative body atom q
		nHead = new Vector<Atom>();
		nHead.add(blnr);		
		i = 0;
		for (Literal negBodyLit : nL) {
			nBody = new Vector<Literal>();
			nBody.add(new Literal(oknr, Literal.POSITIVE));	// ok_r1
			nBody.add(negBodyLit);
			result.add(new Rule("b2_"+ruleName+"_"+i, nHead, nBody));
			i++;
		}
		
		// c0 : ok_r1 :- -ok_r1.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(oknr);
		nBody.add(new Literal(oknr.getClassicalNegation(), Literal.NEGATIVE)); // -ok_r1
		result.add(new Rule("c0_"+ruleName, nHead, nBody));			
	
		return result;
	}

	
	/** Returns the program approximation tagging of this rule:
	 * the fact ko_r1, and for a non empty head the rules
	 * ab1 (choice of the first head atom from ap_r1) and
	 * ab2 (ab_p from ap_r1 and the first head atom).
	 * @return a vector of rules
	 */
	public Vector<Rule> getProgramOrientedApproxTagging() {
		Vector<Rule> result = new Vector<Rule>();
		Vector<Term> ruleNameTerms = new Vector<Term>();
		ruleNameTerms.add(new Term(ruleName));
						
		Vector<Atom> head = getHead();
		Vector<Literal> nBody = new Vector<Literal>();
		Vector<Atom> nHead = new Vector<Atom>();
		
		Atom apnr = new Atom("ap", ruleNameTerms);
		Atom konr = new Atom("ko", ruleNameTerms);
		Atom abnr = new Atom("ab_p", ruleNameTerms);
		
		// ko_r1.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(konr);
		if (body != null)
			nBody.addAll(body);
		
		result.add(new Fact("ko_"+ruleName, nHead));
		
		// With a null or empty head only the ko(r) fact is returned. Otherwise only the first head
		// atom is used, and further disjuncts get no ab rules.
		if (head == null || head.size() == 0) 
			return result;
		Atom headnr = new Atom(head.get(0).getName(), head.get(0).getTerms());
		// The same name and terms as headnr, but built through the four-argument constructor, so
		// the head is a choice atom.
		Atom headChoicenr = new Atom(head.get(0).getName(), head.get(0).getTerms(), false, true);
		
		// ab1 : choice of the head atom :- ap_r1.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(headChoicenr);
		nBody.add(new Literal(apnr, Literal.POSITIVE));
		result.add(new Rule("ab1_"+ruleName, nHead, nBody));

		// ab2 : ab_p :- ap_r1, head atom.
		nHead = new Vector<Atom>();
		nBody = new Vector<Literal>();
		nHead.add(abnr);
		nBody.add(new Literal(apnr, Literal.POSITIVE));
		nBody.add(new Literal(headnr, Literal.NEGATIVE));
		result.add(new Rule("ab2_"+ruleName, nHead, nBody));

		return result;
	}
	
	
	/** Returns the rule code as string
	 * @return the rule code as string
	 */
	public String getCode() {
		StringBuffer sb = new StringBuffer();
		
		if (head != null) {
			// For head [a, b] and body [c] this gives "a v b :- c.". With no head the code starts
			// with " :- ", and with neither head nor body it is just ".".
			for (int i=0; i < head.size(); i++){ 
				sb.append(head.get(i).toString());
				if (i < head.size() - 1)
					sb.append(" v ");
			}
		}
		
		if (body != null && body.size() > 0){
			sb.append(" :- ");
			for (int i=0; i < body.size(); i++){ 
				sb.append(body.get(i).toString());
				if (i < body.size() - 1)
					sb.append(", ");
			}
		}
										
		 sb.append(".");
		 return sb.toString();
	}
	
	/** Returns the rule code as string, with disjunctions written as "|"
	 * @return the rule code as string
	 */
	public String getSmodelsCode() {
		StringBuffer sb = new StringBuffer();
		
		if (head != null) {
			// The same as getCode except for the disjunction separator.
			for (int i=0; i < head.size(); i++){ 
				sb.append(head.get(i).toString());
				if (i < head.size() - 1)
					sb.append(" | ");
			}
		}
		
		if (body != null && body.size() > 0){
			sb.append(" :- ");
			for (int i=0; i < body.size(); i++){ 
				sb.append(body.get(i).toString());
				if (i < body.size() - 1)
					sb.append(", ");
			}
		}
										
		 sb.append(".");
		 return sb.toString();
	}
	
	/** Returns the constant rule code as string. The code is prefixed by a name
	 * built from the constant code with separators replaced by underscores,
	 * followed by "C: " for constraints or "R: " for rules.
	 * @return the constant rule code as string
	 */
	public String getConstantCode() {
		StringBuffer sb = new StringBuffer();
		
		if (head != null) {
			for (int i=0; i < head.size(); i++){ 
				sb.append(head.get(i).toConstantString());
				if (i < head.size() - 1)
					sb.append(" v ");
			}
		}
		
		if (body != null && body.size() > 0){
			sb.append(" :- ");
			for (int i=0; i < body.size(); i++){ 
				sb.append(body.get(i).toConstantString());
				if (i < body.size() - 1)
					sb.append(", ");
			}
		}
		// The name is taken before the final "." is appended. For the code "a :- not b, c" the
		// name becomes "a___not_b_c" and the result is "a___not_b_cR: a :- not b, c.".
		String name = sb.toString();
		sb.append(".");
		name = name.replace(" v ", "_v_");
		name = name.replace(", ", "_");
		name = name.replace("not ",  "not_");
		// A constraint has no head, so its code starts with " :- ". For ":- p" the name becomes
		// "p" and the result is "pC:  :- p.".
		if (name.trim().startsWith(":-")){
			name = name.replace(" :- ", "");			
			name += "C: ";
		}
		else {
		    name = name.replace(" :- ", "___");
		    name += "R: ";
		}
			
		
		 return name+sb.toString();
	}
	
	@Override
	public String toString() {
		return ruleName+" : "+getCode();
	}
	
	/** @return the rules name id
	 */
	public String getRuleName() {
		return ruleName;
	}
	
	/** Set the name for this rule
	 * @param ruleName the new name
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	 /** Returns ranks 1 and 2 tagging for this rule
	 * @param p the program this rule belongs to
	 * @return a vector of generated rules, empty if the rule is not propositional
	 */
	public Vector<Rule> getTaggedRules(Program p) {
		Vector<Rule> result = new Vector<Rule>();
		if (isPropositional()){
			// rank 1, "a1_r2 : ap_r2 :- p." rule
			
			if (body != null && body.size() > 0) { // if it is a rule then the "rank 1" rule must be generated
				Vector<Atom> taggedHead = new Vector<Atom>();
				Vector<Term> terms = new Vector<Term>();
				terms.add(p.getConstant(ruleName));
				taggedHead.add(new Atom("ap", terms));
				// a1_r2 : ap_r2 :- p.
				
				result.add(new Rule(taggedHead, body));
				
				
				for (Literal lit : body) {
					Vector<Literal> taggedBody = new Vector<Literal>();
					Literal negLit = lit.getNegatedLiteral();
					// a2_r2 : bl_r2 :- -p.	
					taggedBody.add(negLit);
					taggedHead = new Vector<Atom>();
					Vector<Term> blockedTerms = new Vector<Term>(terms);
					// The blocked atom gets the rule constant plus the literal's atom name, with
					// "not_" prepended when the negated literal is not positive. The terms are
					// copied, so the ap atom's terms stay as they are.
					blockedTerms.add(new Constant((negLit.isPositive() ? "" : "not_") + negLit.getAtom().getName()));
					// a2_r2 : bl_r2(not_p) :- -p.			
					taggedHead.add(new Atom("bl", blockedTerms));
					result.add(new Rule(taggedHead, taggedBody));
				}
			} else {
				Vector<Atom> taggedHead = new Vector<Atom>();
				Vector<Term> terms = new Vector<Term>();
				terms.add(p.getConstant(ruleName));
				taggedHead.add(new Atom("ap", terms));
				// a1_r2 : ap_r2.
				
				result.add(new Fact(taggedHead));
			}
		}
		return result;
	}
	
	
	/** @return true if all atoms are propositional
	 * */
	public boolean isPropositional() {
		// A null head or body counts as propositional.
		if (head != null)
			for (Atom atom : head)
				if (!atom.isPropositional())
					return false;
		if (body != null)
			for (Literal lit : body)
				if (!lit.isPropositional())
					return false;
		return true;
	}
	
	/** Writes the rule to a text pane in respect to a given answer set
	 * @param answerSet the given answer set
	 * @param textPane the text pane to be written
	 */
	public void writeInRespectToAnswerSet(AnswerSet answerSet, JTextPane textPane) {		
		// This sets bold on the pane's own logical style. Each call adds the named styles again on
		// top of it.
		Style baseStyle = textPane.getLogicalStyle();
		StyleConstants.setBold(baseStyle, true);
		
		Style styleRed = textPane.addStyle("Red", baseStyle);
		StyleConstants.setForeground(styleRed, Color.red);
		Style styleBlack = textPane.addStyle("Black", baseStyle);
		StyleConstants.setForeground(styleBlack, Color.black);
		Style styleInactive = textPane.addStyle("Inactive", baseStyle);
		StyleConstants.setForeground(styleInactive, new Color(200,50,50));
		Style styleGreen = textPane.addStyle("Green", baseStyle);
		StyleConstants.setForeground(styleGreen, new Color(0,200,0));
		
		Style  styleMeta = textPane.addStyle("Meta", baseStyle);
		StyleConstants.setForeground(styleMeta, new Color(50,50,50));
		StyleConstants.setBold(styleMeta, false);
		
		try {
			// Every insert appends at the end of the pane's current text.
			textPane.getStyledDocument().insertString(textPane.getText().length(), getRuleName()+": ", styleMeta);
			if (head != null) {
				for (int i=0; i < head.size(); i++){ 
					Atom atom = head.get(i);
					
					// Applicability is checked for the whole rule, so all head atoms get the same
					// colour. Separators are always black.
					if (answerSet.isApplicable(this)) 
						textPane.getStyledDocument().insertString(textPane.getText().length(), atom.toString(), styleGreen);
					else 
						if (answerSet.hasMetaAtoms())
							textPane.getStyledDocument().insertString(textPane.getText().length(), atom.toString(), styleInactive);
						else
							textPane.getStyledDocument().insertString(textPane.getText().length(), atom.toString(), styleBlack);								
					if (i < head.size() - 1)
						textPane.getStyledDocument().insertString(textPane.getText().length(), " v ", styleBlack);
				}
			}
			
			if (body != null && body.size() > 0){
				textPane.getStyledDocument().insertString(textPane.getText().length(), " :- ", styleBlack);
				for (int i=0; i < body.size(); i++){ 
					Literal lit = body.get(i);
					
					// Only the literals the answer set reports as blocking this rule are shown in
					// red.
					if (answerSet.isBlockedBy(this, lit)) 
						textPane.getStyledDocument().insertString(textPane.getText().length(), lit.toString(), styleRed);
					else 
					
					textPane.getStyledDocument().insertString(textPane.getText().length(), lit.toString(), styleBlack);			
					if (i < body.size() - 1)
						textPane.getStyledDocument().insertString(textPane.getText().length(), ", ", styleBlack);
				}
			}
												
			 textPane.getStyledDocument().insertString(textPane.getText().length(), ".\n", styleBlack);
		} catch (BadLocationException e) {
			// On failure the text written so far stays in the pane.
			e.printStackTrace();
		}
	}
	
	/** @return the set of all atoms in this rule
	 */
	public Set<Atom> getAtoms() {
		// A TreeSet, so atoms that compare equal appear once and come out in Atom order.
		Set<Atom> result = new TreeSet<Atom>();
		
		if (body != null)
			for (Literal b : body)
				result.add(b.getAtom());
		
		if (head != null) {
			for (Atom atom : head){
				if (atom.isChoice()) {
					// The choice head atom is added as a clone with the flag cleared, so the
					// rule's own atom keeps its choice flag.
					Atom noChoiceAtom = atom.clone();
					noChoiceAtom.choice = false;
					result.add(noChoiceAtom);
				} else
					result.add(atom);
			}
		}
		
		return result;						
	}
	

	public int compareTo(Rule r) {
		// The order is by toString, so the name and then the code decide. Two rules with equal
		// name and code compare as equal.
		return toString().compareTo(r.toString());
	}
	
	/** @return the ko atom representing this rule
	 */
	public Atom getKOatom() {
		// The same atom as ko(r) in the kernel and core taggings.
		Vector<Term> ruleNameTerms = new Vector<Term>();
		ruleNameTerms.add(new Term(ruleName));
		return new Atom("ko", ruleNameTerms);
	}
	
	/**
	 * @return if there is a choice in the head
	 */
	public boolean hasChoiceHead() {
		// A null or empty head gives false.
		if (head != null) 
			for (Atom atom : head){
				if (atom.isChoice()) 
					return true;
			}
			return false;
	}
		
	public boolean hasNestedExpressions() {
		if (body != null)
			for (Literal l : body) 
				if (l.isNested())
					return true;
		return false;
	}
	
	
	public Rule clone() {
		// Atoms and literals are cloned one by one. A null head or body stays null.
		Vector<Atom> nHead = null;
		if (head != null) {
			nHead = new Vector<Atom>();
			for (Atom h : head)
				nHead.add(h.clone());
		}
		
		Vector<Literal> nBody = null;
		if (body != null) {
			nBody = new Vector<Literal>();
			for (Literal b : body)
				nBody.add(b.clone());
		}
		return new Rule(ruleName, nHead, nBody);
	}

	public Vector<Rule> removeChoices(Vector<Atom> usedAtoms) {
		Vector<Rule> result = new Vector<Rule>();
		
		if (head != null) {
			Vector<Atom> deChoiceAtoms = new Vector<Atom>();
			for (Atom atom : head) {
				if (atom.isChoice()){
					// This clears the choice flag on the head atom itself, so this rule's head is
					// changed in place.
					atom.choice = false;
					String name = "choice_";
					if (atom.isClassicalNeg())
						name += "n_";		 
					name += atom.getName();
					Atom deChoiceAtom = new Atom(name,
												 atom.getTerms(),
												 atom.isClassicalNeg(),
												 false);
					long l = 0;
					// Retries with a numeric suffix until the atom is not in usedAtoms. With
					// choice_p and choice_p0 already taken, choice_p1 is used.
					while (usedAtoms.contains(deChoiceAtom)){
						deChoiceAtom.name = name+l;
						l++;
					}						
					deChoiceAtoms.add(deChoiceAtom);
					usedAtoms.add(deChoiceAtom);
					Vector<Atom> nHead = new Vector<Atom>();
					Vector<Literal> nBody = new Vector<Literal>();
					nHead.add(deChoiceAtom);
					nBody.add(new Literal(atom, Literal.POSITIVE));						
				}
			}
			// The renamed atoms are appended to this rule's head as extra disjuncts, and usedAtoms
			// also grows.
			head.addAll(deChoiceAtoms);
		}
		
		return result;
	}

	/** Eliminates the nested expressions in the body by creating new rules.
	 * Each nested literal is replaced in the body by a literal of a new
	 * "nested_" atom, and a rule deriving that atom from the nested atom
	 * is returned.
	 * 
	 * @param usedAtoms the atoms already in use; the new atoms are added to it
	 * @return the newly created rules
	 */
	public Vector<Rule> removeNestedExpressions(Vector<Atom> usedAtoms) {
		Vector<Rule> result = new Vector<Rule>();
		
		if (body != null) {
		
			Vector<Literal> newBody = new Vector<Literal>();
			for (Literal lit : body) {
				if (lit.isNested()) {
					String name = "nested_";
					if (lit.getAtom().isClassicalNeg())
						name+= "n_";
					name+=lit.getAtom().getName();

					Atom deNestedAtom = new Atom(name,
							lit.getAtom().getTerms(),
							lit.getAtom().isClassicalNeg(),
							false);
					long l = 0;
					// The naming works as in removeChoices: nested_p, then nested_p0, nested_p1,
					// and so on. A classically negated atom gets the "n_" prefix first.
					while (usedAtoms.contains(deNestedAtom)){
						deNestedAtom.name = name+l;
						l++;
					}						
					usedAtoms.add(deNestedAtom);
					// The nested literal is replaced in the body by "not nested_x", and the rule
					// "nested_x :- not x" is returned for it. Non-nested literals keep their
					// order.
					newBody.add(new Literal(deNestedAtom, Literal.NEGATIVE));
					Vector<Atom> nHead = new Vector<Atom>();
					Vector<Literal> nBody = new Vector<Literal>();
					nHead.add(deNestedAtom);
					nBody.add(new Literal(lit.getAtom(), Literal.NEGATIVE));
					result.add(new Rule(nHead, nBody));
				}
				else 
					newBody.add(lit);
				// This rule's body is replaced by the rebuilt vector. The loop keeps iterating the
				// old vector.
				body = newBody;
			}						
		}
		
		return result;
	}
	
}
