/*
 * Builds a program of one rule, one fact and one constraint, then prints each rule while
 * collecting the atoms of its head/body tagging facts. It prints the kernel tagging of the first
 * rule, then passes the collected atoms as an answer set and prints the rules read back from them.
 */
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import spock.SParser;
import spock.progapi.*;

/**
 * Builds a small program, prints its rules and the kernel tagging of r1, and
 * reads the program back from its head/body tagging
 */
public class Example {
	public static void main(String[] args) throws DuplicateRuleNameException {
		Program program = new Program();
		program.addRule("r1", new Rule(new Vector<Atom>(List.of(new Atom("p"))), new Vector<Literal>(
				List.of(new Literal(new Atom("q"), Literal.POSITIVE), new Literal(new Atom("s"), Literal.NEGATIVE)))));
		program.addFact("f1", new Fact(new Vector<Atom>(List.of(new Atom("q")))));
		program.addConstraint("c1", new Constraint(new Vector<Literal>(
				List.of(new Literal(new Atom("p"), Literal.POSITIVE), new Literal(new Atom("s"), Literal.POSITIVE)))));

		Set<Atom> tags = new TreeSet<Atom>();
		for (Rule rule : program.getRules()) {
			System.out.println(rule);
			for (Fact tag : rule.getHeadAndBodyTagging())
				tags.add(SParser.parseAtom(program, tag.getHead().get(0).toString()));
		}
		System.out.println("Kernel tagging of r1:");
		// Index 0 is r1, as getRules keeps the order of addition.
		for (Rule rule : program.getRules().get(0).getKernelTagging())
			System.out.println(rule);
		System.out.println("Read back from the head/body tagging " + tags + ":");
		AnswerSet answerSet = new AnswerSet(tags, new Vector<Atom>(), new Vector<Atom>());
		for (Rule rule : answerSet.getReverseHeadBodyTagging().getRules())
			System.out.println(rule);
	}
}
