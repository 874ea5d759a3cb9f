package spock.progapi;

/** Exception raised by a solver
 */
public class SolverException extends Exception {

	/** serial id
	 */
	private static final long serialVersionUID = -7583796139487307703L;

	public SolverException(String message) {
		super(message);
	}

}
