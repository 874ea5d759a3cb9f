package spock.progapi;

/**
 * Constant term of an ASP program
 * 
 */
public class Constant extends Term {

	public Constant(String id) {
		super(id);
	}
}
