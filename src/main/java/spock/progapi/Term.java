package spock.progapi;

/**
 * Term of an ASP program: the argument of an atom
 * 
 */
public class Term implements Cloneable {

	protected String id;

	public Term(String id) {
		this.id = id;
	}

	/**
	 * Get the identifier of this term
	 * 
	 * @return id
	 */
	public String getId() {
		return id;
	}

	public String toString() {
		return id;
	}

	/**
	 * clone a term into a term of the same class (a variable stays a
	 * variable)
	 */
	public Term clone() {
		try {
			return (Term) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
